package com.spring.event.eventlist;

import android.content.Context;
import android.util.Log;

import com.spring.makeup.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads the event list from the server ("api/event/list"), caches it under "eventGson" and
 * then calls updateSucceed, or updateFailed on any error. Both run on this thread.
 */
public abstract class GetEventListThread extends Thread {
    private static final String TAG = "GetEventListThread";
    private static final int TIMEOUT_MS = 10000;

    private final Context mContext;

    public GetEventListThread(Context context) {
        mContext = context.getApplicationContext();
    }

    public abstract void updateSucceed();

    public abstract void updateFailed();

    @Override
    public void run() {
        try {
            String url = AppConfig.getInstance().getServerUrl() + "api/event/list?lang="
                    + Locale.getDefault().getLanguage();
            JSONObject body = new JSONObject(get(url));
            JSONArray events = body.optInt("c") == 200 ? body.optJSONArray("d") : null;
            if (events == null) {
                updateFailed();
                return;
            }
            new EventListSharedPreferences(mContext).putString("eventGson", events.toString());
            updateSucceed();
        } catch (IOException | JSONException e) {
            Log.w(TAG, "event list not loaded: " + e);
            updateFailed();
        }
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
