/*
 * Builds the ads row, view type 4, whose camera button posts a ToCameraEvent on the default
 * EventBus. firstItemAds is created only in initWithContext, and onCreateViewHolder inflates
 * through its activity, so initWithContext must run before the first holder is made; destory later
 * releases those ads. Clicks on the row itself only log.
 */
package com.spring.gallery.itembuilder.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.spring.ads.gallery.GalleryFirstItemAds;
import com.spring.gallery.itembuilder.IItemBuilder;
import com.spring.gallery.messageevent.ToCameraEvent;
import com.spring.util.DensityUtil;
import com.spring.util.ScreenSizeUtil;
import com.ufotosoft.gallery.R;

import org.greenrobot.eventbus.EventBus;

public class AdBuilder extends AbstractItemBuilder {
    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView rv_photo;
        public final RelativeLayout mAdsContainer;
        public final ImageView mGoToCamera;
        public AdsViewHolder(View itemView, int position) {
            super(itemView);
            // The row is square-cell sized: half the screen width less 5dp; on a 1080px screen
            // where 5dp is 15px, that is (1080 - 15) / 2 = 532px tall.
            itemView.getLayoutParams().height = (ScreenSizeUtil.getScreenWidth() -
                    DensityUtil.dip2px(itemView.getContext(), 5)) / 2;
            rv_photo = (RecyclerView) itemView.findViewById(R.id.rv_photos);
            mAdsContainer = (RelativeLayout) itemView.findViewById(R.id.ads_container);
            mGoToCamera = (ImageView) itemView.findViewById(R.id.go_to_camera);
        }
    }


    GalleryFirstItemAds firstItemAds = null;
    IItemBuilder nextBuilder = null;
    public AdBuilder(Activity activity, IItemBuilder nextBuilder) {
        super(activity);
        this.nextBuilder = nextBuilder;
    }

    @Override
    public void initWithContext(Activity act) {
        super.initWithContext(act);
        firstItemAds = new GalleryFirstItemAds(act);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, int supportedPosition) {
        // Fails with a NullPointerException if initWithContext has not yet created firstItemAds.
        return new AdsViewHolder(LayoutInflater.from(firstItemAds.getActivity()).inflate(
                R.layout.item_gallery_ads_recyclerview, parent, false), supportedPosition);
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ((AdsViewHolder) holder).mGoToCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ToCameraEvent());
            }
        });
    }

    @Override
    public void clickAction(Context context) {
        Log.e("galleryDev", "adBuilder clickAction");
    }

    @Override
    public void destory() {
        // The null check covers a builder destroyed before initWithContext ran.
        if (firstItemAds != null) {
            firstItemAds.destroy();
        }
    }
}
