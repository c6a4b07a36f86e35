/*
 * Inflates two buttons into a horizontal bar and passes each tap to one optional listener, as this
 * bar's view id plus the button's array index.
 */
package com.spring.beautycontest.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.spring.makeup.R;

/**
 * A bar of two buttons: index 0 (vote) and index 1 (join). A tap reports this bar's id and the
 * button's index.
 */
public class TwoLabelBottomLayout extends LinearLayout {

    public interface checkListener {
        void onLabelLayoutChecked(int viewId, int btnIndex);
    }

    private final View[] mButtons = new View[2];
    private checkListener mCheckListener;

    public TwoLabelBottomLayout(Context context) {
        this(context, null);
    }

    public TwoLabelBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_bct_two_label, this, true);
        mButtons[0] = findViewById(R.id.tv_label_vote);
        mButtons[1] = findViewById(R.id.tv_label_join);
        for (int i = 0; i < mButtons.length; i++) {
            // The anonymous listener captures this final copy of i, so each button reports its own
            // slot and not the loop's last value.
            final int index = i;
            mButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped before setCheckListener is called, or after it is given
                    // null. Passing getId() lets one listener tell several bars apart.
                    if (mCheckListener != null) {
                        mCheckListener.onLabelLayoutChecked(getId(), index);
                    }
                }
            });
        }
    }

    public void setCheckListener(checkListener listener) {
        mCheckListener = listener;
    }

    /**
     * Both buttons are switched together; there is no way to enable just one.
     */
    public void setBtnEnable(boolean enable) {
        for (View button : mButtons) {
            button.setEnabled(enable);
        }
    }
}
