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
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture may have another aspect ratio, so the next layout sizes the view again.
        mHasResized = false;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        if (!mHasResized) {
            resize();
        }
    }

    private void resize() {
        // With no drawable or zero width the flag stays clear, so a later layout tries again. It
        // is set before setLayoutParams, so the layout pass that follows does not resize again.
        Drawable d = getDrawable();
        int width, height;
        if (d != null && getMeasuredWidth() != 0) {
            mHasResized = true;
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
