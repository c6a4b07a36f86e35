// Stand-in for the renderer's photo editor view (GL in the product): it opens the photo from its
// Uri (turned, mirrored and cut to the aspect as asked; callers may open it on a background job,
// the view itself is updated on the UI thread), keeps every effect value set on it, shows the
// photo with the brightness applied (or as taken while the original is asked for) and saves it as
// a JPEG with the watermark drawn on. Any effect change after the photo is open marks it modified.
package com.spring.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ufotosoft.watermark.Watermark;

import java.io.IOException;
import java.io.InputStream;

public class PreviewEditorFilterView extends FilterView {
    private static final int MAX_SIDE = 2048;
    private onSetPreviewDisplayRectDoneListener mDisplayRectListener;
    private boolean mCover = false;
    private int mRotationDegree = 0;
    private boolean mFlipX = false;
    private boolean mFlipY = false;
    private boolean mModified = false;
    private boolean mShowOriginal = false;
    private float mAspect = 0.75f;

    public PreviewEditorFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The photo is shown and saved cut to width / height = aspect around the centre; 0.75 (3:4,
     * the camera's own frame) leaves it whole, as the fast-selfie save does.
     */
    public void setAspect(float aspect) {
        mAspect = aspect;
    }

    public void setmAspect(float aspect) {
        mAspect = aspect;
    }

    public void setPreviewDisplayRectDoneListener(onSetPreviewDisplayRectDoneListener listener) {
        mDisplayRectListener = listener;
    }

    public void setOpenEffect(boolean openEffect) {
    }

    /**
     * Hides the picture until a photo is shown, which then fades in.
     */
    public void showCover() {
        mCover = true;
        mFilterView.setAlpha(0f);
    }

    public void setScaleToFit(boolean fit) {
        mFilterView.setScaleType(fit ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
    }

    public void setRotation(int degree, boolean flipX, boolean flipY) {
        mRotationDegree = degree;
        mFlipX = flipX;
        mFlipY = flipY;
        mSaveMirror = flipX;
    }

    /**
     * Opens the photo; false when it cannot be read.
     */
    public boolean setImage(Uri uri) {
        Bitmap bitmap = decode(uri);
        if (bitmap == null) {
            return false;
        }
        Bitmap picture = FilterEngine.transform(bitmap, mRotationDegree, mFlipX, mFlipY);
        final Bitmap image = mAspect > 0 && mAspect != 0.75f ? FilterEngine.crop(picture, mAspect) : picture;
        // the values set next apply to this photo, which is shown on the UI thread
        mImage = image;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showImage(image);
                if (mCover) {
                    mCover = false;
                    mFadeIn.run();
                }
            }
        });
        mModified = false;
        return true;
    }

    /**
     * Shows the photo fading in.
     */
    public void startAnimation(Uri uri) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFilterView.setAlpha(0f);
                mFadeIn.run();
            }
        });
    }

    private final Runnable mFadeIn = new Runnable() {
        @Override
        public void run() {
            mFilterView.animate().alpha(1f).setDuration(300).start();
        }
    };

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && mDisplayRectListener != null) {
            mDisplayRectListener.onSetDisplayRectDone(getImageRect());
        }
    }

    @Override
    protected void showImage(Bitmap image) {
        super.showImage(image);
        if (mDisplayRectListener != null && getWidth() > 0) {
            mDisplayRectListener.onSetDisplayRectDone(getImageRect());
        }
    }

    private void changed() {
        if (mImage != null) {
            mModified = true;
        }
    }

    public void setFilter(Filter filter, int degree) {
        super.setFilter(filter);
        changed();
    }

    @Override
    public void setFilter(Filter filter) {
        super.setFilter(filter);
        changed();
    }

    @Override
    public void setStrength(float strength) {
        super.setStrength(strength);
        changed();
    }

    @Override
    public void setBeauty(float beauty) {
        super.setBeauty(beauty);
        changed();
    }

    @Override
    public void setBlur(float blur) {
        super.setBlur(blur);
        changed();
    }

    @Override
    public void setVignette(float vignette) {
        super.setVignette(vignette);
        changed();
    }

    @Override
    public void setBrightness(float brightness) {
        super.setBrightness(brightness);
        changed();
    }

    @Override
    public void changeWatermark(int index) {
        super.changeWatermark(index);
        changed();
    }

    public void setParticles(float[] particles) {
        mParticles = particles;
    }

    public void setFaceRect(RectF faceRect) {
        mFaceRect = faceRect;
    }

    public boolean isModified() {
        return mModified;
    }

    public void setModified(boolean modified) {
        mModified = modified;
    }

    public void showOriginalImg() {
        mShowOriginal = true;
        refresh();
    }

    public void showEffectImg() {
        mShowOriginal = false;
        refresh();
    }

    @Override
    protected Bitmap shown(Bitmap image) {
        return mShowOriginal ? image : super.shown(image);
    }

    /**
     * Writes the photo with its effects (and the watermark, when given) as a JPEG. The size
     * written, or (0, 0) when nothing could be written.
     */
    public Point save(String path, Watermark watermark) {
        if (mImage == null) {
            return new Point(0, 0);
        }
        return FilterEngine.writeJpeg(getResources(), applyBrightness(mImage, mBrightness), path, watermark);
    }

    public void onResume() {
        refresh();
    }

    public void onPause() {
    }

    public void onDestroy() {
        mFilterView.release();
        mImage = null;
        mFilterView.setImageBitmap(null);
    }
}
