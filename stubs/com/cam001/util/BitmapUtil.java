// Small working replacement for the maker's com.cam001.util.BitmapUtil: picture sizes read
// without decoding the pixels, fitting one size into another, and files decoded at a reduced size.
package com.cam001.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtil {

    /**
     * The size of a drawable resource's picture; empty when it is not a bitmap.
     */
    public static Rect getBitmapBounds(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        return new Rect(0, 0, Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /**
     * The size of the picture in a file; empty when there is none.
     */
    public static Rect getBitmapBounds(String path) {
        if (path == null) {
            return new Rect();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Rect(0, 0, Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /**
     * The largest rectangle of the source's shape that fits in the destination, centred in it.
     */
    public static RectF caculateFitinSize(int dstWidth, int dstHeight, int srcWidth, int srcHeight) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new RectF();
        }
        float scale = Math.min((float) dstWidth / srcWidth, (float) dstHeight / srcHeight);
        float width = srcWidth * scale;
        float height = srcHeight * scale;
        float left = (dstWidth - width) / 2f;
        float top = (dstHeight - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * The file at path decoded with the largest power-of-two sample size that keeps both sides at
     * least w by h; null when it cannot be decoded.
     */
    public static Bitmap getBitmap(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
