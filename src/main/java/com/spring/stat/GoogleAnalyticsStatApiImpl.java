/*
 * Sends events to Google Analytics through a Tracker that init creates. The GoogleAnalytics
 * instance and the tracker are static, so all instances share whatever the last init set up.
 * Event, debug-mode and activity start/stop calls do nothing until init has run. Event categories
 * get a "Debug" suffix while CommonUtil.DEBUG is set, which keeps debug hits under their own
 * categories. Timing, config and error methods are empty, and getConfigParams returns null.
 */
package com.spring.stat;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.spring.util.CommonUtil;

import java.util.Map;
import java.util.Set;

public class GoogleAnalyticsStatApiImpl implements StatApiImpl {

    private static Tracker tracker;
    private static GoogleAnalytics analytics;

    @Override
    public void init(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        // Hits are queued on the device and sent in batches every 1800 seconds, which is 30
        // minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXXX-X");
        // The tracker reports uncaught exceptions, collects the advertising id and records
        // activity views automatically.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    @Override
    public void onEventBegin(Context context, String event, String labelName) {
    }

    @Override
    public void onEventEnd(Context context, String event, String labelName) {
    }

    @Override
    public void onEventBegin(String event, Map<String, String> maps) {
    }

    @Override
    public void onEventEnd(Context context, String event, Map<String, String> maps) {

    }

    @Override
    public void onEvent(Context context, String event, Map<String, String> maps) {
        // Each map key sends one hit: the category is the event name, the action is the key and
        // the label is that key's value. Event "shop" with {"id":"5","tab":"a"} sends two hits,
        // shop/id/5 and shop/tab/a, and an empty map sends none.
        if (tracker != null) {
            Set<String> keys = maps.keySet();
            for (String key : keys) {
                String categoryName = CommonUtil.DEBUG ? event + "Debug" : event;
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(categoryName)
                        .setAction(key)
                        .setLabel(maps.get(key))
                        .build());
            }
        }
    }

    @Override
    public void onEvent(Context context, String event) {
        if (tracker != null) {
            String categoryName = CommonUtil.DEBUG ? event + "Debug" : event;
            // A hit needs an action; a plain event's action is its own name.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(categoryName)
                    .setAction(event)
                    .build());
        }
    }

    @Override
    public void setDebugMode(Boolean bEnabled) {
        if (analytics != null) {
            // While dry run is on, hits are still built but are not sent to Analytics.
            analytics.setDryRun(bEnabled);
        }
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onStop(Context context) {
        // Only Activity contexts are reported. This matches onStart, so Analytics sees each
        // activity's start and stop as a pair.
        if (context instanceof Activity && analytics != null) {
            analytics.reportActivityStop((Activity) context);
        }
    }

    @Override
    public void onStart(Context context) {
        if (context instanceof Activity && analytics != null) {
            analytics.reportActivityStart((Activity) context);
        }
    }

    @Override
    public void updateOnlineConfig(Context context) {

    }

    @Override
    public void reportError(Context context, String exception) {

    }

    @Override
    public String getConfigParams(Context context, String key) {
        return null;
    }

}
