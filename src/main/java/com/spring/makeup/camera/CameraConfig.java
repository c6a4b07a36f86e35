package com.spring.makeup.camera;

import android.content.Context;
import android.content.SharedPreferences;

import com.spring.filter.FilterFactory;
import com.spring.makeup.AppConfig;

/**
 * Camera settings kept across launches: the selected filter (an index in the filter list,
 * favourites first), beauty level 0..4, touch-to-capture, the self-timer (0, 3, 5 or 10 s), the
 * selected collage and the filter name colour of the pre-editor.
 */
public class CameraConfig {
    private static final String PREF_NAME = "camera_config";
    private static final String KEY_LAST_FILTER = "last_filter_index";
    private static final String KEY_BEAUTY_LEVEL = "beauty_level";
    private static final String KEY_TOUCH_CAPTURE = "touch_capture";
    private static final String KEY_DELAY_TIMER = "delay_capture_timer";
    private static final String KEY_LAST_COLLAGE = "last_collage_index";
    private static final String KEY_FILTER_TEXT_COLOR = "filter_item_text_color";
    private static CameraConfig sInstance;

    private final SharedPreferences mPref;
    private Context mContext;

    private CameraConfig(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CameraConfig getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new CameraConfig(app);
            sInstance.mContext = app;
        }
        return sInstance;
    }

    public int getLastFilterIndex() {
        return mPref.getInt(KEY_LAST_FILTER, 0);
    }

    public void setLastFilterIndex(int index) {
        mPref.edit().putInt(KEY_LAST_FILTER, index).apply();
    }

    /**
     * The selected filter index when it is a filter of the packs (not a favourite), else -1.
     */
    public int getLastFilterIndexInNormalList() {
        int index = getLastFilterIndex();
        if (index >= FilterFactory.getFavoriteFilters().size()
                && index < FilterFactory.getFiltersCountWithFavoriteAndNormal()) {
            return index;
        }
        return -1;
    }

    public int getBeautyLevel() {
        return mPref.getInt(KEY_BEAUTY_LEVEL, 2);
    }

    public void setBeautyLevel(int level) {
        mPref.edit().putInt(KEY_BEAUTY_LEVEL, level).apply();
    }

    public boolean getIsTouchCapture() {
        return mPref.getBoolean(KEY_TOUCH_CAPTURE, false);
    }

    public void setIsTouchCapture(boolean touchCapture) {
        mPref.edit().putBoolean(KEY_TOUCH_CAPTURE, touchCapture).apply();
    }

    public int getDelayCaptureTimer() {
        return mPref.getInt(KEY_DELAY_TIMER, 0);
    }

    public void setDelayCaptureTimer(int seconds) {
        mPref.edit().putInt(KEY_DELAY_TIMER, seconds).apply();
    }

    public int getLastCollageIndex() {
        return mPref.getInt(KEY_LAST_COLLAGE, 0);
    }

    public void setLastCollageIndex(int index) {
        mPref.edit().putInt(KEY_LAST_COLLAGE, index).apply();
    }

    /**
     * True: light names (on a dark strip); false: dark names.
     */
    public boolean getFilterItemTextColor() {
        return mPref.getBoolean(KEY_FILTER_TEXT_COLOR, true);
    }

    public void setFilterItemTextColor(boolean light) {
        mPref.edit().putBoolean(KEY_FILTER_TEXT_COLOR, light).apply();
    }

    /**
     * The settings screen's "save the original too" switch, kept by AppConfig.
     */
    public boolean getSaveOriginImageValue() {
        return AppConfig.getInstance().getSaveOriginImageValue();
    }
}
