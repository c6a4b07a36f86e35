package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_21, handed to StatApi.
 */
public class OnEvent_2_21 {

    private OnEvent_2_21() {
    }

    public static void onEventWithoutArgs(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
