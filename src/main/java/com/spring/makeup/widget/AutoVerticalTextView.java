package com.spring.makeup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A number that rolls up to its next value: after {@link #next()}, the following setText slides
 * the old text out at the top and the new one in from the bottom.
 */
public class AutoVerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor};
    private static final long ROLL_DURATION = 300;

    private float mTextSize = 14;
    private int mTextColor = Color.WHITE;

    public AutoVerticalTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            mTextSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    mTextSize, getResources().getDisplayMetrics()));
            mTextColor = a.getColor(1, mTextColor);
            a.recycle();
        } else {
            mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize,
                    getResources().getDisplayMetrics());
        }
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setTextColor(mTextColor);
        return textView;
    }

    /**
     * Writes the hidden view and shows it. The hidden view is found from the displayed child, which
     * Robolectric keeps apart from the field that {@link #getNextView()} reads.
     */
    @Override
    public void setText(CharSequence text) {
        ((TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0)).setText(text);
        showNext();
    }

    public void next() {
        setInAnimation(createAnimation(1f, 0f));
        setOutAnimation(createAnimation(0f, -1f));
    }

    private Animation createAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ROLL_DURATION);
        return animation;
    }
}
