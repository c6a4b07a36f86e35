package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_20_B, handed to StatApi.
 */
public class OnEvent_2_20_B {

    private OnEvent_2_20_B() {
    }

    public static void onEventWithoutArgs(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
