/*
 * Adds no behaviour of its own to RecyclerView. Its three constructors pass straight through, so
 * it can be created in code or inflated from a layout, with or without a default style.
 */
package com.spring.beautycontest.ui.widget.cardswipelayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView that holds a card stack (see CardLayoutManager).
 */
public class CardRecyclerView extends RecyclerView {

    public CardRecyclerView(Context context) {
        super(context);
    }

    public CardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
