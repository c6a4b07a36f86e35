// Small working replacement for the maker's common LogUtils: debug logging through
// android.util.Log.
package com.ufotosoft.common.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
