// Stands in for the maker's watermark library: where a watermark sits over the shown photo.
package com.ufotosoft.watermark;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class WatermarkUtil {
    /** Watermark width as a share of the photo's width. */
    private static final float WIDTH_SCALE = 0.25f;
    /** Gap to the photo's right and bottom edges as a share of the photo's width. */
    private static final float MARGIN_SCALE = 0.03f;

    /**
     * The watermark's place in the bottom right corner of the photo. imgRect is the photo within
     * the filter view, layoutRect the filter view within its parent; the answer is in the
     * parent's coordinates. The height follows the watermark image's aspect (square without one).
     */
    public static Rect getFilterWatermarkPosition(Resources res, Watermark watermark, Rect imgRect, Rect layoutRect) {
        int width = Math.round(imgRect.width() * WIDTH_SCALE);
        int height = width;
        if (watermark != null && watermark.mImageResId != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, watermark.mImageResId, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                height = Math.round((float) width * options.outHeight / options.outWidth);
            }
        }
        int margin = Math.round(imgRect.width() * MARGIN_SCALE);
        int right = imgRect.right - margin;
        int bottom = layoutRect.top + imgRect.bottom - margin;
        return new Rect(right - width, bottom - height, right, bottom);
    }
}
