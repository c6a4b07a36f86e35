/*
 * Sets up a list row whose height is a quarter of the screen width and which contains a nested
 * four-column vertical photo grid. One row of the grid therefore fits the row exactly. The grid's
 * layout manager is attached here, so only an adapter needs to be supplied later.
 */
package com.spring.gallery.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.spring.gallery.GridLayoutManagerPlus;
import com.spring.util.ScreenSizeUtil;
import com.ufotosoft.gallery.R;

public class PhotoParentLayoutViewHolder extends RecyclerView.ViewHolder{
	private Context mContext = null;
	final public RecyclerView rv_photo;
	public PhotoParentLayoutViewHolder(Context context,View itemView) {
		super(itemView);
		mContext = context;
		ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
		// A 1080-pixel-wide screen gives 270, the side of one of the four columns; the item view
		// must already carry layout params.
		layoutParams.height = ScreenSizeUtil.getScreenWidth()/4;
		itemView.setLayoutParams(layoutParams);
		
		rv_photo = (RecyclerView)itemView.findViewById(R.id.rv_photos);
		rv_photo.setLayoutManager(new GridLayoutManagerPlus(mContext,4,LinearLayoutManager.VERTICAL,false));
	}
}
