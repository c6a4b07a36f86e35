package com.spring.onevent;

import com.spring.stat.StatApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics events that are sent when a screen shows (onResume) rather than when it is
 * created. The callers give no Context, so the events go out with the application context that
 * StatApi was initialized with.
 */
public class OnEventChangedOnCreate2OnResume {

    private OnEventChangedOnCreate2OnResume() {
    }

    public static void onEvent(String event) {
        StatApi.onEvent(StatApi.getAppContext(), event);
    }

    /**
     * Sends the event with one parameter, key = value.
     */
    public static void onEvent(String event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        StatApi.onEvent(StatApi.getAppContext(), event, map);
    }
}
