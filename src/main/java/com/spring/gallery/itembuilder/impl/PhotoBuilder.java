/*
 * Binds one grid row that holds a nested RecyclerView of photos. The first bind of a holder gives
 * its inner list a new PhotoAdapter; later binds of a recycled holder reuse that adapter and hand
 * it this builder's list, so holders move between rows without new adapters.
 */
package com.spring.gallery.itembuilder.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.spring.gallery.GalleryUtil;
import com.spring.gallery.IStyleController;
import com.spring.gallery.adapter.PhotoAdapter;
import com.spring.gallery.viewholder.PhotoParentLayoutViewHolder;
import com.spring.util.ScreenSizeUtil;
import com.ufotosoft.gallery.R;

import java.util.List;

/**
 * One row of the four-column grid, view type 2. Keeps the photo list by reference and shows it
 * through a PhotoAdapter styled by the activity, which must be an IStyleController.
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
        return new PhotoParentLayoutViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_gallery_photo_row, parent, false));
    }


    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        RecyclerView rv = ((PhotoParentLayoutViewHolder) holder).rv_photo;
        // A recycled holder may still carry the adapter of another row; updateImg points it at
        // this row's photos instead.
        if (rv.getAdapter() instanceof PhotoAdapter) {
            ((PhotoAdapter) rv.getAdapter()).updateImg(mPhotoInfos);
        } else {
            // The cast throws ClassCastException unless the activity is an IStyleController; a
            // quarter of the screen width is passed, 270px on a 1080px screen.
            rv.setAdapter(new PhotoAdapter(activity, (IStyleController) activity,
                    ScreenSizeUtil.getScreenWidth() / 4, mPhotoInfos));
        }
    }

    @Override
    public void clickAction(Context context) {

    }

    @Override
    public void destory() {

    }
}
