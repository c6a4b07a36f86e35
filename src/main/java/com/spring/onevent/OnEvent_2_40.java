package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_40, handed to StatApi.
 */
public class OnEvent_2_40 {

    private OnEvent_2_40() {
    }

    public static void onEventWithoutArgs(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
