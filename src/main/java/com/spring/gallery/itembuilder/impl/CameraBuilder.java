/*
 * Builds and binds the grid's camera tile for a RecyclerView adapter. onCreateViewHolder inflates
 * the ads-row layout into a SingleCameraViewHolder. onBindViewHolder hides that layout's rv_photo
 * list and makes the camera button post an event on the default EventBus, without opening anything
 * itself.
 */
package com.spring.gallery.itembuilder.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spring.gallery.messageevent.ToCameraEvent;
import com.spring.gallery.viewholder.SingleCameraViewHolder;
import com.ufotosoft.gallery.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The camera tile at the top of the grid when no ad is shown, view type 6: a tap posts a
 * ToCameraEvent.
 */
public class CameraBuilder extends AbstractItemBuilder {

    public CameraBuilder(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, int supportedPosition) {
        return new SingleCameraViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_gallery_ads_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        SingleCameraViewHolder cameraHolder = (SingleCameraViewHolder) holder;
        // The layout belongs to the ads row, so its photo list is hidden and only the camera
        // button is left.
        cameraHolder.rv_photo.setVisibility(View.GONE);
        // A new listener is set on each bind, replacing the one a recycled holder had before.
        cameraHolder.mGoToCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ToCameraEvent());
            }
        });
    }

    @Override
    public int getItemViewType() {
        return 6;
    }
}
