package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_15, handed to StatApi.
 */
public class OnEvent_2_15 {

    private OnEvent_2_15() {
    }

    /**
     * Sends an event of the home screen.
     */
    public static void onEventMainAct(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
