package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics events of group 2_70, handed to StatApi.
 */
public class OnEvent_2_70 {

    private OnEvent_2_70() {
    }

    /**
     * Sends the event with one parameter, key = value.
     */
    public static void onEventWithArgs(Context context, String event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        StatApi.onEvent(context, event, map);
    }
}
