// Stand-in for the maker's launch report: tells the server replacement that the app started.
package com.ufotosoft.service.launch;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.ufotosoft.service.BaseManager;

import java.io.IOException;
import java.net.URLEncoder;

public class LaunchServer {
    private static final String TAG = "LaunchServer";

    public static void init(Context context) {
        final String device = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseManager.request("api/launch",
                            "device=" + URLEncoder.encode(String.valueOf(device), "UTF-8"));
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "launch report failed", e);
                }
            }
        }, TAG).start();
    }
}
