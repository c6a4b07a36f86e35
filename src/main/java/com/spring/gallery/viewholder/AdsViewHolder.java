/*
 * Sets up a list row that pairs a nested two-column vertical photo grid with an ads container and
 * a camera image button. The row and the ads container get the same height: half the screen width
 * after a small gap is taken off. This keeps a grid row and the ad area the same size. The views
 * are looked up once here, so binding code can reach them through the public final fields.
 */
package com.spring.gallery.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.spring.gallery.GridLayoutManagerPlus;
import com.spring.util.DensityUtil;
import com.spring.util.ScreenSizeUtil;
import com.ufotosoft.gallery.R;

public class AdsViewHolder extends RecyclerView.ViewHolder{
	private Context mContext = null;
	final public RecyclerView rv_photo;
	final public RelativeLayout mAdsContainer;
	final public ImageView mGoToCamera;
	
	public AdsViewHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;
		ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
		// Half of the screen width minus the gap from DensityUtil.dip2px for 5; with a 1080-pixel
		// screen and a 15-pixel gap this gives (1080-15)/2 = 532. The params object is changed in
		// place, so itemView must already have layout params.
		layoutParams.height = (ScreenSizeUtil.getScreenWidth() - DensityUtil.dip2px(itemView.getContext(), 5))/2;
		rv_photo = (RecyclerView)itemView.findViewById(R.id.rv_photos);
		rv_photo.setLayoutManager(new GridLayoutManagerPlus(mContext,2,LinearLayoutManager.VERTICAL,false));
		mAdsContainer = (RelativeLayout)itemView.findViewById(R.id.ads_container);
		mAdsContainer.getLayoutParams().height = (ScreenSizeUtil.getScreenWidth() - DensityUtil.dip2px(mContext, 5))/2;
		mGoToCamera = (ImageView)itemView.findViewById(R.id.go_to_camera);
	}
}
