package com.spring.beautycontest.voteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A vote card of the walkthrough: shows a photo, and in walkthrough mode keeps fading between the
 * sharp and the blurred copy of it. The shared pool runs the heart animations and the
 * walkthrough's bitmap preload.
 */
public class VoteView extends View {
    public static ExecutorService mFixedThreadPool = Executors.newFixedThreadPool(3);

    private static final int FRAME_MS = 40;
    private static final int FRAMES = 50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    private Bitmap mBitmap;
    private Bitmap mBlurBitmap;
    private boolean mRunning = false;
    private int mFrame = 0;

    public VoteView(Context context) {
        super(context);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, Bitmap blurBitmap) {
        mBitmap = bitmap;
        mBlurBitmap = blurBitmap;
        invalidate();
    }

    /**
     * In walkthrough mode the view redraws itself every frame while it is drawn at all.
     */
    public void setBootAnimationMode(boolean bootAnimation) {
        mRunning = bootAnimation;
        invalidate();
    }

    /**
     * Stops the animation; the bitmaps are shared and stay alive.
     */
    public void destroy() {
        mRunning = false;
        mBitmap = null;
        mBlurBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDst.set(0, 0, getWidth(), getHeight());
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mPaint.setAlpha(255);
            canvas.drawBitmap(mBitmap, null, mDst, mPaint);
        }
        if (mRunning && mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
            // The blurred copy fades in over the first half of the cycle and out over the second.
            int frame = mFrame < FRAMES ? mFrame : FRAMES * 2 - mFrame;
            mPaint.setAlpha(frame * 255 / FRAMES);
            canvas.drawBitmap(mBlurBitmap, null, mDst, mPaint);
            mFrame = (mFrame + 1) % (FRAMES * 2);
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
