/*
 * Binds each Collage to a CollageListItemView and marks the one at mSelectedIndex as selected. A
 * tap and setCollage both go through onItemClick, which checks the lock type. A locked layout only
 * reaches onLockClick. A free layout moves the selection, redraws the list and then reaches
 * onNormalClick.
 */
package com.spring.makeup.viewmode;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.spring.collage.Collage;
import com.spring.collage.CollageListItemView;

import java.util.List;

/**
 * The collage picker list. It marks the selected layout; a tap on a free layout selects it and
 * goes to onNormalClick, a tap on a locked one goes to onLockClick and keeps the selection.
 */
public class CollageRecyclerAdapter extends RecyclerView.Adapter<CollageRecyclerAdapter.ViewHolder> {
    private final Activity mActivity;
    private final List<Collage> mCollages;
    /**
     * An index into mCollages; a value outside 0..size-1 marks no row.
     */
    private int mSelectedIndex;
    private final CollageListItemView.OnCollageClickListener mListener;

    public CollageRecyclerAdapter(Activity activity, List<Collage> collages, int selectedIndex,
                                  CollageListItemView.OnCollageClickListener listener) {
        mActivity = activity;
        mCollages = collages;
        mSelectedIndex = selectedIndex;
        mListener = listener;
    }

    public void setCollageIndex(int index) {
        mSelectedIndex = index;
        // Every row is rebound, so the old row loses its mark and the new one gets it.
        notifyDataSetChanged();
    }

    /**
     * Acts as a tap on the layout with this folder name; nothing happens when none has it.
     */
    public void setCollage(String name) {
        for (int i = 0; i < mCollages.size(); i++) {
            // The first layout with an equal name is taken; any later duplicate is never reached.
            if (mCollages.get(i).getName().equals(name)) {
                onItemClick(i);
                return;
            }
        }
    }

    private void onItemClick(int position) {
        Collage collage = mCollages.get(position);
        // Any non-zero lock type counts as locked, and the selection stays where it was.
        if (collage.getLockType() != 0) {
            mListener.onLockClick(collage);
            return;
        }
        // The selection changes before the listener is told of the new layout.
        setCollageIndex(position);
        mListener.onNormalClick(collage);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new CollageListItemView(mActivity));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItemView.setCollage(mCollages.get(position), position == mSelectedIndex);
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, because rows
                // can move after binding. NO_POSITION means the row has no place in the data at
                // that moment, and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCollages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CollageListItemView mItemView;

        ViewHolder(CollageListItemView itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }
}
