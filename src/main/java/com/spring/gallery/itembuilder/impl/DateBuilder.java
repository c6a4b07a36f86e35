package com.spring.gallery.itembuilder.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.spring.gallery.GalleryUtil;

/**
 * Keeps the PhotoDateInfo it was built with. Every callback keeps the base behaviour: no view
 * holder and view type 0.
 */
public class DateBuilder extends AbstractItemBuilder {
    GalleryUtil.PhotoDateInfo dateInfo = null;
    public DateBuilder(Activity activity, GalleryUtil.PhotoDateInfo dName) {
        super(activity);
        this.dateInfo = dName;
    }

    @Override
    public void initWithContext(Activity act) {
        super.initWithContext(act);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, int supportedPosition) {
        return null;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void clickAction(Context context) {

    }

    @Override
    public void destory() {
    }
}
