// Stand-in for the Facebook SDK's FacebookSdk (the SDK does not load here). It keeps the
// application context it is initialized with and logs what it is given.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    private static volatile Context sApplicationContext;

    private FacebookSdk() {
    }

    /**
     * Keeps the application context. Later calls replace it.
     */
    public static synchronized void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        Log.d(TAG, "sdkInitialize");
    }

    /**
     * The context given to sdkInitialize (or to AppEventsLogger.activateApp), null before that.
     */
    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.d(TAG, "setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.d(TAG, "addLoggingBehavior " + behavior);
    }
}
