package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_34, handed to StatApi.
 */
public class OnEvent_2_34 {

    private OnEvent_2_34() {
    }

    public static void onEvent(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
