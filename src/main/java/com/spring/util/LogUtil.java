/*
 * Logs errors and times named sections: startLogTime stores the elapsed realtime under a name, and
 * stopLogTime removes it and logs the difference at debug level.
 */
package com.spring.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Error logging and named timers: startLogTime(name) starts a timer, stopLogTime(name) logs the
 * milliseconds since then.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    private static final Map<String, Long> mStartTimes = new HashMap<String, Long>();

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static synchronized void startLogTime(String name) {
        mStartTimes.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void stopLogTime(String name) {
        // Removing pairs each start with one stop; a stop without a start, or a second stop, logs
        // nothing.
        Long start = mStartTimes.remove(name);
        if (start != null) {
            Log.d(TAG, name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
