/*
 * Draws a filled pink circle that pulses between 80% and 100% of the view's shorter side. An
 * ObjectAnimator drives setScale, and each call to setScale redraws the view. The animation
 * repeats until the view leaves its window.
 */
package com.spring.makeup;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pulsing logo on the launch-ad overlay.
 */
public class LaunchAnimView extends View {
    /**
     * The colour is set once in the constructor.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is the factor the animator writes through setScale. It starts at full size before the
     * first frame.
     */
    private float mScale = 1f;
    private ObjectAnimator mAnimator;

    public LaunchAnimView(Context context) {
        this(context, null);
    }

    public LaunchAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#E91E63"));
    }

    /**
     * The animator is built only once, so later calls restart the same one instead of stacking new
     * animators.
     */
    public void startAnim() {
        if (mAnimator == null) {
            // ObjectAnimator looks up setScale by the property name "scale" and calls it on each
            // frame.
            mAnimator = ObjectAnimator.ofFloat(this, "scale", 0.8f, 1f);
            mAnimator.setDuration(600);
            // Each half-cycle lasts 600 ms and the direction reverses every time, so one full
            // pulse takes 1.2 s.
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        mAnimator.start();
    }

    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever and holds this view, so it is cancelled when the view is
        // detached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 200x100 view at scale 0.8 gets radius 100 / 2 * 0.8 = 40, centred at
        // (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f * mScale;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
