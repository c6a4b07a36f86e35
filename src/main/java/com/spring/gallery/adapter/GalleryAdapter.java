/*
 * Backs the gallery list with one IItemBuilder per position: row type, holder creation and binding
 * are all handed to that builder. setBuilders releases the old builders with destory before
 * calling initWithContext on the new ones, and destroy releases the current ones when the screen
 * ends, leaving no rows.
 */
package com.spring.gallery.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.spring.gallery.itembuilder.IItemBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's grid: one item builder per row, which makes, binds and types its row.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * Position i of the list is builder i.
     */
    private List<IItemBuilder> mBuilders = new ArrayList<>();

    public GalleryAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Replaces the rows; the old builders are released.
     */
    public void setBuilders(List<IItemBuilder> builders) {
        for (IItemBuilder builder : mBuilders) {
            builder.destory();
        }
        // Keeps the caller's list itself, not a copy.
        mBuilders = builders;
        for (IItemBuilder builder : mBuilders) {
            builder.initWithContext(mActivity);
        }
        notifyDataSetChanged();
    }

    public void destroy() {
        for (IItemBuilder builder : mBuilders) {
            builder.destory();
        }
        mBuilders.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return mBuilders.get(position).getItemViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first builder with the wanted type makes the holder, given its own index.
        // RecyclerView reuses holders across rows of one type, so builders sharing a type must
        // make interchangeable holders.
        for (int i = 0; i < mBuilders.size(); i++) {
            if (mBuilders.get(i).getItemViewType() == viewType) {
                return mBuilders.get(i).onCreateViewHolder(parent, viewType, i);
            }
        }
        // Reached only when no current builder reports this type.
        throw new IllegalStateException("no builder for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mBuilders.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mBuilders.size();
    }
}
