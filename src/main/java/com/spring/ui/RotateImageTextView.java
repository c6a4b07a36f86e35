/*
 * Builds a centered horizontal row of an optional round yellow dot followed by white text with a
 * black shadow. Both child views are created once in the constructor, so the setters only change
 * the dot's visibility and the text's content and size.
 */
package com.spring.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.util.DensityUtil;

/**
 * A hint shown over the preview, turned with the device: a text, optionally after a small light
 * icon (used for the brightness hint).
 */
public class RotateImageTextView extends LinearLayout {
    private final View mLightIcon;
    private final TextView mText;

    public RotateImageTextView(Context context) {
        this(context, null);
    }

    public RotateImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The same pixel size sets the dot's width and height and its right margin (half of it,
        // rounded down). So a 16 dp dot is followed by an 8 dp gap before the text.
        int iconSize = DensityUtil.dip2px(context, 16);
        mLightIcon = new View(context);
        GradientDrawable light = new GradientDrawable();
        light.setShape(GradientDrawable.OVAL);
        light.setColor(0xFFFFEB3B);
        mLightIcon.setBackground(light);
        // GONE rather than INVISIBLE, so the hidden dot takes no room and the text stays centered
        // alone.
        mLightIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = iconSize / 2;
        addView(mLightIcon, iconParams);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the text at the given size in sp.
     */
    public void setTextSizeAndTxt(int size, String text) {
        // COMPLEX_UNIT_SP scales the size with the user's font setting.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mText.setText(text);
    }

    public void setLightIconVisible(boolean visible) {
        mLightIcon.setVisibility(visible ? VISIBLE : GONE);
    }
}
