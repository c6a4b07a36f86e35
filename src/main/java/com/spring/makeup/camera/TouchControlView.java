package com.spring.makeup.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch layer over the preview: a tap is a touch capture at that point, a touch down is
 * reported, a horizontal fling changes the filter by one, a vertical drag changes the filter
 * strength (when enabled) and holding shows the original image until the finger is lifted
 * (when beauty adjusting is enabled, so the effect can be compared).
 */
public class TouchControlView extends View implements GestureDetector.OnGestureListener {
    protected static final float FLING_VELOCITY = 100;

    public interface TouchControlListener {
        void onTouchCapture(float x, float y);

        void onTouchDown();

        void onChangeFilter(int count);

        void onChangeFilterStrength(float diff, boolean increase);

        void onShowOriginalImg(boolean show);
    }

    private final GestureDetector mGestureDetector;
    private TouchControlListener mListener;
    private boolean mBeautyAdjust = false;
    private boolean mFilterStrengthAdjust = false;
    private boolean mShowingOriginal = false;

    public TouchControlView(Context context) {
        this(context, null);
    }

    public TouchControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, this);
    }

    public void setTouchControlListener(TouchControlListener listener) {
        mListener = listener;
    }

    public void enableBeautyAdjust(boolean enable) {
        mBeautyAdjust = enable;
    }

    public void enableFilterStrengthAdjust(boolean enable) {
        mFilterStrengthAdjust = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mShowingOriginal) {
            mShowingOriginal = false;
            if (mListener != null) {
                mListener.onShowOriginalImg(false);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (mListener != null) {
            mListener.onTouchDown();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mListener != null) {
            mListener.onTouchCapture(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mFilterStrengthAdjust || mListener == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
            return false;
        }
        int height = getHeight() > 0 ? getHeight() : 1;
        // Dragging up (positive distanceY) makes the filter stronger.
        mListener.onChangeFilterStrength(Math.abs(distanceY) / height, distanceY > 0);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mBeautyAdjust && mListener != null) {
            mShowingOriginal = true;
            mListener.onShowOriginalImg(true);
        }
    }

    /**
     * A mostly horizontal fling faster than 100 px/s: left gives the next filter (1), right the
     * previous one (-1).
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mListener == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        if (velocityX > FLING_VELOCITY) {
            mListener.onChangeFilter(-1);
            return true;
        } else if (velocityX < -FLING_VELOCITY) {
            mListener.onChangeFilter(1);
            return true;
        }
        return false;
    }
}
