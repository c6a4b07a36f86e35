package com.spring.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Marks per key whether this version of the app has already dealt with an update (a first
 * install counts as one): isFirstUpdate answers true once per key and version.
 */
public class UpdateUtil {
    public static final String FILTERLIST = "filterlist";
    private static final String PREF_NAME = "update_util";

    public static boolean isFirstUpdate(Context context, String key) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (sp.contains(key) && sp.getInt(key, 0) == versionCode) {
            return false;
        }
        sp.edit().putInt(key, versionCode).apply();
        return true;
    }
}
