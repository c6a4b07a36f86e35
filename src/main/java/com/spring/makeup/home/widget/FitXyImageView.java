package com.spring.makeup.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sets its own height so the drawable keeps its aspect ratio at the measured width.
 */
public class FitXyImageView extends ImageView {
    private boolean mHasResized = false;

    public FitXyImageView(Context context) {
        super(context);
    }

    public FitXyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        if (!mHasResized) {
            resize();
        }
    }

    private void resize() {
        // The flag is set first, so with no drawable or zero width the view is never resized
        // later. It also stops the layout pass from setLayoutParams from resizing again.
        mHasResized = true;
        Drawable d = getDrawable();
        int width, height;
        if (d != null && getMeasuredWidth() != 0) {
            int originalWidth = d.getIntrinsicWidth();
            int originalHeight = d.getIntrinsicHeight();
            width = getMeasuredWidth();
            // Multiplying before dividing keeps integer precision; a 200x100 drawable at width
            // 1080 gives height 540.
            height = originalHeight * width / originalWidth;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
                setLayoutParams(lp);
            }
        }
    }

}
