/*
 * Reuses the ads row setup unchanged, then only moves the camera button down by changing its top
 * margin.
 */
package com.spring.gallery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.spring.util.DensityUtil;

public class SingleCameraViewHolder extends AdsViewHolder {
	public SingleCameraViewHolder(Context context, View itemView) {
		super(context, itemView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGoToCamera
				.getLayoutParams();
		// This works only if the button's parent is a RelativeLayout, because the params are cast
		// to that type.
		params.topMargin = DensityUtil.dip2px(context, 7.5f);
	}
}
