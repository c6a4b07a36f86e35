package com.spring.makeup.viewmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of extra camera switches under the top bar (touch capture, timer, blur, vignette).
 */
public class TopMoreListView extends LinearLayout {
    public TopMoreListView(Context context) {
        super(context);
    }

    public TopMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
