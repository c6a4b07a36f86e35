// Stand-in for the maker's MakeUpShopResourceServer: it asks the app's server (the base URL of
// AppConfig) for the cloud makeup-template list, "api/makeup/list", and keeps the last list it got
// in its preferences, which answer while the server cannot be reached.
package com.ufotosoft.shop.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.spring.makeup.AppConfig;
import com.ufotosoft.shop.model.ResourcePackage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MakeUpShopResourceServer {
    private static final String TAG = "MakeUpShopResource";
    private static final String PREF_NAME = "makeup_cloud_template";
    private static final String KEY_LIST = "list";
    private static final int TIMEOUT_MS = 10000;

    private final Context mContext;

    public MakeUpShopResourceServer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The cloud packs, asked of the server now (network: call it off the main thread); the kept
     * list when the server cannot be reached, and an empty list when none was ever kept.
     */
    public List<ResourcePackage> getYunMakeUpTemplate() {
        String list = fetch();
        if (list == null) {
            list = prefs().getString(KEY_LIST, null);
        }
        if (list == null) {
            return new ArrayList<ResourcePackage>();
        }
        List<ResourcePackage> packages = new Gson().fromJson(list,
                new TypeToken<List<ResourcePackage>>() {
                }.getType());
        return packages == null ? new ArrayList<ResourcePackage>() : packages;
    }

    /**
     * Asks the server for the list in the background and keeps it.
     */
    public void preLoadYunTemplate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, TAG).start();
    }

    /** The list's JSON from the server, kept on success; null when it could not be had. */
    private String fetch() {
        try {
            JsonObject body = new JsonParser().parse(get(AppConfig.getInstance().getServerUrl()
                    + "api/makeup/list")).getAsJsonObject();
            JsonElement data = body.get("d");
            if (body.get("c") == null || body.get("c").getAsInt() != 200 || data == null
                    || !data.isJsonArray()) {
                return null;
            }
            String list = data.toString();
            prefs().edit().putString(KEY_LIST, list).apply();
            return list;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "makeup list not loaded: " + e);
            return null;
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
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
