/*
 * Wraps a SeekBar built in code with 100 steps and maps each progress value to a float for the
 * optional listener. Changes made before a listener is set are dropped.
 */
package com.spring.makeup.camera.display;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * The brightness slider: a seek bar from 0 (darker) to 1 (brighter), 0.5 in the middle. Moves are
 * reported as the new brightness; letting go is reported too.
 */
public class BrightNessSeekBarWrap extends FrameLayout {
    private static final int MAX = 100;
    private final SeekBar mSeekBar;
    private OnBrightNessChangedListener mListener;

    public interface OnBrightNessChangedListener {
        void onBrightNessChanged(float newBrightness);

        void onBrightNessStoped();
    }

    public BrightNessSeekBarWrap(Context context) {
        this(context, null);
    }

    public BrightNessSeekBarWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(MAX);
        // The bar starts at 50, which is 0.5. This runs before the change listener is attached, so
        // it is not reported.
        mSeekBar.setProgress(MAX / 2);
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    // Progress 0..100 becomes 0..1; for example, 75 gives 0.75. fromUser is
                    // ignored, so changes made from code are reported too.
                    mListener.onBrightNessChanged(progress / (float) MAX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    // Only the end of a drag is reported; its start is ignored.
                    mListener.onBrightNessStoped();
                }
            }
        });
    }

    public void setOnBrightNessChangedListener(OnBrightNessChangedListener listener) {
        mListener = listener;
    }
}
