package com.spring.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Typed values and whole objects (as Gson JSON) in the preference file "spring_share_data".
 */
public class SharedPreferencesUtil {
    private static final String PREF_NAME = "spring_share_data";
    private static final Gson mGson = new Gson();

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean, Float or Long under its own type; anything else is
     * stored as its toString(). A null value removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value of the default's type (String, Integer, Boolean, Float, Long); the default
     * when the key is missing. A null default reads a String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue == null) {
            return sp.getString(key, null);
        }
        return sp.getString(key, defaultValue.toString());
    }

    /**
     * Stores the object as JSON; a null object removes the key.
     */
    public static void putObject(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, mGson.toJson(object));
        }
        editor.apply();
    }

    /**
     * The object stored under the key, or null when there is none or it no longer parses.
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getPreferences(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
