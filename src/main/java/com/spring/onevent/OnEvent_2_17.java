package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_17, handed to StatApi.
 */
public class OnEvent_2_17 {

    private OnEvent_2_17() {
    }

    public static void onEvent(Context context, String event) {
        StatApi.onEvent(context, event);
    }

    /**
     * Sends an event of the home screen.
     */
    public static void onEventMainAct(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
