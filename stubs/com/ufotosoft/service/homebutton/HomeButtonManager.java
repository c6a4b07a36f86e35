// Stand-in for the maker's home-button config manager: answers the cached home-button config at
// once and refreshes it from the server replacement, reporting new data to its listener on the
// main thread.
package com.ufotosoft.service.homebutton;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ufotosoft.service.BaseManager;
import com.ufotosoft.service.contestbutton.ContestButtonInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HomeButtonManager extends BaseManager {
    private static final String TAG = "HomeButtonManager";
    private static final String HOME_FILE = "homebutton_config.json";
    private static final String CONTEST_FILE = "contestbutton_config.json";
    private static final Type HOME_TYPE = new TypeToken<List<HomeButtonInfo>>() {
    }.getType();
    private static final Type CONTEST_TYPE = new TypeToken<List<ContestButtonInfo>>() {
    }.getType();

    private final Gson mGson = new Gson();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The config saved by the last refresh (empty before the first one); a refresh starts.
     */
    public List<HomeButtonInfo> getHomeButtonInfoJson(Context context) {
        final File dir = context.getFilesDir();
        List<HomeButtonInfo> cached = read(new File(dir, HOME_FILE), HOME_TYPE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                refresh(dir);
            }
        }, TAG).start();
        return cached == null ? new ArrayList<HomeButtonInfo>() : cached;
    }

    private void refresh(File dir) {
        try {
            JsonElement home = request("api/homebutton/list", null);
            JsonElement contest = request("api/contestbutton/list", null);
            if (home == null || contest == null) {
                return;
            }
            final List<HomeButtonInfo> homeInfos = mGson.fromJson(home, HOME_TYPE);
            final List<ContestButtonInfo> contestInfos = mGson.fromJson(contest, CONTEST_TYPE);
            final File homeFile = new File(dir, HOME_FILE);
            final File contestFile = new File(dir, CONTEST_FILE);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(homeFile, home, homeInfos, contestFile, contest, contestInfos);
                }
            });
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "home button refresh failed", e);
        }
    }

    private void deliver(File homeFile, JsonElement home, List<HomeButtonInfo> homeInfos,
            File contestFile, JsonElement contest, List<ContestButtonInfo> contestInfos) {
        NewDataUpdateListeren listener = mListener;
        if (listener == null) {
            return;
        }
        save(listener, homeFile, home);
        save(listener, contestFile, contest);
        listener.updateHomeBtnData(homeInfos);
        listener.updateContestBtnData(contestInfos);
        boolean hasDownloadedAll = true;
        for (HomeButtonInfo info : homeInfos) {
            if (info.mThumbUrl != null && !info.mThumbUrl.isEmpty()
                    && !listener.hasDownloadedBmp(info.mThumbUrl)) {
                hasDownloadedAll = false;
            }
        }
        listener.getHomeBtnData(homeInfos, hasDownloadedAll);
        listener.getContestBtnData(contestInfos);
    }

    /**
     * A saved config is replaced only when the listener lets it be cleared.
     */
    private void save(NewDataUpdateListeren listener, File file, JsonElement json) {
        if (file.exists() && !listener.canClearConfigFile(file.getAbsolutePath())) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(json.toString());
        } catch (IOException e) {
            Log.w(TAG, "cannot save " + file, e);
        }
    }

    private <T> T read(File file, Type type) {
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return mGson.fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
