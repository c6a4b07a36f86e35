/*
 * Rebuilds the whole stack on every layout pass: it scraps all attached views, then fetches at
 * most MAX_SHOW_COUNT items, measures them, centres them and offsets each one by depth. Only the
 * top view gets a touch listener, which hands the gesture to the ItemTouchHelper so
 * CardItemTouchHelperCallback can swipe it.
 */
package com.spring.beautycontest.ui.widget.cardswipelayout;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.spring.util.DensityUtil;

/**
 * Lays the items out as a stack of cards: the first item on top, centred, and up to three more
 * below it, each smaller and lower. Touching the top card starts its swipe.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    public static final int MAX_SHOW_COUNT = 4;
    public static final float SCALE_GAP = 0.05f;
    public static final int TRANS_Y_GAP_DP = 10;

    private final RecyclerView mRecyclerView;
    private final ItemTouchHelper mItemTouchHelper;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        mRecyclerView = recyclerView;
        mItemTouchHelper = itemTouchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int shown = Math.min(count, MAX_SHOW_COUNT);
        // The vertical step between cards in pixels, as DensityUtil.dip2px gives it for
        // TRANS_Y_GAP_DP.
        int gap = DensityUtil.dip2px(mRecyclerView.getContext(), TRANS_Y_GAP_DP);
        // Bottom card first, so the top card is added last and drawn over the others.
        for (int position = shown - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            // Each card is centred and then raised by one gap, leaving room for the deeper cards'
            // downward offsets, and top is never below 0. With height 1000, a card 600 high and
            // gap 30, top is 170.
            int top = Math.max(0, (getHeight() - height) / 2 - gap);
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            // Depth stops at 2. Positions 0 to 3 get scales 1, 0.95, 0.90, 0.90 and offsets of 0,
            // 1, 2, 2 gaps, so the fourth card sits exactly behind the third.
            int level = Math.min(position, MAX_SHOW_COUNT - 2);
            view.setScaleX(1 - SCALE_GAP * level);
            view.setScaleY(1 - SCALE_GAP * level);
            view.setTranslationY(gap * level);
            // A recycled view may still carry an earlier card's tilt or offset, so both are reset.
            view.setTranslationX(0);
            view.setRotation(0);
            if (position == 0) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            mItemTouchHelper.startSwipe(mRecyclerView.getChildViewHolder(v));
                        }
                        // Returning false leaves the event unconsumed; the listener only starts
                        // the swipe.
                        return false;
                    }
                });
            } else {
                // Views change positions when recycled, so a lower card must lose any listener
                // left from when it was on top.
                view.setOnTouchListener(null);
            }
        }
    }
}
