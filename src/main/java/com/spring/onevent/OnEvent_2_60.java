package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_60, handed to StatApi.
 */
public class OnEvent_2_60 {

    private OnEvent_2_60() {
    }

    public static void onEventWithoutArgs(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
