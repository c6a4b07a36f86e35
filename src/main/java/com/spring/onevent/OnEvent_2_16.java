package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_16, handed to StatApi.
 */
public class OnEvent_2_16 {

    private OnEvent_2_16() {
    }

    /**
     * Sends an event of the home screen.
     */
    public static void onEventMainAct(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
