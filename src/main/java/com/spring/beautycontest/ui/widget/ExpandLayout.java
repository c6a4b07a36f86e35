/*
 * Inflates a fixed layout into a vertical panel and keeps one flag, mExpanded. That flag decides
 * whether the details block, which holds the winning and tips texts, is shown, and which toggle
 * label appears. The setters each fill one text; a click anywhere on the panel flips the flag and
 * applies it again.
 */
package com.spring.beautycontest.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.makeup.R;

/**
 * The campaign rules panel: a title and a description that are always shown, and the winning and
 * tips texts that a tap on the panel shows or hides.
 */
public class ExpandLayout extends LinearLayout implements View.OnClickListener {

    public enum TYPE {
        WINNING,
        TIPS
    }

    private TextView mTitle;
    private TextView mDescription;
    private TextView mWinning;
    private TextView mTips;
    private TextView mToggle;
    private View mDetails;
    private boolean mExpanded = false;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_bct_expand, this, true);
        mTitle = (TextView) findViewById(R.id.tv_expand_title);
        mDescription = (TextView) findViewById(R.id.tv_expand_description);
        mWinning = (TextView) findViewById(R.id.tv_expand_winning);
        mTips = (TextView) findViewById(R.id.tv_expand_tips);
        mToggle = (TextView) findViewById(R.id.tv_expand_toggle);
        mDetails = findViewById(R.id.ll_expand_details);
        setOnClickListener(this);
        // Applying the flag here makes a new panel start collapsed, with the details hidden and
        // the expand-more label set, before any click.
        applyExpanded();
    }

    public void setTitle(String title) {
        setOrHide(mTitle, title);
    }

    public void setDescription(String description) {
        setOrHide(mDescription, description);
    }

    /**
     * Any type other than WINNING fills the tips text.
     */
    public void setText(String text, TYPE type) {
        setOrHide(type == TYPE.WINNING ? mWinning : mTips, text);
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        applyExpanded();
    }

    private void applyExpanded() {
        mDetails.setVisibility(mExpanded ? VISIBLE : GONE);
        mToggle.setText(mExpanded ? R.string.bct_expand_less : R.string.bct_expand_more);
    }

    /**
     * Null or empty text hides its view with GONE, so it takes no room; any other text shows the
     * view again, so a setter can be called more than once with different values.
     */
    private static void setOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
