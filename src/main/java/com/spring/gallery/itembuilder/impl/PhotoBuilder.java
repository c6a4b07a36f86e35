package com.spring.gallery.itembuilder.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.spring.gallery.GalleryUtil;

import java.util.List;

/**
 * Keeps the photo list by reference. It reports view type 2, creates no view holder, and ignores
 * clicks and binding.
 */
public class PhotoBuilder extends AbstractItemBuilder {
    private Activity mActivity = null;
    private List<GalleryUtil.PhotoInfo> mPhotoInfos = null;

    public PhotoBuilder(Activity activity, List<GalleryUtil.PhotoInfo> photoList) {
        super(activity);
        mPhotoInfos = photoList;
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
        // 2 keeps this type apart from the 0 of DateBuilder and the 4 of AdBuilder.
        return 2;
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
