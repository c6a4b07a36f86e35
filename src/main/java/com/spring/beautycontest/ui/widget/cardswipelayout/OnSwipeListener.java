package com.spring.beautycontest.ui.widget.cardswipelayout;

import android.support.v7.widget.RecyclerView;

/**
 * Reports the top card of a card stack while it is dragged and once it is swiped away.
 */
public interface OnSwipeListener<T> {

    /**
     * The top card is being dragged: ratio from -1 (far left) to 1 (far right); direction
     * CardItemTouchHelperCallback.SWIPING_LEFT, SWIPING_RIGHT or SWIPING_NONE.
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * The top card left the stack: its item and CardItemTouchHelperCallback.SWIPED_LEFT or
     * SWIPED_RIGHT.
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    /**
     * The last card left the stack.
     */
    void onSwipedClear();
}
