package com.spring.util;

import android.os.Build;

/**
 * Device quirks.
 */
public class CompatibilityUtil {
    /**
     * True on Samsung Galaxy J7 models (model "SM-J7..."), whose front fill light needs the
     * camera's own J7 handling instead of the plain flash mode.
     */
    public static boolean toAdaptationPhoneFrontFlash() {
        String model = Build.MODEL;
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER)
                && model != null && model.toUpperCase().startsWith("SM-J7");
    }
}
