/*
 * A TextView that shows the remaining seconds. setOrientation rotates it by the negated degree so
 * the number stays upright as the device turns.
 */
package com.spring.makeup.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The big countdown number of the self-timer, turned upright with the device.
 */
public class DelayTimerView extends TextView {

    public DelayTimerView(Context context) {
        super(context);
    }

    public DelayTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degree) {
        setRotation(-degree);
    }

    public void showSeconds(int seconds) {
        setText(String.valueOf(seconds));
        setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden number takes no layout space.
     */
    public void hide() {
        setVisibility(View.GONE);
    }
}
