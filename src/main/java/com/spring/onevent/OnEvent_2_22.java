/*
 * Sends group 2_22 statistics events through StatApi, adding an overload that passes a ready
 * parameter map unchanged.
 */
package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

import java.util.Map;

/**
 * Statistics events of group 2_22, handed to StatApi.
 */
public class OnEvent_2_22 extends OnEventGroup {

    private OnEvent_2_22() {
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        StatApi.onEvent(context, event, map);
    }
}
