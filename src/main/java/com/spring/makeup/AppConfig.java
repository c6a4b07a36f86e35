/*
 * Holds the app's settings in the "config_pref" preferences file, plus public fields that screens
 * read and write directly, all on one lazily created instance. init must run first: it keeps the
 * application context, opens the preferences, records the display size and reads the installed
 * version code; without it, every preference method and getServerUrl would dereference null. Typed
 * getters and setters wrap single keys with fixed defaults, the generic preference methods take
 * the caller's key, and the version-keyed methods compare stored codes with mVersionCode.
 * getServerRetrofit builds a Retrofit client on demand and caches it for the current server URL.
 */
package com.spring.makeup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.spring.util.LocationManager;
import com.ufotosoft.ad.AdSdk;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App-wide settings over SharedPreferences, plus the in-memory state the screens share. The
 * Application sets it up before any screen is built.
 */
public class AppConfig {
    /**
     * Keys for the fixed settings. The three ending in an underscore are prefixes that the methods
     * below complete with a date or a caller's key.
     */
    private static final String PREF_NAME = "config_pref";
    private static final String KEY_FROM_TYPE = "from_type";
    private static final String KEY_PATH = "path";
    private static final String KEY_WATER_MARK_INDEX = "water_mark_index";
    private static final String KEY_LOGIC_IN_APP_TIME = "logic_in_app_time";
    private static final String KEY_VIP_ADS = "sp_key_vip_ads";
    private static final String KEY_POINT_VIP_ADS = "sp_key_point_vip_ads";
    private static final String KEY_USE_FILTER_RES_FROM_SHOP = "use_filter_res_from_shop";
    private static final String KEY_TODAY_MAIN_FLASH_AD = "today_main_flash_ad_";
    private static final String KEY_VERSION_OF = "first_load_version_";
    private static final String KEY_FEATURE_USED = "feature_used_version_";
    private static final String KEY_SETTING_HOME_OPEN = "setting_home_open";
    private static final String KEY_SETTING_MIRROR = "setting_mirror";
    private static final String KEY_SETTING_SAVE_ORIGIN = "setting_save_origin";
    private static final String KEY_CAMERA_TOP_MORE = "camera_top_more";
    private static final String KEY_VOTE_ANIMATION = "vote_animation_new";

    private static AppConfig sInstance;

    public Context appContext;
    public int screenWidth;
    public int screenHeight;
    /**
     * init fills these with the same values as screenWidth and screenHeight.
     */
    public int mScreenW;
    public int mScreenH;
    public boolean isMainActivtyAlive = false;
    public boolean isFromHome = false;
    public boolean mBoolAlreadyInitSdk = false;
    public boolean isSupportFalsh = true;
    public int mFilterIndex = 0;
    public boolean changeToPersonalWkList = false;
    public LocationManager mLocationManager;

    private String mServerUrl;
    /**
     * The cached client, which getServerRetrofit replaces whenever the server URL no longer
     * matches its base URL.
     */
    private Retrofit mServerRetrofit;
    private SharedPreferences mPref;
    /**
     * The installed versionCode read in init, or 0 when the package lookup fails; the
     * version-keyed methods compare against it.
     */
    private int mVersionCode;
    private ArrayList<Uri> mReturnUriList;

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton holds on to no screen.
        appContext = context.getApplicationContext();
        mPref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        // Both field pairs get the display size in pixels as it is at the moment init runs.
        screenWidth = mScreenW = dm.widthPixels;
        screenHeight = mScreenH = dm.heightPixels;
        try {
            mVersionCode = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            mVersionCode = 0;
        }
    }

    /**
     * Base URL of the app's server, ending with a slash: the string resource unless set here.
     */
    public String getServerUrl() {
        // Needs init first, since the resource is read through appContext.
        return mServerUrl != null ? mServerUrl : appContext.getString(R.string.server_base_url);
    }

    public void setServerUrl(String url) {
        mServerUrl = url;
    }

    /**
     * A Retrofit on the server URL set now, answering on the main thread.
     */
    public synchronized Retrofit getServerRetrofit() {
        String url = getServerUrl();
        // Example: after setServerUrl changes the URL, the next call sees a different base URL and
        // builds a new client; with the same URL, the cached client is returned. Retrofit rejects
        // a base URL that does not end in a slash, so any URL given to setServerUrl needs one.
        if (mServerRetrofit == null || !url.equals(mServerRetrofit.baseUrl().toString())) {
            final Handler handler = new Handler(Looper.getMainLooper());
            mServerRetrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return mServerRetrofit;
    }

    public boolean isTRCountry() {
        // Reads the default locale's country code on each call, so a change of device locale
        // changes the answer at once.
        return "TR".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public boolean getPreferenceBooleanValue(String key) {
        // A key that was never written reads as true here.
        return getPreferenceBooleanValue(key, true);
    }

    public boolean getPreferenceBooleanValue(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public void setPreferenceBooleanValue(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public void setPreferenceValue(String key, boolean value) {
        setPreferenceBooleanValue(key, value);
    }

    /**
     * The overloads write different types. SharedPreferences throws ClassCastException when a key
     * is read back with another type's getter, so each key must keep one type.
     */
    public void setPreferenceValue(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public void setPreferenceValue(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public int getPreferenceValue(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public String getPreferenceValue(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    /**
     * The int stored under a key (a config file path, say); 0 when none is stored.
     */
    public int getPreference(String key) {
        // Same as getPreferenceValue(key, 0).
        return mPref.getInt(key, 0);
    }

    /**
     * True while the user has not been marked as seen under this key.
     */
    public boolean getUser(String key) {
        return mPref.getBoolean(key, true);
    }

    /**
     * Which screen the home screen reopens when a child screen returns to it (-1: none).
     */
    public int getType() {
        return mPref.getInt(KEY_FROM_TYPE, -1);
    }

    public String getPath() {
        return mPref.getString(KEY_PATH, "");
    }

    public int getWaterMarkIndex() {
        return mPref.getInt(KEY_WATER_MARK_INDEX, 0);
    }

    public void setWaterMarkIndex(int index) {
        mPref.edit().putInt(KEY_WATER_MARK_INDEX, index).apply();
    }

    public int getLogicInAppTime() {
        return mPref.getInt(KEY_LOGIC_IN_APP_TIME, 0);
    }

    public void setLogicInAppTime(int time) {
        mPref.edit().putInt(KEY_LOGIC_IN_APP_TIME, time).apply();
    }

    /**
     * No ads for a subscriber, nor while ad-free time bought with points lasts.
     */
    public boolean isVipAds() {
        // Either stored flag is enough. setVipAds(false) still leaves ads off while the points
        // flag is true.
        return mPref.getBoolean(KEY_VIP_ADS, false) || isPointVipAds();
    }

    public void setVipAds(boolean vip) {
        mPref.edit().putBoolean(KEY_VIP_ADS, vip).apply();
    }

    public boolean isPointVipAds() {
        return mPref.getBoolean(KEY_POINT_VIP_ADS, false);
    }

    public void setPointVipAds(boolean vip) {
        mPref.edit().putBoolean(KEY_POINT_VIP_ADS, vip).apply();
    }

    public boolean isUseFilterResFromShop() {
        return mPref.getBoolean(KEY_USE_FILTER_RES_FROM_SHOP, false);
    }

    public void setUseFilterResFromShop(boolean use) {
        mPref.edit().putBoolean(KEY_USE_FILTER_RES_FROM_SHOP, use).apply();
    }

    public boolean getTodayMainFlashAdLoaded(String date) {
        // The date string becomes part of the key, so each distinct date has its own flag, which
        // stays false until setTodayMainFlashAdLoadedTrue runs for it.
        return mPref.getBoolean(KEY_TODAY_MAIN_FLASH_AD + date, false);
    }

    public void setTodayMainFlashAdLoadedTrue(String date) {
        mPref.edit().putBoolean(KEY_TODAY_MAIN_FLASH_AD + date, true).apply();
    }

    /**
     * True the first time the key is asked about in this version of the app.
     */
    public boolean isFirstLoadAfterUpdate(String key) {
        String prefKey = KEY_VERSION_OF + key;
        // contains is needed because a missing key reads as 0, which would match mVersionCode when
        // the version lookup failed. Example: stored 41 and installed 42 writes 42 and returns
        // true; the next call with the same key finds 42 and returns false.
        if (mPref.contains(prefKey) && mPref.getInt(prefKey, 0) == mVersionCode) {
            return false;
        }
        // Recording the version here makes the answer true once per key for each installed
        // version.
        mPref.edit().putInt(prefKey, mVersionCode).apply();
        return true;
    }

    public boolean isFirstLoadAfterUpdateLikeApp(String key) {
        return isFirstLoadAfterUpdate(key);
    }

    /**
     * Marks a feature as used in this version, so its "new" badge goes away.
     */
    public void useFeature(String key) {
        mPref.edit().putInt(KEY_FEATURE_USED + key, mVersionCode).apply();
    }

    public boolean isFeatureUsedAfterUpdate(String key) {
        String prefKey = KEY_FEATURE_USED + key;
        // True only for the version that recorded the use. Used at 41, after an update to 42 this
        // reads false again until useFeature runs.
        return mPref.contains(prefKey) && mPref.getInt(prefKey, 0) == mVersionCode;
    }

    public boolean getSettingHomeOpenValue() {
        // Home open, mirror, camera top more and vote animation read true until set; save origin
        // reads false.
        return mPref.getBoolean(KEY_SETTING_HOME_OPEN, true);
    }

    public void setSettingHomeOpenValue(boolean open) {
        mPref.edit().putBoolean(KEY_SETTING_HOME_OPEN, open).apply();
    }

    public boolean getMirrorValue() {
        return mPref.getBoolean(KEY_SETTING_MIRROR, true);
    }

    public void setMirrorValue(boolean mirror) {
        mPref.edit().putBoolean(KEY_SETTING_MIRROR, mirror).apply();
    }

    public boolean getSaveOriginImageValue() {
        return mPref.getBoolean(KEY_SETTING_SAVE_ORIGIN, false);
    }

    public void setSaveOriginImageValue(boolean save) {
        mPref.edit().putBoolean(KEY_SETTING_SAVE_ORIGIN, save).apply();
    }

    public boolean getCameraTopMoreValue() {
        return mPref.getBoolean(KEY_CAMERA_TOP_MORE, true);
    }

    public boolean getVoteAnimationValue() {
        return mPref.getBoolean(KEY_VOTE_ANIMATION, true);
    }

    public void initAdSdk(Activity activity, boolean debug) {
        // Initialises the ad SDK with the application context rather than with the screen.
        AdSdk.getInstance().init(activity.getApplicationContext(), debug);
    }

    /**
     * Where a capture for another app (ACTION_IMAGE_CAPTURE) must write its photo; null otherwise.
     */
    public ArrayList<Uri> getReturnUriList() {
        // Returns the stored list itself; setReturnUriList(null) clears it.
        return mReturnUriList;
    }

    public void setReturnUriList(ArrayList<Uri> uris) {
        mReturnUriList = uris;
    }
}
