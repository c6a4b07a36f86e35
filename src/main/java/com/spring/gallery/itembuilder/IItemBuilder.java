/*
 * Contract for one row of the gallery list: the builder names its view type, creates and binds its
 * view holder, reacts to a click and releases what it holds in destory.
 */
package com.spring.gallery.itembuilder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface IItemBuilder {
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, int supportedPosition);
    public void onBindViewHolder(RecyclerView.ViewHolder holder);
    public void initWithContext(Activity act);
    public void clickAction(Context context);
    public int getItemViewType();
    public void destory();
}
