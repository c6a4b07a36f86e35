package com.spring.filter.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The horizontal filter strip. Its first item is the store button.
 */
public class FilterListView extends RecyclerView {
    private LinearLayoutManager mLayoutManager;
    private OnFilterStoreListeren mStoreListener;
    private String mNewFilterList = "";

    public interface OnFilterStoreListeren {
        void onStoreClick();
    }

    public FilterListView(Context context) {
        this(context, null);
    }

    public FilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
    }

    public void setAdapter(FilterRecyclerAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Names of the packs to mark as new, separated by ";" or ",".
     */
    public void setNewFilterList(String names) {
        mNewFilterList = names == null ? "" : names;
        if (getAdapter() instanceof FilterRecyclerAdapter) {
            ((FilterRecyclerAdapter) getAdapter()).setNewFilterNameList(mNewFilterList);
        }
    }

    public void setOnStoreListeren(OnFilterStoreListeren listener) {
        mStoreListener = listener;
    }

    void onStoreClick() {
        if (mStoreListener != null) {
            mStoreListener.onStoreClick();
        }
    }

    /**
     * A new favourite goes to the front of the list, so the strip shows the front.
     */
    public void onFavoriteAdded() {
        scrollToPosition(0);
    }

    public int getFirstVisibleItemPosition() {
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisibleItemPosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }
}
