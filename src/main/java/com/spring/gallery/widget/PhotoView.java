/*
 * Draws a photo cell by painting its own drawables rather than calling ImageView's drawing. The
 * image is inset by a padding that depends on the type: zero in normal mode and a small fixed
 * inset in trash mode. Image loading is driven through three callbacks. onPrepareLoad shows a
 * placeholder, onBitmapLoaded installs the loaded bitmap, and onBitmapFailed decodes the file set
 * by setPath itself and crops it to a centered square. In normal mode a selected cell gets a
 * filled rectangle in the bound color and a check icon at its bottom-right. Any other type instead
 * gets the delete icon in the top-right corner.
 */
package com.spring.gallery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cam001.util.BitmapUtil;
import com.spring.util.DensityUtil;
import com.ufotosoft.gallery.R;

public class PhotoView extends ImageView {
	public static final int TYPE_NORMAL = 1;// 普通模式
	public static final int TYPE_DEL = 2;// 垃圾篓模式

	/**
	 * Both paddings are static and shared by all instances; mNormalPadding is never changed from
	 * 0, and mDelPadding is recomputed by every init.
	 */
	private static int mNormalPadding = 0;
	private static int mDelPadding = 0;

	private String mPath;
	/****************************************************************************
	 * 参数
	 ****************************************************************************/
	private int mType = TYPE_NORMAL;
	private int mBoundColor = Color.RED;
	/******************************************
	 * 资源
	 ******************************************
	 */
	private Drawable mCheckedDrawable = null;// 选择图片
	private Drawable mBmpDrawable = null;// 原始图片
	private Drawable mPlaceHolderDrawable = null;// 预览图片
	private Drawable mDelDrawable = null;// 清空图片

	/******************************************
	 * 临时变量
	 ******************************************
	 */
	// 内边距
	private float mPadding = 0;

	private Paint mPaint = null;

	// 状态
	private boolean mSelect = false;

	// 边界
	private int mCheckPaddingBottom = 0;
	private int mCheckPaddingRight = 0;

	public PhotoView(Context context) {
		super(context);
		init(null, 0);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 *            普通模式/垃圾篓模式
	 */
	public void setType(int type) {
		// No invalidate happens here, so the new type shows on the next draw.
		mType = type;
	}

	private void init(AttributeSet attrs, int defStyle) {
		// These inset values in pixels come from DensityUtil.dip2px and are computed once per
		// view, because onDraw uses them on every draw.
		mDelPadding = DensityUtil.dip2px(getContext(), 5);
		mCheckPaddingBottom = DensityUtil.dip2px(getContext(), 10);
		mCheckPaddingRight = DensityUtil.dip2px(getContext(), 12.5f);

		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.PhotoView, defStyle, 0);
		mBoundColor = a.getColor(R.styleable.PhotoView_boundColor, mBoundColor);

		if (a.hasValue(R.styleable.PhotoView_checkedDrawable)) {// 选中图标
			mCheckedDrawable = a
					.getDrawable(R.styleable.PhotoView_checkedDrawable);
			// Setting the callback lets the drawable ask this view to redraw itself when its state
			// changes.
			mCheckedDrawable.setCallback(this);
		}
		// The TypedArray must be recycled once the values are read, and it must not be used after
		// this.
		a.recycle();

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);// 实心
		// mPadding is still 0 here, and the FILL style ignores stroke width, so the selection
		// rectangle is a solid fill.
		mPaint.setStrokeWidth(mPadding * 2);// 描绘的笔触宽度
		mPaint.setColor(mBoundColor);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null != getDrawable()) {
			// An image set through the standard ImageView setters replaces a bitmap delivered by
			// the load callbacks on every draw.
			mBmpDrawable = getDrawable();
		}
		
		switch (mType) {
			case TYPE_NORMAL:
				// 普通模式
				mPadding = mNormalPadding;
				break;
			case TYPE_DEL:
				// 垃圾篓模式
				mPadding = mDelPadding;
				break;
			// An unknown type keeps the padding from the previous draw.
			default:
				break;
		}

		// For a 216-pixel view with a 10-pixel inset, the inner size is 196, so the image bounds
		// are (10,10)-(206,206).
		int width = (int) (getWidth() - mPadding - mPadding);
		int height = (int) (getHeight() - mPadding - mPadding);

		// 绘制真实图片
		if (null != mBmpDrawable) {
            //设置图片显示的边界范围
			mBmpDrawable.setBounds((int) (mPadding), (int) (mPadding),
					(int) (mPadding) + width, (int) (mPadding) + height);
			mBmpDrawable.draw(canvas); //绘制图片
		}
		// 绘制预览图
		else if (null != mPlaceHolderDrawable) {
			mPlaceHolderDrawable.setBounds((int) mPadding, (int) mPadding,
					(int) (mPadding) + width, (int) (mPadding) + height);
			mPlaceHolderDrawable.draw(canvas);
		}
		
		// 普通模式绘制边界和勾选按钮
		if (mType == TYPE_NORMAL) {
			// 绘制边界
			if (mSelect) {
				// The rectangle is filled and drawn after the image, so it covers the whole inner
				// area in the bound color, and the check icon is drawn on top of it.
				canvas.drawRect(mPadding, mPadding, mPadding + width, mPadding + height,
						mPaint);

				// 绘制勾选
				if (null != mCheckedDrawable) {
					// The icon is placed at its natural size with its right and bottom edges
					// pulled in by the check margins. With an inner width of 216, no inset, a
					// 40-pixel icon and a 37-pixel right margin, it spans x 139 to 179.
					mCheckedDrawable.setBounds((int) mPadding + width
							- mCheckedDrawable.getIntrinsicWidth()
							- mCheckPaddingRight,
						(int) mPadding +  height
								- mCheckedDrawable.getIntrinsicHeight()
								- mCheckPaddingBottom,
						(int) mPadding + width - mCheckPaddingRight,
						(int) mPadding + height - mCheckPaddingBottom);

					mCheckedDrawable.draw(canvas);
				}
			}

		}
		// 垃圾篓模式绘制
		else {
			// 绘制清空图标
			if (null != mDelDrawable) {
				// width + 2 * mPadding equals the full view width (apart from float truncation),
				// so the icon sits flush with the top-right corner, over the inset and not inside
				// it.
				mDelDrawable.setBounds((int) (width - mDelDrawable
						.getIntrinsicWidth() + mPadding * 2), 0,
						(int) (width + mPadding * 2),
						mDelDrawable.getIntrinsicHeight());

				mDelDrawable.draw(canvas);
			}
		}
	}

	/**
	 * @return the boundColor
	 */
	public int getBoundColor() {
		return mBoundColor;
	}

	/**
	 * @param boundColor
	 *            the boundColor to set
	 */
	public void setBoundColor(int boundColor) {
		mBoundColor = boundColor;
		// The paint keeps its own copy of the color, so it must be updated too, or the selection
		// fill would keep the old color.
		mPaint.setColor(mBoundColor);
	}

	/**
	 * @return the checkedDrawable
	 */
	public Drawable getCheckedDrawable() {
		return mCheckedDrawable;
	}

	/**
	 * @param checkedDrawable
	 *            the checkedDrawable to set
	 */
	public void setCheckedDrawable(Drawable checkedDrawable) {
		// No callback or invalidate is set here, unlike the drawable from XML; the icon appears on
		// the next draw.
		this.mCheckedDrawable = checkedDrawable;
	}

	/**
	 * 设置删除的DRAWABLE
	 * 
	 * @param delDrawable
	 */
	public void setDelDrawable(Drawable delDrawable) {
		this.mDelDrawable = delDrawable;
	}

	public void onBitmapLoaded(Bitmap bitmap) {
		// The bitmap drawable is rebuilt on each load and invalidate triggers a redraw;
		// getDrawable() still wins if an image was also set through ImageView.
		mBmpDrawable = new BitmapDrawable(bitmap);
		invalidate();
	}

	public void onBitmapFailed(Drawable errorDrawable) {
		try {
			// The fallback runs only if setPath was given a path. Otherwise the view keeps
			// whatever it showed before.
			if (null != mPath) {
				int size = DensityUtil.dip2px(getContext(), 60);
				Bitmap bmp = BitmapUtil.getBitmap(mPath, size, size);
				if (null != bmp) {
					int width = bmp.getWidth();
					int height = bmp.getHeight();
					if (width != height) {
						// 裁剪为居中的正方形
						int min = Math.min(width, height);
						// The longer side is cropped evenly from both ends. An 80x60 bitmap gives
						// min 60 and an x offset of 10, leaving a 60x60 square. The uncropped
						// bitmap is recycled right after the copy is made.
						Bitmap thumb = Bitmap.createBitmap(bmp, (width - min) / 2, (height - min) / 2, min, min);
						bmp.recycle();
						bmp = thumb;
					}

					mBmpDrawable = new BitmapDrawable(bmp);
					invalidate();
				}
			}
		} catch (OutOfMemoryError err) {
			
		} catch (Exception exc) {
			
		}

	}

	public void onPrepareLoad(Drawable placeHolderDrawable) {
		mPlaceHolderDrawable = placeHolderDrawable;
		// The old bitmap is cleared so that onDraw falls through to the placeholder until a load
		// callback supplies a new image.
		mBmpDrawable = null;

		invalidate();
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	/**
	 * 设置图片选择
	 * 
	 * @param select
	 *            是否选择
	 */
	public void setSelect(boolean select) {
		// The selected state changes only the normal-mode drawing, and invalidate makes the change
		// show at once.
		mSelect = select;
		invalidate();
	}

	public void setPath(String path) {
		// Only onBitmapFailed reads this path, as the file to decode when loading fails.
		mPath = path;
	}
}
