/*
 * Sends app events to the Facebook SDK's AppEventsLogger behind the StatApiImpl interface. init
 * activates the app and creates the logger, and both onEvent overloads log only once that logger
 * exists. Every lifecycle, timing, config and error method does nothing, and getConfigParams
 * always returns null.
 */
package com.spring.stat;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

public class FacebookStatApiImpl implements StatApiImpl {

    /**
     * Stays null until init runs, so events sent earlier are dropped.
     */
    private AppEventsLogger mAppEventsLogger = null;

    @Override
    public void init(Context context) {
        // An Application context uses the Application overload of activateApp; any other context
        // uses the Context overload.
        if (context instanceof Application) {
            AppEventsLogger.activateApp((Application) context);
        } else {
            AppEventsLogger.activateApp(context);
        }
        mAppEventsLogger = AppEventsLogger.newLogger(context);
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
        if (mAppEventsLogger != null) {
            Bundle bd = new Bundle();
            // Each map entry becomes a string parameter in the Bundle: {"id":"5"} logs the event
            // with parameter id="5".
            for (String s : maps.keySet()) {
                bd.putString(s, maps.get(s));
            }
            mAppEventsLogger.logEvent(event, bd);
        }
    }

    @Override
    public void onEvent(Context context, String event) {
        if (mAppEventsLogger != null) {
            mAppEventsLogger.logEvent(event);
        }
    }

    @Override
    public void setDebugMode(Boolean bEnabled) {
        // The debug flag goes to the SDK, and enabling it also adds APP_EVENTS to the SDK's
        // logging behaviors.
        FacebookSdk.setIsDebugEnabled(bEnabled);
        if (bEnabled) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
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

    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void updateOnlineConfig(Context context) {

    }

    @Override
    public void reportError(Context context, String exception) {

    }

    @Override
    public String getConfigParams(Context context, String key) {
        // There is no remote config source here, so every key returns null.
        return null;
    }
}
