package com.spring.util;

import android.os.SystemClock;

/**
 * Drops repeated taps. A tap is refused while the lock is set (setLock) or when it comes too soon
 * after the last accepted one; a clock that started again (a time before the last tap) counts as
 * long after it.
 */
public class ClickUtil {
    private static final long CLICK_INTERVAL_MS = 500;
    private static final long SAVE_INTERVAL_MS = 1000;

    private static long mLastClickTime = 0;
    private static long mLastSaveTime = 0;
    private static boolean mLock = false;

    /**
     * True for a tap at least 500 ms after the last accepted one, while not locked.
     */
    public static synchronized boolean isClickable() {
        long now = SystemClock.elapsedRealtime();
        if (mLock || (mLastClickTime != 0 && now >= mLastClickTime && now - mLastClickTime < CLICK_INTERVAL_MS)) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    /**
     * True for a save tap at least 1 s after the last accepted save, while not locked.
     */
    public static synchronized boolean isSave() {
        long now = SystemClock.elapsedRealtime();
        if (mLock || (mLastSaveTime != 0 && now >= mLastSaveTime && now - mLastSaveTime < SAVE_INTERVAL_MS)) {
            return false;
        }
        mLastSaveTime = now;
        return true;
    }

    public static synchronized void setLock(boolean lock) {
        mLock = lock;
    }
}
