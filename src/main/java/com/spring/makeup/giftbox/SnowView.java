/*
 * Draws a snow animation over the whole view using 25 SnowFlake and 8 SnowThrow items sized to the
 * view. onSizeChanged rebuilds the items, and onDraw draws every item once per frame. startDraw
 * runs a background thread that requests a redraw about every 10 ms until stopDraw clears the flag
 * and recycles the items.
 */
package com.spring.makeup.giftbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SnowView extends View {
    private static final int DELAY = 10;
    private static final int NUM_SNOWFLAKES = 25;
    private static final int NUM_SNOWTHROWS = 8;
    /**
     * Volatile so that the timer thread sees the write from stopDraw and its loop ends.
     */
    private volatile boolean mStarting = false;

    private SnowFlake[] snowflakes;
    private SnowThrow[] snowThrows;

    public SnowView(Context context) {
        super(context);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initSnowItems(int width, int height) {
        // One anti-aliased Paint is shared by every item.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        snowflakes = new SnowFlake[NUM_SNOWFLAKES];
        snowThrows = new SnowThrow[NUM_SNOWTHROWS];
        for (int i = 0; i != NUM_SNOWFLAKES; i++) {
            snowflakes[i] = SnowFlake.create(width, height, paint, getContext());
        }
        for (int i = 0; i != NUM_SNOWTHROWS; i++) {
            snowThrows[i] = SnowThrow.create(width, height, paint, getContext());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Items are rebuilt only when the size really changes, because their start points depend
        // on the width and height. The previous arrays are replaced.
        if (w != oldw || h != oldh) {
            initSnowItems(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The null checks cover draws that happen before the first onSizeChanged.
        if (snowflakes != null) {
            for (SnowFlake flake : snowflakes) {
                flake.draw(canvas);
            }
        }
        if (snowThrows != null) {
            // Throws are drawn after the flakes, so they appear on top. SnowThrow.draw also
            // advances the motion, so movement speed follows the frame rate.
            for (SnowThrow throw_ : snowThrows) {
                throw_.draw(canvas);
            }
        }
    }

    public void stopDraw() {
        mStarting = false;
        if (snowflakes != null) {
            for (SnowFlake flake : snowflakes) {
                flake.recycle();
            }
        }
        if (snowThrows != null) {
            for (SnowThrow throw_ : snowThrows) {
                throw_.recycle();
            }
        }
    }

    /**
     * Each call starts a new thread. Calling it again while running gives two loops, and both end
     * when stopDraw clears the flag.
     */
    public void startDraw() {
        mStarting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mStarting) {
                    try {
                        Thread.sleep(DELAY);
                        // postInvalidate is used because this thread is not the UI thread; onDraw
                        // still runs on the UI thread.
                        postInvalidate();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SnowViewThread").start();
    }
}
