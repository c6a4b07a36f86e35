/*
 * Shows one subscription plan card filled from setPurchaseData, with a selected state and a "most
 * popular" tag.
 */
package com.spring.makeup.subscribe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spring.makeup.R;
import com.spring.util.DensityUtil;

/**
 * One subscription plan card: months, title, price, the "save" label, a selected look and the
 * "most popular" tag, which the quarterly plan carries.
 */
public class PurchaseItemView extends RelativeLayout {
    /**
     * Compared as text, so only the exact string "3" matches; "03" would not.
     */
    private static final String MOST_POPULAR_MONTHS = "3";

    private TextView mTvMonths;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private TextView mTvSave;
    private TextView mTvMostPopular;

    public PurchaseItemView(Context context) {
        this(context, null);
    }

    public PurchaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_purchase_item, this);
        // Padding is set after the background, since setting a background with its own padding can
        // replace the padding already set.
        setBackgroundResource(R.drawable.purchase_item_bg);
        int pad = DensityUtil.dip2px(getContext(), 6);
        setPadding(pad, pad, pad, pad);
        mTvMonths = findViewById(R.id.purchase_months);
        mTvTitle = findViewById(R.id.purchase_title);
        mTvPrice = findViewById(R.id.purchase_price);
        mTvSave = findViewById(R.id.purchase_save);
        mTvMostPopular = findViewById(R.id.purchase_most_popular);
    }

    public void setPurchaseData(String months, int titleResId, String price, String save) {
        mTvMonths.setText(months);
        mTvTitle.setText(titleResId);
        setPrice(price);
        setSAVE(save);
    }

    public void setPurchaseSelected(boolean selected) {
        // Uses the view's selected state, which a ViewGroup passes on to its children.
        setSelected(selected);
    }

    /**
     * Shows the "most popular" tag when the plan of these months is the popular one.
     */
    public void setmTvMostPopular(String months) {
        // INVISIBLE rather than GONE keeps the tag's space, so cards with and without it keep the
        // same layout.
        mTvMostPopular.setVisibility(MOST_POPULAR_MONTHS.equals(months) ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPrice(String price) {
        mTvPrice.setText(price);
    }

    public void setSAVE(String save) {
        mTvSave.setText(save);
    }
}
