package com.spring.makeup;

import android.content.Context;

import com.spring.util.CommonUtil;

/**
 * Whether the featured (trend) entry on the home screen may still be offered today: it is
 * offered until the user enters it, once a day (the home buttons record the entry per date).
 */
public class TrendEnterAdUtil {
    static final String KEY_ENTRY_PREFIX = "sp_key_valentinecamerapageentry";

    public static boolean checkShowAble(Context context) {
        return !AppConfig.getInstance().getPreferenceBooleanValue(KEY_ENTRY_PREFIX + CommonUtil.getDate(), false);
    }
}
