// Stand-in for the maker's update check: answers the offer saved from the server replacement at
// once and refreshes it for the next launch; an offer is shown once per offered version.
package com.ufotosoft.service.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ufotosoft.service.BaseManager;

import java.io.IOException;

public class CheckUpdateServer {
    private static final String TAG = "CheckUpdateServer";
    private static final String PREF_NAME = "check_update";
    private static final String KEY_INFO = "info";
    private static final String KEY_DISABLED = "disabled_";

    private final SharedPreferences mPref;
    private final String mCurrVersionName;

    public CheckUpdateServer(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        mCurrVersionName = versionName == null ? "" : versionName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, TAG).start();
    }

    /**
     * The offer saved by the last check, or null when there is none.
     */
    public CheckUpdateInfo getCheckUpdateInfo() {
        String json = mPref.getString(KEY_INFO, null);
        if (json == null) {
            return null;
        }
        CheckUpdateInfo info = new Gson().fromJson(json, CheckUpdateInfo.class);
        info.setCurrVersionName(mCurrVersionName);
        return info;
    }

    /**
     * True for a version newer than this one that the user has not dismissed yet.
     */
    public boolean canShowCheckUpdateThisVersion(CheckUpdateInfo info) {
        return info.getVersionName() != null
                && compareVersions(info.getVersionName(), mCurrVersionName) > 0
                && !mPref.getBoolean(KEY_DISABLED + info.getVersionName(), false);
    }

    public void setDisableCheckUpdateThisVersion(CheckUpdateInfo info) {
        mPref.edit().putBoolean(KEY_DISABLED + info.getVersionName(), true).apply();
    }

    private void fetch() {
        try {
            JsonElement data = BaseManager.request("api/update/check", null);
            if (data == null || data.isJsonNull()) {
                mPref.edit().remove(KEY_INFO).apply();
            } else {
                mPref.edit().putString(KEY_INFO, data.toString()).apply();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "update check failed", e);
        }
    }

    /**
     * Compares dotted version names number by number ("2.10" is newer than "2.9").
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? parse(pa[i]) : 0;
            int nb = i < pb.length ? parse(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
