/*
 * Stores one signed-in user as Gson JSON under a single key of the "login_user" preferences file,
 * behind a lazily created shared instance. saveUserInfo overwrites that entry and getUserInfo
 * parses it back, so both sides rely on the same UserInfo shape.
 */
package com.spring.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ufotosoft.login.UserInfo;

/**
 * Keeps the signed-in user across launches.
 */
public class LoginManager {
    private static final String PREF_NAME = "login_user";
    private static final String KEY_USER = "user_info";
    private static LoginManager sInstance;

    private final Gson mGson = new Gson();

    public static synchronized LoginManager getIntance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public UserInfo getUserInfo(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        // A missing entry returns null without calling Gson.
        return json == null ? null : mGson.fromJson(json, UserInfo.class);
    }

    public void saveUserInfo(Context context, UserInfo userInfo) {
        prefs(context).edit().putString(KEY_USER, mGson.toJson(userInfo)).apply();
    }

    private SharedPreferences prefs(Context context) {
        // Going through the application context lets any Context, screen or not, reach the same
        // file.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
