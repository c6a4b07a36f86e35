// Stand-in for Firebase Performance's AppStartTrace (Firebase is not served here). It logs the
// activity names it is given.
package com.google.firebase.perf.metrics;

import android.util.Log;

public class AppStartTrace {

    private static final String TAG = "AppStartTrace";

    private AppStartTrace() {
    }

    public static void setLauncherActivityOnCreateTime(String activity) {
        Log.d(TAG, "onCreate " + activity);
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        Log.d(TAG, "onResume " + activity);
    }
}
