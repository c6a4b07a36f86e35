package com.spring.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * Device and session settings shared by the home screen, the camera and the web pages. Flags are
 * kept in the preference file "common_config"; the screen width is kept in memory.
 */
public class CommonConfig {
    private static final String PREF_NAME = "common_config";
    private static final String KEY_LAUNCH_STATUS = "launch_status";
    private static final String KEY_LOAD_TOTAL_PERMISSION = "load_total_permission";
    private static final String KEY_SHARE_TO_EVENT = "share_to_event";
    private static final String KEY_IS_BLUR = "is_blur";
    private static final String KEY_IS_VIGNETTE = "is_vignette";

    /**
     * Countries where the rating prompt is not shown, because the store it leads to is not
     * served there.
     */
    private static final String[] NO_RATING_COUNTRIES = {"CN"};

    private static CommonConfig mInstance = null;

    /** Screen width in px; SpringActivity writes it from its display metrics. */
    public int mScreenW;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private CommonConfig(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mScreenW = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static synchronized CommonConfig getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonConfig(context);
        }
        return mInstance;
    }

    /**
     * Whether the launch (flash) ad may be requested on this start. On unless turned off.
     */
    public boolean getLaunchStatus() {
        return mPreferences.getBoolean(KEY_LAUNCH_STATUS, true);
    }

    /**
     * Upper-case ISO country codes in which the rating prompt is skipped.
     */
    public HashSet<String> getCountryCodeSet() {
        return new HashSet<String>(Arrays.asList(NO_RATING_COUNTRIES));
    }

    /**
     * Upper-case ISO country code of the SIM, else of the mobile network, else of the locale.
     */
    public String getCountryCode() {
        String code = null;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                code = tm.getSimCountryIso();
                if (TextUtils.isEmpty(code)) {
                    code = tm.getNetworkCountryIso();
                }
            } catch (SecurityException e) {
                code = null;
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }

    /**
     * Sets the flag that loadTotalPermission reads: true lets the home screen ask for the
     * permissions again, false stops it from asking.
     */
    public void setLoadPermissionTag(boolean load) {
        mPreferences.edit().putBoolean(KEY_LOAD_TOTAL_PERMISSION, load).apply();
    }

    /**
     * True until setLoadPermissionTag(false), so the permission prompt is shown once.
     */
    public boolean loadTotalPermission() {
        return mPreferences.getBoolean(KEY_LOAD_TOTAL_PERMISSION, true);
    }

    public boolean getShareToEvent() {
        return mPreferences.getBoolean(KEY_SHARE_TO_EVENT, false);
    }

    public void setShareToEvent(boolean shareToEvent) {
        mPreferences.edit().putBoolean(KEY_SHARE_TO_EVENT, shareToEvent).apply();
    }

    public boolean getIsBlur() {
        return mPreferences.getBoolean(KEY_IS_BLUR, false);
    }

    public void setIsBlur(boolean isBlur) {
        mPreferences.edit().putBoolean(KEY_IS_BLUR, isBlur).apply();
    }

    public boolean getIsVignette() {
        return mPreferences.getBoolean(KEY_IS_VIGNETTE, false);
    }

    public void setIsVignette(boolean isVignette) {
        mPreferences.edit().putBoolean(KEY_IS_VIGNETTE, isVignette).apply();
    }
}
