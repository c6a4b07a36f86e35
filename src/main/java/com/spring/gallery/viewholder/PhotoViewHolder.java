/*
 * Binds a square photo cell that holds a PhotoView and a browse icon, forcing the cell's width and
 * height to the size the caller passes in.
 */
package com.spring.gallery.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.spring.gallery.widget.PhotoView;
import com.ufotosoft.gallery.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
	public PhotoView photoView=null;
	public ImageView ivBrowse = null;
	public PhotoViewHolder(View view,int itemWidth) {
		super(view);
		photoView = (PhotoView) view.findViewById(R.id.photoview);
		ivBrowse = (ImageView)view.findViewById(R.id.iv_browse);	
		// Both sides are set to itemWidth, so an itemWidth of 216 gives a 216x216 cell; the view
		// must already have layout params.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemWidth;
		view.setLayoutParams(layoutParams);
	}
}
