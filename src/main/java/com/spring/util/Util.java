package com.spring.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.spring.makeup.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers for launch counting, the rating prompt, background jobs and network checks.
 */
public class Util {
    /** Preference file of the rating prompt; SpringActivity and SelfieUtil use the same name. */
    private static final String LIKE_APP_PREF = "likeapp20151130";
    private static final String KEY_LAUNCH_COUNT = "launchCountIn7days";
    private static final String KEY_LAUNCH_WINDOW_START = "launchCountStartTime";
    private static final String KEY_TODAY_JUMP_STATE = "todayJumpState";
    private static final String KEY_TODAY_JUMP_DATE = "todayJumpDate";

    private static final String CAPTURE_PREF = "capture_count";
    private static final String KEY_CAPTURE_COUNT = "captureCount";

    private static final long SEVEN_DAYS_MS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Counts this launch in "launchCountIn7days" (file likeapp20151130). The count runs over a
     * window of 7 days from its first launch; a launch after the window starts a new one at 1.
     */
    public static void initLaunchCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LIKE_APP_PREF, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long start = sp.getLong(KEY_LAUNCH_WINDOW_START, 0);
        SharedPreferences.Editor editor = sp.edit();
        if (start == 0 || now - start > SEVEN_DAYS_MS || now < start) {
            editor.putLong(KEY_LAUNCH_WINDOW_START, now);
            editor.putInt(KEY_LAUNCH_COUNT, 1);
        } else {
            editor.putInt(KEY_LAUNCH_COUNT, sp.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        }
        editor.apply();
    }

    /**
     * Clears the "jumped to the rating prompt today" state once the day it was set has passed.
     */
    public static void initPraiseVariable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LIKE_APP_PREF, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_TODAY_JUMP_STATE, false)
                && !CommonUtil.getDate().equals(sp.getString(KEY_TODAY_JUMP_DATE, ""))) {
            sp.edit().putBoolean(KEY_TODAY_JUMP_STATE, false).apply();
        }
    }

    /**
     * Records in the given rating-prompt preferences that the prompt was opened today.
     */
    public static void setTodayJumpStateTrue(SharedPreferences sp) {
        sp.edit().putBoolean(KEY_TODAY_JUMP_STATE, true)
                .putString(KEY_TODAY_JUMP_DATE, CommonUtil.getDate())
                .apply();
    }

    /**
     * True when now falls on the calendar day after prev (local time).
     */
    public static boolean isNextDayLaunch(long prev, long now) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(prev);
        next.add(Calendar.DAY_OF_YEAR, 1);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        return sameDay(next, current);
    }

    /**
     * True when prev and now fall on the same calendar day (local time).
     */
    public static boolean isTodayLaunch(long prev, long now) {
        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(prev);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        return sameDay(before, current);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when a network is up; otherwise tells the user so and returns false.
     */
    public static boolean checkNetworkShowAlert(Activity activity) {
        if (CommonUtil.isNetworkAvailable(activity)) {
            return true;
        }
        ToastUtil.showShortToast(activity, R.string.util_network_unavailable);
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return CommonUtil.isAppInstalled(context, packageName);
    }

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtil.isNetworkAvailable(context);
    }

    /**
     * Adds one to the stored number of photos taken.
     */
    public static void CountCapture(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CAPTURE_PREF, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_CAPTURE_COUNT, sp.getInt(KEY_CAPTURE_COUNT, 0) + 1).apply();
    }

    /**
     * Runs the job on a new background thread. The job posts its UI work through the caller's
     * handler itself.
     */
    public static void startBackgroundJob(Activity activity, Runnable job, Handler handler) {
        new Thread(job, "BackgroundJob").start();
    }

    /**
     * Short form of a count: 999 stays "999", 1200 gives "1.2K", 3400000 gives "3.4M".
     */
    public static String transformString(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return shorten(count / 1000f) + "K";
        }
        return shorten(count / 1000000f) + "M";
    }

    private static String shorten(float value) {
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
