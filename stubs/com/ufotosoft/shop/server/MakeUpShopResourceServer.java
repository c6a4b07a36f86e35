// Stand-in for the maker's MakeUpShopResourceServer: it asks the app's server (the base URL of
// AppConfig) for the cloud makeup-template list, "api/makeup/list", and keeps the last list it got
// in its preferences, which answer while the server cannot be reached.
package com.ufotosoft.shop.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ufotosoft.service.BaseManager;
import com.ufotosoft.shop.model.ResourcePackage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MakeUpShopResourceServer {
    private static final String TAG = "MakeUpShopResource";
    private static final String PREF_NAME = "makeup_cloud_template";
    private static final String KEY_LIST = "list";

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
            JsonElement data = BaseManager.request("api/makeup/list", null);
            if (data == null || !data.isJsonArray()) {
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
}
