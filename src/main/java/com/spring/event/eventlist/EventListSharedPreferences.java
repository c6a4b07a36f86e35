package com.spring.event.eventlist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The event list cached from the server. It is ready while a list saved in the last day is kept.
 */
public class EventListSharedPreferences {
    private static final String PREFS = "event_list";
    private static final String KEY_SAVED_AT = "saved_at";
    static final long MAX_AGE_MS = 24L * 60 * 60 * 1000;

    private final SharedPreferences mPreferences;

    public EventListSharedPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isReady() {
        long savedAt = mPreferences.getLong(KEY_SAVED_AT, 0);
        return savedAt > 0 && System.currentTimeMillis() - savedAt < MAX_AGE_MS
                && mPreferences.contains("eventGson");
    }

    /**
     * The value stored under the key, or "" when there is none.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    /**
     * Stores the value and marks the cache as saved now.
     */
    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value)
                .putLong(KEY_SAVED_AT, System.currentTimeMillis()).commit();
    }
}
