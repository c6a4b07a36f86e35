/*
 * Fetches the event list for the device language on a worker thread and stores the returned JSON
 * array through EventListSharedPreferences, which also stamps the save time that isReady checks.
 * Subclasses supply the two callbacks, and success is reported only after the cache write.
 */
package com.spring.event.eventlist;

import android.content.Context;
import android.util.Log;

import com.spring.makeup.AppConfig;
import com.spring.util.Downloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;

/**
 * Downloads the event list from the server ("api/event/list"), caches it under "eventGson" and
 * then calls updateSucceed, or updateFailed on any error. Both run on this thread.
 */
public abstract class GetEventListThread extends Thread {
    private static final String TAG = "GetEventListThread";

    private final Context mContext;

    public GetEventListThread(Context context) {
        // The application context is kept so the running thread holds no Activity.
        mContext = context.getApplicationContext();
    }

    public abstract void updateSucceed();

    public abstract void updateFailed();

    @Override
    public void run() {
        try {
            String url = AppConfig.getInstance().getServerUrl() + "api/event/list?lang="
                    + Locale.getDefault().getLanguage();
            JSONObject body = new JSONObject(Downloader.getText(url));
            // optInt gives 0 for a missing "c", so a body without code 200 or without a "d" array
            // goes to updateFailed and leaves the old cache as it was.
            JSONArray events = body.optInt("c") == 200 ? body.optJSONArray("d") : null;
            if (events == null) {
                updateFailed();
                return;
            }
            // This write also renews the saved-at time, so isReady holds for a day from here.
            new EventListSharedPreferences(mContext).putString("eventGson", events.toString());
            updateSucceed();
        } catch (IOException | JSONException e) {
            Log.w(TAG, "event list not loaded: " + e);
            updateFailed();
        }
    }
}
