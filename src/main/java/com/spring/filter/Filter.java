/*
 * Reads one filter's display data from its folder once, in the constructor. The names come from
 * string.json and fall back to the folder name, and the type and default strength come from
 * config.json and fall back to normal and 1.0. The thumbnail is read again on each getThumbnail
 * call. The static helpers openStream, readJson and readText turn every failure into null, and
 * FilterCategory and FilterFactory use them for their own config files. Equality and hash use only
 * the folder path, so list lookups find a filter that was built again from a stored path.
 */
package com.spring.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.spring.util.CommonUtil;
import com.spring.util.LocalizedStreamString;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One filter, read from its data folder: string.json (name by language), config.json ("type": 1
 * for a filter locked until shared, "percent": default strength 0..1) and thumb.png. A path
 * starting with "/" is a folder on disk (a downloaded pack); any other path is an asset folder.
 * Two filters are equal when they have the same folder.
 */
public class Filter {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LOCKED = 1;

    public String mRoot;
    private Context mContext;
    private String mName;
    private String mEnglishName;
    private int mType = TYPE_NORMAL;
    private float mPercent = 1.0f;

    public Filter(Context context, String path) {
        // Keeps the application context when there is one, so a cached filter holds no Activity;
        // otherwise it keeps the given context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mRoot = path;
        LocalizedStreamString name = new LocalizedStreamString(mContext, open("string.json"));
        mEnglishName = name.getENString();
        mName = name.getLocalString();
        if (mEnglishName == null) {
            // Example: "filters/pack/warm" gives "warm". lastIndexOf returns -1 for a path without
            // "/", so the whole path is used then.
            mEnglishName = path.substring(path.lastIndexOf('/') + 1);
        }
        if (mName == null) {
            mName = mEnglishName;
        }
        JSONObject config = readJson(mContext, path + "/config.json");
        if (config != null) {
            mType = config.optInt("type", TYPE_NORMAL);
            mPercent = (float) config.optDouble("percent", 1.0);
        }
    }

    public String getPath() {
        return mRoot;
    }

    public String getName() {
        return mName;
    }

    public String getEnglishName() {
        return mEnglishName;
    }

    /**
     * 1 while the filter is share-locked and the share lock has not been opened.
     */
    public int getType() {
        // The lock is checked on each call rather than stored, so opening the share lock unlocks
        // every type 1 filter at once.
        if (mType == TYPE_LOCKED && FilterFactory.isShareLockOpened()) {
            return TYPE_NORMAL;
        }
        return mType;
    }

    public float getPercent() {
        return mPercent;
    }

    /**
     * The thumbnail, or null when the folder has none.
     */
    public Bitmap getThumbnail() {
        InputStream in = open("thumb.png");
        if (in == null) {
            return null;
        }
        try {
            // decodeStream returns null for data it cannot decode, so callers get null in that
            // case too.
            return BitmapFactory.decodeStream(in);
        } finally {
            CommonUtil.closeSilently(in);
        }
    }

    private InputStream open(String file) {
        return openStream(mContext, mRoot + "/" + file);
    }

    static InputStream openStream(Context context, String path) {
        try {
            // Downloaded packs have absolute paths, and asset paths are relative, e.g.
            // "filters/pack/warm/thumb.png".
            if (path.startsWith("/")) {
                return new FileInputStream(new File(path));
            }
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    static JSONObject readJson(Context context, String path) {
        String text = readText(context, path);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    static String readText(Context context, String path) {
        InputStream in = openStream(context, path);
        if (in == null) {
            return null;
        }
        try {
            return new String(CommonUtil.readBytes(in), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Filter)) {
            return false;
        }
        // Two filters that both have a null path count as equal, which matches hashCode returning
        // 0 for them.
        return mRoot != null ? mRoot.equals(((Filter) o).mRoot) : ((Filter) o).mRoot == null;
    }

    @Override
    public int hashCode() {
        return mRoot != null ? mRoot.hashCode() : 0;
    }

    @Override
    public String toString() {
        return mRoot;
    }
}
