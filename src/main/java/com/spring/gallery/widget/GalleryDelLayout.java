/*
 * Shows the trash photos as a single horizontal strip inside a RecyclerView. Each photo is a
 * square whose side comes from the layout_height attribute in the layout XML when that can be
 * parsed, and otherwise from one fifth of the screen width. updateData creates the PhotoAdapter on
 * its first call and passes later lists to that same adapter. The style controller methods report
 * the DEL style, turn off long click and browsing, and keep no edit list.
 */
package com.spring.gallery.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.spring.gallery.GalleryUtil;
import com.spring.gallery.IStyleController;
import com.spring.gallery.Style;
import com.spring.gallery.adapter.PhotoAdapter;
import com.spring.util.DensityUtil;

import java.util.List;

/***
 * 垃圾篓模式
 * @see IStyleController
 */
public class GalleryDelLayout extends RecyclerView implements IStyleController{
	
	public static final String TAG = GalleryDelLayout.class.getName();
	
	/**
	 * This is static and public, so a change affects every instance created after it; it sets the
	 * default item side as the screen width divided by this count.
	 */
	public static int mPhotoColumn = 5;
	public int mPhotoItemWidth;
	
    /****************************************************************************
	 *                                  成员控件 
	 ****************************************************************************/
	private Context mContext = null;
	/**
	 * The context is cast to Activity without a check, so this view can only be inflated from an
	 * Activity context.
	 */
	private Activity mActivity = null;

	/******************************************
	 *									 视图控制器
	 ******************************************
	 */
	private PhotoAdapter mPhotoAdapter = null;
	

	public GalleryDelLayout(Context context) {
		super(context);
		mActivity = (Activity) context;
		mContext = context;
		initControls(null);
	}

	public GalleryDelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mActivity = (Activity) context;
		mContext = context;
		initControls(attrs);
	}
	public GalleryDelLayout(Context context,@Nullable AttributeSet attrs) {
		this(context,attrs, 0);
	}
	
	private void initControls(AttributeSet attrs) {
		// The column default is set first, so it stays in effect whenever the XML height cannot be
		// used, for example 1080 / 5 = 216.
		mPhotoItemWidth = getResources().getDisplayMetrics().widthPixels/mPhotoColumn;
		setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
		try{
			if(null != attrs) {
				// The raw XML text is read, such as "80dp", "80dip" or "120px". "80dp" splits to
				// "80" and goes through DensityUtil.dip2px. "120px" is taken as 120. Values such
				// as "match_parent" match no suffix, and text that fails to parse is caught below;
				// both leave the column default.
				String height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
				if(null != height) {
					if(height.contains("dp"))
					{
						String[] ary = height.split("dp");
						if(null != ary && null != ary[0])
						{
							mPhotoItemWidth = DensityUtil.dip2px(getContext(), Float.valueOf(ary[0]));
						}
					}
					else if(height.contains("dip"))
					{
						String[] ary = height.split("dip");
						if(null != ary && null != ary[0])
						{
							mPhotoItemWidth = DensityUtil.dip2px(getContext(), Float.valueOf(ary[0]));
						}
					}
					else if(height.contains("px"))
					{
						String[] ary = height.split("px");
						if(null != ary && null != ary[0])
						{
							mPhotoItemWidth = Integer.valueOf(ary[0]);
						}
					}
				}
			}
		} catch(NumberFormatException exc){
			
		}
		catch(NullPointerException nullExc){
			
		}
		catch(Exception exc)
		{
			
		}
	}
	
	/**
	 * Copies the item side into this strip's height so one row of square items fills it exactly;
	 * the view must already have layout params.
	 */
	public void setLayoutParams() {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = mPhotoItemWidth;
		this.setLayoutParams(params);
	}
	/**
	 * A null list is ignored. The adapter receives mPhotoItemWidth only when it is created on the
	 * first call, so later calls only swap the data through updateImg.
	 */
	public void updateData(List<GalleryUtil.PhotoInfo> list) { //传入的是垃圾篓的所有照片
		if(null != list) {
			if(null == mPhotoAdapter) {
				mPhotoAdapter = new PhotoAdapter(mActivity,this, mPhotoItemWidth,list);
				this.setAdapter(mPhotoAdapter);
			}else {
				mPhotoAdapter.updateImg(list);
			}
		}
	}

	@Override
	public Style getStyle() {
		return Style.DEL;
	}

	@Override
	public boolean changeMode() {
		return false;
	}

	@Override
	public boolean isNormalMode() {
		return false;
	}

	@Override
	public boolean containsInEditList(GalleryUtil.PhotoInfo info) {
		return false;
	}

	@Override
	public void addIntoEditList(GalleryUtil.PhotoInfo info) {
		
	}

	@Override
	public void removeFromEditList(GalleryUtil.PhotoInfo info) {
		
	}

	@Override
	public List<GalleryUtil.PhotoInfo> getEditList() {
		return null;
	}

	@Override
	public boolean enableLongClick() {
		return false;
	}

	@Override
	public boolean enableBrowse() {
		return false;
	}
}
