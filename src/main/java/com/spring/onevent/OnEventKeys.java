package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

import java.util.Map;

/**
 * Statistics events that carry a map of keys, handed to StatApi.
 */
public class OnEventKeys {

    private OnEventKeys() {
    }

    public static void onEventWithArgs(Context context, String event, Map<String, String> map) {
        StatApi.onEvent(context, event, map);
    }
}
