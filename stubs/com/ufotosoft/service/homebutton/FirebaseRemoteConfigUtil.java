// Stand-in for the maker's Firebase Remote Config wrapper: the values come from the server
// replacement (see stubs/server), are kept on disk, and a fetch at first use refreshes them.
package com.ufotosoft.service.homebutton;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.spring.makeup.AppConfig;
import com.ufotosoft.service.BaseManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class FirebaseRemoteConfigUtil {
    private static final String TAG = "RemoteConfig";
    private static final String PREF_NAME = "remote_config";
    private static FirebaseRemoteConfigUtil sInstance;

    /** Home buttons that the remote config adds to the server's list; none are configured here. */
    public Collection<HomeButtonInfo> firebaseBtnInfos = new ArrayList<>();

    private final SharedPreferences mPref;

    private FirebaseRemoteConfigUtil(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, TAG).start();
    }

    public static synchronized FirebaseRemoteConfigUtil getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfigUtil(AppConfig.getInstance().appContext);
        }
        return sInstance;
    }

    /**
     * The last fetched value for a key, or "" when there is none.
     */
    public String getConfig(String key) {
        return mPref.getString(key, "");
    }

    private void fetch() {
        try {
            JsonElement data = BaseManager.request("api/remoteconfig", null);
            if (data == null) {
                return;
            }
            SharedPreferences.Editor editor = mPref.edit().clear();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) data).entrySet()) {
                editor.putString(entry.getKey(), entry.getValue().getAsString());
            }
            editor.apply();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "remote config fetch failed", e);
        }
    }
}
