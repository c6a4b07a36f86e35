package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

import java.util.HashMap;
import java.util.Map;

/**
 * What every statistics event group does: it hands its events to StatApi.
 */
public class OnEventGroup {

    protected OnEventGroup() {
    }

    public static void onEvent(Context context, String event) {
        StatApi.onEvent(context, event);
    }

    public static void onEventWithoutArgs(Context context, String event) {
        StatApi.onEvent(context, event);
    }

    /**
     * Sends an event of the home screen.
     */
    public static void onEventMainAct(Context context, String event) {
        StatApi.onEvent(context, event);
    }

    /**
     * Sends the event with one parameter, key = value.
     */
    public static void onEventWithArgs(Context context, String event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        StatApi.onEvent(context, event, map);
    }

    public static void onEventWithArgs(Context context, String event, Map<String, String> map) {
        StatApi.onEvent(context, event, map);
    }
}
