package com.spring.makeup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The Valentine's Day entry icon on the home screen (iv_valentine_entry). It starts hidden;
 * the home buttons show it when the server switches the entry on.
 */
public class ValentineImageView extends ImageView {
    public ValentineImageView(Context context) {
        super(context);
    }

    public ValentineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValentineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
