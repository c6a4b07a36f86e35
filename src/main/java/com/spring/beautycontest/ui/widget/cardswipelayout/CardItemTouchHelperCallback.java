/*
 * Drives the card stack's swipes through ItemTouchHelper: it tilts the top card while it is
 * dragged and, once a swipe completes, removes index 0 from the shared data list. A drag starts
 * only when CardLayoutManager's touch listener calls startSwipe. handleCardSwipe instead animates
 * the top view itself and goes through the same onDragged and finishSwipe path. The list must be
 * the one the adapter shows, because the removal followed by notifyDataSetChanged is what brings
 * the next card up.
 */
package com.spring.beautycontest.ui.widget.cardswipelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.List;

/**
 * Swipes the top card of a CardLayoutManager stack left or right, by drag or by handleCardSwipe.
 * A swiped card's item is removed from the list given here (the adapter's own list) and reported
 * to the OnSwipeListener; when the list is empty, onSwipedClear follows.
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    /** Directions reported while dragging. */
    public static final int SWIPING_NONE = 1;
    public static final int SWIPING_LEFT = ItemTouchHelper.LEFT;
    public static final int SWIPING_RIGHT = ItemTouchHelper.RIGHT;
    /** Directions reported once swiped. */
    public static final int SWIPED_LEFT = 1;
    public static final int SWIPED_RIGHT = 4;

    private static final float MAX_ROTATION = 15f;
    /**
     * 0.5 is both the swipe threshold returned to ItemTouchHelper and, in onDragged, the fraction
     * of the RecyclerView's width at which the tilt reaches MAX_ROTATION.
     */
    private static final float SWIPE_THRESHOLD = 0.5f;

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mAdapter;
    private final List<T> mDataList;
    private OnSwipeListener<T> mListener;
    private boolean mAnimating = false;

    public CardItemTouchHelperCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, List<T> dataList) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mDataList = dataList;
    }

    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only the card at adapter position 0, the top of the stack, gets swipe flags; the others
        // get none, so ItemTouchHelper will not start a swipe on them.
        int swipeFlags = viewHolder.getAdapterPosition() == 0 ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Returning false stops ItemTouchHelper from starting swipes through its own touch
        // detection, so they start only through startSwipe.
        return false;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return SWIPE_THRESHOLD;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The departing card's touch listener is removed so that card cannot call startSwipe again
        // before the relayout.
        viewHolder.itemView.setOnTouchListener(null);
        finishSwipe(viewHolder, direction == ItemTouchHelper.LEFT ? SWIPED_LEFT : SWIPED_RIGHT);
    }

    private void finishSwipe(RecyclerView.ViewHolder viewHolder, int swipedDirection) {
        // Guards against a swipe finishing after the list is already empty, where remove(0) would
        // throw.
        if (mDataList.isEmpty()) {
            return;
        }
        T removed = mDataList.remove(0);
        // The whole set is bound again rather than one removal, so CardLayoutManager lays out the
        // stack again with the next item on top and the depths shifted.
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSwiped(viewHolder, removed, swipedDirection);
            if (mDataList.isEmpty()) {
                mListener.onSwipedClear();
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            onDragged(viewHolder, dX);
        }
    }

    /**
     * Tilts the top card by how far it is out, and reports it.
     */
    private void onDragged(RecyclerView.ViewHolder viewHolder, float dX) {
        View itemView = viewHolder.itemView;
        float threshold = mRecyclerView.getWidth() * SWIPE_THRESHOLD;
        // A zero width would divide by zero, so the ratio stays 0. Example: width 1000 gives
        // threshold 500; dX 250 gives ratio 0.5 and a 7.5 degree tilt, while dX -800 gives -1.6,
        // which is clamped to -1 and -15 degrees.
        float ratio = threshold <= 0 ? 0 : dX / threshold;
        ratio = Math.max(-1f, Math.min(1f, ratio));
        itemView.setRotation(ratio * MAX_ROTATION);
        if (mListener != null) {
            int direction = ratio < 0 ? SWIPING_LEFT : ratio > 0 ? SWIPING_RIGHT : SWIPING_NONE;
            mListener.onSwiping(viewHolder, ratio, direction);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the card settles, whether it was swiped away or sprang back, so the tilt is
        // undone and the listener is told ratio 0.
        viewHolder.itemView.setRotation(0f);
        if (mListener != null) {
            mListener.onSwiping(viewHolder, 0f, SWIPING_NONE);
        }
    }

    /**
     * Swipes the top card out without a drag: ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
     * over the given time.
     */
    public void handleCardSwipe(final int flag, long duration) {
        if (mAnimating || mRecyclerView.getChildCount() == 0 || mDataList.isEmpty()) {
            return;
        }
        // The top card is the last child because CardLayoutManager adds the bottom card first.
        final View topView = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
        final RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(topView);
        if (viewHolder == null || viewHolder.getAdapterPosition() != 0) {
            return;
        }
        // The card travels one and a half widths, past the edge: with width 1000, a left swipe
        // ends at -1500.
        final float target = (flag == ItemTouchHelper.LEFT ? -1 : 1) * mRecyclerView.getWidth() * 1.5f;
        // The flag is set before start and cleared at the end. While one animation runs, further
        // calls are ignored, so repeated taps cannot remove two items.
        mAnimating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dX = (Float) animation.getAnimatedValue();
                topView.setTranslationX(dX);
                onDragged(viewHolder, dX);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // The view is straightened before finishSwipe because the same view may be reused
                // for another card after the relayout.
                topView.setTranslationX(0f);
                topView.setRotation(0f);
                topView.setOnTouchListener(null);
                finishSwipe(viewHolder, flag == ItemTouchHelper.LEFT ? SWIPED_LEFT : SWIPED_RIGHT);
            }
        });
        animator.start();
    }
}
