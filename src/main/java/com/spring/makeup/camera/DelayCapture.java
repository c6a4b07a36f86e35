/*
 * Counts down with the main thread's Handler: start() reports the full count at once, then mTick
 * reposts itself every 1000 ms, lowering the count and reporting it until it reaches zero and
 * calls onDelayDone. The listener from the latest start() receives every callback.
 */
package com.spring.makeup.camera;

import android.os.Handler;
import android.os.Looper;

/**
 * The self-timer: counts the set number of seconds down, one tick a second, then runs the capture.
 * With no delay set the capture runs at once.
 */
public class DelayCapture {
    public interface DelayCaptureListener {
        void onTick(int secondsLeft);

        void onDelayDone();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mDelayTime = 0;
    private int mSecondsLeft = 0;
    private boolean mDelayCapturing = false;
    private DelayCaptureListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // For example, with a 3 s delay start() reports 3, the next two ticks report 2 and 1,
            // and the third tick reaches 0 and fires onDelayDone about 3 s after start.
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                mListener.onTick(mSecondsLeft);
                mHandler.postDelayed(this, 1000);
            } else {
                mDelayCapturing = false;
                mListener.onDelayDone();
            }
        }
    };

    public void setDelayCaptureTime(int seconds) {
        mDelayTime = seconds;
    }

    public boolean isDelayCapturing() {
        return mDelayCapturing;
    }

    public void start(DelayCaptureListener listener) {
        mListener = listener;
        // A zero or negative delay skips the countdown, and isDelayCapturing stays false.
        if (mDelayTime <= 0) {
            listener.onDelayDone();
            return;
        }
        mDelayCapturing = true;
        mSecondsLeft = mDelayTime;
        listener.onTick(mSecondsLeft);
        mHandler.postDelayed(mTick, 1000);
    }

    /**
     * The listener is not told, so a cancelled countdown never reaches onDelayDone.
     */
    public void cancel() {
        mHandler.removeCallbacks(mTick);
        mDelayCapturing = false;
    }
}
