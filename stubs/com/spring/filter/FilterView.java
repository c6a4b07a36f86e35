// Stand-in for the renderer's live filter view (a GL view in the product): it keeps the values
// read back from it (filter, strength, beauty, blur, vignette, brightness, particles, face) and
// shows the current picture with the brightness applied, fitted in the view.
package com.spring.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FilterView extends FrameLayout {

    public interface onSetPreviewDisplayRectDoneListener {
        void onSetDisplayRectDone(RectF rect);
    }

    public interface OnImageLayoutDoneListener {
        void onImageLayoutDone(RectF clipRect);
    }

    public FilterSurface mFilterView;
    protected Filter mFilter;
    protected float mStrength = 1.0f;
    protected float mBeauty = 0.0f;
    protected float mBlur = 0.0f;
    protected float mVignette = 0.0f;
    protected float mBrightness = 0.5f;
    protected float[] mParticles;
    protected RectF mFaceRect;
    protected boolean mSaveMirror = false;
    protected Bitmap mImage;
    protected OnImageLayoutDoneListener mImageLayoutDoneListener;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFilterView = new FilterSurface(context);
        addView(mFilterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Filter getFilter() {
        return mFilter;
    }

    public void setFilter(Filter filter) {
        mFilter = filter;
    }

    public float getStrength() {
        return mStrength;
    }

    public void setStrength(float strength) {
        mStrength = strength;
    }

    public float getBeauty() {
        return mBeauty;
    }

    public void setBeauty(float beauty) {
        mBeauty = beauty;
    }

    public float getBlur() {
        return mBlur;
    }

    public void setBlur(float blur) {
        mBlur = blur;
    }

    public float getVignette() {
        return mVignette;
    }

    public void setVignette(float vignette) {
        mVignette = vignette;
    }

    public float getBrightness() {
        return mBrightness;
    }

    /**
     * 0 (dark) .. 0.5 (as taken) .. 1 (bright).
     */
    public void setBrightness(float brightness) {
        mBrightness = brightness;
        refresh();
    }

    public void setPreviewRotation(int degree) {
    }

    public float[] getParticles() {
        return mParticles;
    }

    public RectF getFaceRect() {
        return mFaceRect;
    }

    public boolean isSaveMirror() {
        return mSaveMirror;
    }

    public void changeWatermark(int index) {
    }

    public void setOnImageLayoutDoneListener(OnImageLayoutDoneListener listener) {
        mImageLayoutDoneListener = listener;
        if (mImage != null && getWidth() > 0) {
            listener.onImageLayoutDone(getImageRect());
        }
    }

    /**
     * A bling filter is one whose folder has a sparkle mask (bling.png).
     */
    public boolean isBlingFilter(String root) {
        if (root == null) {
            return false;
        }
        if (root.startsWith("/")) {
            return new File(root, "bling.png").exists();
        }
        try {
            InputStream in = getContext().getAssets().open(root + "/bling.png");
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows a picture (the current frame or photo).
     */
    protected void showImage(Bitmap image) {
        mImage = image;
        refresh();
        if (mImageLayoutDoneListener != null && getWidth() > 0) {
            mImageLayoutDoneListener.onImageLayoutDone(getImageRect());
        }
    }

    protected void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFilterView.setImageBitmap(mImage == null ? null : shown(mImage));
            }
        });
    }

    /**
     * The picture as shown: the brightness applied.
     */
    protected Bitmap shown(Bitmap image) {
        return applyBrightness(image, mBrightness);
    }

    /**
     * Views are touched on the UI thread only: an update asked for on another thread is handed to
     * it.
     */
    protected void runOnUiThread(Runnable update) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update.run();
        } else {
            post(update);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && mImage != null && mImageLayoutDoneListener != null) {
            mImageLayoutDoneListener.onImageLayoutDone(getImageRect());
        }
    }

    /**
     * Where the fitted picture lies in this view.
     */
    protected RectF getImageRect() {
        float w = getWidth();
        float h = getHeight();
        if (mImage == null || w <= 0 || h <= 0) {
            return new RectF(0, 0, w, h);
        }
        float scale = Math.min(w / mImage.getWidth(), h / mImage.getHeight());
        float iw = mImage.getWidth() * scale;
        float ih = mImage.getHeight() * scale;
        return new RectF((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
    }

    static Bitmap applyBrightness(Bitmap source, float brightness) {
        if (brightness == 0.5f) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int shift = Math.round((brightness - 0.5f) * 160);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + shift),
                    clamp(Color.green(p) + shift), clamp(Color.blue(p) + shift));
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
