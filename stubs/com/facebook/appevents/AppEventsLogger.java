// Stand-in for the Facebook SDK's AppEventsLogger (the SDK does not load here). It logs the
// events it is given instead of sending them.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    /**
     * Initializes the SDK with the application when that has not been done yet, as the SDK does
     * by itself at app start.
     */
    public static void activateApp(Application application) {
        activateApp((Context) application);
    }

    public static void activateApp(Context context) {
        if (FacebookSdk.getApplicationContext() == null) {
            FacebookSdk.sdkInitialize(context);
        }
        Log.d(TAG, "activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "logEvent " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "logEvent " + eventName + " " + parameters);
    }
}
