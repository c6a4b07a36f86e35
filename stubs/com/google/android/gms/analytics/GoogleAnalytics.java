// Stand-in for Google Analytics' GoogleAnalytics (Play services are not served here). It hands
// out trackers that log their hits and logs the settings it is given.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        Log.d(TAG, "setLocalDispatchPeriod " + seconds);
    }

    public Tracker newTracker(String trackingId) {
        Log.d(TAG, "newTracker " + trackingId);
        return new Tracker(trackingId);
    }

    public void setDryRun(boolean dryRun) {
        Log.d(TAG, "setDryRun " + dryRun);
    }

    public void reportActivityStart(Activity activity) {
        Log.d(TAG, "reportActivityStart " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        Log.d(TAG, "reportActivityStop " + activity.getClass().getName());
    }
}
