package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

import java.util.Map;

/**
 * Statistics events of group 2_19, handed to StatApi.
 */
public class OnEvent_2_19 {

    private OnEvent_2_19() {
    }

    public static void onEvent(Context context, String event) {
        StatApi.onEvent(context, event);
    }

    public static void onEventWithArgs(Context context, String event, Map<String, String> map) {
        StatApi.onEvent(context, event, map);
    }
}
