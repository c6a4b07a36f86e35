/*
 * Zooms the image with a two-finger pinch once enable() has run. onTouchEvent feeds each event to
 * a ScaleGestureDetector, whose listener multiplies the current scale by each step's factor and
 * clamps the result to 1..4. While the view is zoomed past 1, it asks its parent not to intercept
 * touches.
 */
package com.spring.gallery.imgbrowse;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A browse page's image. Once enabled, two fingers zoom it between 1x and 4x; at 1x the pager
 * keeps its swipes.
 */
public class PhotoPreView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private boolean mEnabled = false;
    private ScaleGestureDetector mScaleDetector;

    public PhotoPreView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at 3.5, a factor of 1.2 gives 4.2, clamped to 4; at 1, a factor of 0.8
                // gives 0.8, clamped to 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void enable() {
        mEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (getScaleX() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps the rest of the gesture coming to this view, even at 1x.
        return true;
    }
}
