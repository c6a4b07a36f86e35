package com.spring.onevent;

import android.content.Context;
import android.os.SystemClock;

import com.spring.stat.StatApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics events of group 2_30, handed to StatApi. It includes timed events: onEventBegin
 * starts the clock for an event name and onEventEnd reports how long it ran.
 */
public class OnEvent_2_30 extends OnEventGroup {

    private static final Map<String, Long> sBeginTimes = new HashMap<>();

    private OnEvent_2_30() {
    }

    public static void onEventBegin(String event) {
        synchronized (sBeginTimes) {
            sBeginTimes.put(event, SystemClock.elapsedRealtime());
        }
        StatApi.onEventBegin(event, new HashMap<String, String>());
    }

    /**
     * Ends the timed event with parameter "duration", the milliseconds since the matching
     * onEventBegin. Without a matching begin the event ends with no parameter.
     */
    public static void onEventEnd(Context context, String event) {
        Long begin;
        synchronized (sBeginTimes) {
            begin = sBeginTimes.remove(event);
        }
        Map<String, String> map = new HashMap<>();
        if (begin != null) {
            map.put("duration", String.valueOf(SystemClock.elapsedRealtime() - begin));
        }
        StatApi.onEventEnd(context, event, map);
    }
}
