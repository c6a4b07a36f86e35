package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

/**
 * Statistics events of group 2_18, handed to StatApi.
 */
public class OnEvent_2_18 extends OnEventGroup {

    private OnEvent_2_18() {
    }

    public static void onEventId(Context context, String event) {
        StatApi.onEvent(context, event);
    }
}
