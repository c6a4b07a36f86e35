// Stands in for the maker's watermark library: a panel with a "hide" button over a row of
// watermark thumbnails, for picking a watermark on the edit screen.
package com.ufotosoft.watermark;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ufotosoft.R;

/**
 * A vertical panel: a text button above a horizontal list of the factory's watermarks, whose
 * current entry and tap listener it hands on to the adapter.
 */
public class WatermarkListView extends LinearLayout {
    private TextView mDownButton;
    private RecyclerView mRecyclerView;
    private WatermarkRecyclerAdapter mAdapter;

    public WatermarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDownButton = new TextView(context);
        mDownButton.setText(R.string.watermark_list_down);
        addView(mDownButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new WatermarkRecyclerAdapter(context, WatermarkFactory.createWatermarkList());
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCurrentIndex(int index) {
        mAdapter.setCurrentPosition(index);
        mRecyclerView.scrollToPosition(index);
    }

    public void setDownClickListener(OnClickListener listener) {
        mDownButton.setOnClickListener(listener);
    }

    public void setOnWaterSelectedListener(WatermarkRecyclerAdapter.OnWatermarkSelectedListener listener) {
        mAdapter.setOnWatermarkSelectedListener(listener);
    }
}
