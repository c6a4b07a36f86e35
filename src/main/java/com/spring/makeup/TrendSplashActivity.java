package com.spring.makeup;

import android.content.Context;
import android.content.SharedPreferences;

import com.spring.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The featured (trend) entry icon of the home screen. Its entry is recorded per day, so at each
 * start the records of earlier days are dropped and only today's is kept.
 */
public class TrendSplashActivity {
    /** AppConfig's preference store. */
    private static final String CONFIG_PREF_NAME = "config_pref";

    public static void initIcon(Context context) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(CONFIG_PREF_NAME, Context.MODE_PRIVATE);
        String today = TrendEnterAdUtil.KEY_ENTRY_PREFIX + CommonUtil.getDate();
        List<String> stale = new ArrayList<>();
        for (String key : pref.getAll().keySet()) {
            if (key.startsWith(TrendEnterAdUtil.KEY_ENTRY_PREFIX) && !key.equals(today)) {
                stale.add(key);
            }
        }
        if (!stale.isEmpty()) {
            SharedPreferences.Editor editor = pref.edit();
            for (String key : stale) {
                editor.remove(key);
            }
            editor.apply();
        }
    }
}
