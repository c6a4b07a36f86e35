package com.spring.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.spring.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A collage template: a folder whose "template.json" gives the layout's aspect ratio (width over
 * height), its lock type (0 free, 1 share to unlock) and its cells, each a rectangle
 * [left, top, right, bottom] in fractions of the layout, optionally with the names of an "emoji"
 * and a "cover" image kept in the same folder. A name starting with "/" is a folder on disk, any
 * other name a folder in the assets (e.g. "collage/1_1_2_1").
 */
public class Template {
    public static final String CONFIG_FILE = "template.json";

    protected Context mContext;
    protected String mName;
    protected double mAspectRatio = 1.0;
    protected int mLockType = 0;
    protected final List<RectF> mCells = new ArrayList<RectF>();
    protected final List<String> mEmojis = new ArrayList<String>();
    protected final List<String> mCovers = new ArrayList<String>();

    public Template(Context context, String name) {
        mContext = context;
        mName = name;
    }

    /**
     * Reads the config file. False when it cannot be read or gives no usable cell.
     */
    public boolean load() {
        InputStream in = openDecryptedStream(mName + "/" + CONFIG_FILE);
        if (in == null) {
            return false;
        }
        try {
            JSONObject config = new JSONObject(new String(CommonUtil.readBytes(in), "UTF-8"));
            mAspectRatio = config.getDouble("ratio");
            mLockType = config.optInt("lock", 0);
            JSONArray cells = config.getJSONArray("cells");
            for (int i = 0; i < cells.length(); i++) {
                JSONObject cell = cells.getJSONObject(i);
                JSONArray rect = cell.getJSONArray("rect");
                mCells.add(new RectF((float) rect.getDouble(0), (float) rect.getDouble(1),
                        (float) rect.getDouble(2), (float) rect.getDouble(3)));
                mEmojis.add(cell.optString("emoji", null));
                mCovers.add(cell.optString("cover", null));
            }
        } catch (IOException e) {
            return false;
        } catch (JSONException e) {
            return false;
        } finally {
            CommonUtil.closeSilently(in);
        }
        return mAspectRatio > 0 && !mCells.isEmpty();
    }

    /**
     * Decodes an image of the template folder; null when the name is null or the file unreadable.
     */
    protected Bitmap loadBitmap(String file) {
        if (file == null) {
            return null;
        }
        InputStream in = openDecryptedStream(mName + "/" + file);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            CommonUtil.closeSilently(in);
        }
    }

    /**
     * The plain stream of a file of the template, or null when it cannot be opened.
     */
    protected InputStream openDecryptedStream(String path) {
        try {
            if (path.startsWith("/")) {
                return new FileInputStream(path);
            }
            return mContext.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
