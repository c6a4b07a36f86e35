/*
 * Crops a Glide bitmap to a circle taken from its centre square, with an optional ring along the
 * edge. transform draws the cropped circle and then the ring. equals, hashCode and
 * updateDiskCacheKey each depend on the border colour and width, so two transforms with the same
 * colour and width share Glide's memory and disk cache entries, and a different colour or width
 * gets a separate entry.
 */
package com.spring.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops a picture to a circle (the centre square of it) with a border ring of the given colour and
 * width in pixels.
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * This string goes into both hashCode and the disk cache key, so changing it makes every
     * cached result from this transform unreachable.
     */
    private static final String ID = "com.spring.makeup.GlideCircleTransform";

    private final int mBorderColor;
    private final int mBorderWidth;

    public GlideCircleTransform(Context context, int borderColor, int borderWidth) {
        mBorderColor = borderColor;
        mBorderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output is a square whose side is the shorter edge. For example, a 300x200 input
        // gives size 200, x 50 and y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        // The output is ARGB_8888 and marked as having alpha so that the corners outside the
        // circle can stay transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shader is shifted by the crop offset so that the centre square, not the top-left
        // one, shows through the circle. In the 300x200 example it moves 50 px to the left.
        if (x != 0 || y != 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(mBorderColor);
            border.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so the radius is reduced by half the width to keep
            // the ring inside the bitmap. With size 200 and width 8 the circle has radius 96 and
            // the ring covers 92 to 100.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        // Any GlideCircleTransform with the same colour and width counts as equal, which lets
        // Glide reuse cached results.
        return mBorderColor == other.mBorderColor && mBorderWidth == other.mBorderWidth;
    }

    @Override
    public int hashCode() {
        // This uses the same two fields that equals compares, so equal transforms get equal hash
        // codes.
        return ID.hashCode() * 31 + mBorderColor * 17 + mBorderWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key is the ID followed by colour and width, for example ID + "-1/4" for
        // colour -1 and width 4.
        messageDigest.update((ID + mBorderColor + "/" + mBorderWidth).getBytes(Charset.forName("UTF-8")));
    }
}
