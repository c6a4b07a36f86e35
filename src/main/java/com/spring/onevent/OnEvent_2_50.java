package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_50, handed to StatApi.
 */
public class OnEvent_2_50 {

    private OnEvent_2_50() {
    }

    public static void onEventWithoutArgs(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
