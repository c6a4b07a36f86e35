// Stand-in for the renderer's off-screen filter engine (GL in the product): it takes a JPEG,
// turns, mirrors and crops the picture, applies the brightness and writes it as a JPEG with the
// watermark drawn in the bottom-right corner; the GL effects (filter, beauty, blur, ...) are taken
// and leave the picture as it is.
package com.spring.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FilterEngine {
    private final Context mContext;
    private Bitmap mSource;
    private Bitmap mResult;
    private int mRotation;
    private boolean mMirror;
    private float mBrightness = 0.5f;
    private float mAspect = 0;
    private Watermark mWatermark;

    public FilterEngine(Context context) {
        mContext = context;
    }

    public void setImage(byte[] jpeg) {
        mSource = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        mResult = null;
    }

    public void setRotaion(int degree, boolean mirror) {
        mRotation = degree;
        mMirror = mirror;
    }

    public void setFilter(Filter filter, int degree) {
    }

    public void setPreviewRotate(int degree) {
    }

    public void setParticles(float[] particles) {
    }

    public void setStrength(float strength) {
    }

    public void setBeauty(float beauty) {
    }

    public void setVignette(float vignette) {
    }

    public void setBlur(float blur) {
    }

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    public void setFaceRect(RectF faceRect) {
    }

    /**
     * Crops the result to width / height = aspect around the centre.
     */
    public void setAspect(float aspect) {
        mAspect = aspect;
    }

    public void setWaterMark(Watermark watermark) {
        mWatermark = watermark;
    }

    public void process() {
        if (mSource == null) {
            mResult = null;
            return;
        }
        Bitmap picture = transform(mSource, mRotation, mMirror, false);
        if (mAspect > 0) {
            picture = crop(picture, mAspect);
        }
        mResult = FilterView.applyBrightness(picture, mBrightness);
    }

    /**
     * Writes the processed picture; a watermark given here replaces the one set before. The size
     * written, or (0, 0) when nothing could be written.
     */
    public Point save(String path, Watermark watermark) {
        if (mResult == null) {
            process();
        }
        return writeJpeg(mContext.getResources(), mResult, path, watermark != null ? watermark : mWatermark);
    }

    public void recycle() {
        mSource = null;
        mResult = null;
    }

    static Bitmap transform(Bitmap source, int degree, boolean flipX, boolean flipY) {
        if (degree % 360 == 0 && !flipX && !flipY) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        matrix.postScale(flipX ? -1 : 1, flipY ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    static Bitmap crop(Bitmap source, float aspect) {
        int w = source.getWidth();
        int h = source.getHeight();
        if (w <= 0 || h <= 0 || Math.abs((float) w / h - aspect) < 0.01f) {
            return source;
        }
        int cw = w;
        int ch = Math.round(w / aspect);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * aspect);
        }
        return Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    static Point writeJpeg(Resources res, Bitmap picture, String path, Watermark watermark) {
        if (picture == null || path == null) {
            return new Point(0, 0);
        }
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark != null && watermark.mImageResId != 0) {
            Bitmap mark = BitmapFactory.decodeResource(res, watermark.mImageResId);
            if (mark != null) {
                // where the pre-editor shows it over the photo
                Rect whole = new Rect(0, 0, out.getWidth(), out.getHeight());
                Rect dst = WatermarkUtil.getFilterWatermarkPosition(res, watermark, whole, whole);
                new Canvas(out).drawBitmap(mark, null, dst, null);
            }
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (!out.compress(Bitmap.CompressFormat.JPEG, 95, os)) {
                return new Point(0, 0);
            }
        } catch (IOException e) {
            file.delete();
            return new Point(0, 0);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        return new Point(out.getWidth(), out.getHeight());
    }
}
