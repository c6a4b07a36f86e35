// Stand-in for the maker's ad debug log.
package com.ufotosoft.ad.utils;

import android.util.Log;

public class DebugUtil {
    private static final String TAG = "AdSdk";

    public static void logV(String message) {
        Log.v(TAG, message);
    }
}
