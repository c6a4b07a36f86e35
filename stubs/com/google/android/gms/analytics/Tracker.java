// Stand-in for Google Analytics' Tracker (Play services are not served here). It logs the hits
// it is given instead of sending them.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        Log.d(TAG, mTrackingId + " enableExceptionReporting " + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        Log.d(TAG, mTrackingId + " enableAdvertisingIdCollection " + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        Log.d(TAG, mTrackingId + " enableAutoActivityTracking " + enable);
    }

    public void send(Map<String, String> params) {
        Log.d(TAG, mTrackingId + " send " + params);
    }
}
