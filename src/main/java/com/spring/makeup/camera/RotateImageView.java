package com.spring.makeup.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that turns with the device: setOrientation(degree, animate) turns its content to the
 * given degree, animated over 200 ms or at once.
 */
public class RotateImageView extends ImageView {
    private static final long ANIMATION_MS = 200;
    private int mDegree = 0;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degree, boolean animate) {
        degree = ((degree % 360) + 360) % 360;
        if (degree == mDegree) {
            return;
        }
        // Turn the short way round.
        int diff = degree - mDegree;
        if (diff > 180) {
            diff -= 360;
        } else if (diff < -180) {
            diff += 360;
        }
        float target = getRotation() + diff;
        mDegree = degree;
        animate().cancel();
        if (animate) {
            animate().rotation(target).setDuration(ANIMATION_MS).start();
        } else {
            setRotation(target);
        }
    }
}
