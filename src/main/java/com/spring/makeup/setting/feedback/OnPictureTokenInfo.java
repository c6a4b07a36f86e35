/*
 * Stores the last photo's path in a private preference file, so it is still there after a restart.
 */
package com.spring.makeup.setting.feedback;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the path of the last photo taken, kept across launches.
 */
public class OnPictureTokenInfo {
    private static final String PREF_NAME = "picture_token";
    private static final String KEY_PATH = "picture_token_path";

    private static OnPictureTokenInfo sInstance;
    private final SharedPreferences mPref;

    private OnPictureTokenInfo(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity.
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized OnPictureTokenInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OnPictureTokenInfo(context);
        }
        return sInstance;
    }

    public void setPictureTokenPath(String path) {
        // apply writes in the background; the call returns before the value is on disk.
        mPref.edit().putString(KEY_PATH, path).apply();
    }
}
