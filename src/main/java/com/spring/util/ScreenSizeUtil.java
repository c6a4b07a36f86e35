package com.spring.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size in px for code that has no Context at hand. The Application calls
 * {@link #init(Context)} at start; before that the system display metrics are used.
 */
public class ScreenSizeUtil {
    private static int mScreenWidth = 0;

    public static void init(Context context) {
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        if (mScreenWidth <= 0) {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        return mScreenWidth;
    }
}
