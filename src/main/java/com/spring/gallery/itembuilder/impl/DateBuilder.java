/*
 * Binds one date header row: it inflates item_gallery_date into a DateViewHolder and sets its text
 * from the PhotoDateInfo given at construction, held by reference. It has no click action and
 * nothing to release.
 */
package com.spring.gallery.itembuilder.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.spring.gallery.GalleryUtil;
import com.spring.gallery.viewholder.DateViewHolder;
import com.ufotosoft.gallery.R;

/**
 * The date row of one day: a DateViewHolder showing the day's name, view type 0.
 */
public class DateBuilder extends AbstractItemBuilder {
    GalleryUtil.PhotoDateInfo dateInfo = null;
    public DateBuilder(Activity activity, GalleryUtil.PhotoDateInfo dateInfo) {
        super(activity);
        this.dateInfo = dateInfo;
    }

    @Override
    public void initWithContext(Activity act) {
        super.initWithContext(act);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, int supportedPosition) {
        // Inflates with the base class's activity, so the constructor's or initWithContext's
        // activity decides the theme used.
        return new DateViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_gallery_date, parent, false));
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ((DateViewHolder) holder).tv_date.setText(dateInfo.dateName);
    }

    @Override
    public void clickAction(Context context) {

    }

    @Override
    public void destory() {
    }
}
