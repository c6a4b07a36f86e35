/*
 * Shows one gallery thumbnail under a selection overlay. Each constructor inflates imageitem_view
 * into this frame and looks up the source and overlay image views, and loadBmp hands the source
 * view to GalleryUtil for loading.
 */
package com.spring.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ufotosoft.gallery.R;

public class ImageItemView extends FrameLayout {

    private ImageView mIvSrc = null;
    private ImageView mIvSel = null;

    public ImageItemView(Context context) {
        super(context);
        initControls();
    }

    /**
     * Only this XML constructor reads the imagesel attribute, falling back to
     * glimage_item_selector, and it recycles the styled array after use.
     */
    public ImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControls();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ImageItemView);
        int resid = typedArray.getResourceId(R.styleable.ImageItemView_imagesel, R.drawable.glimage_item_selector);
        setSelectImage(resid);
        typedArray.recycle();
    }

    public ImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initControls();
    }

    /**
     * Sets the overlay drawable; it relies on initControls having run, which every constructor
     * does first.
     */
    public void setSelectImage(int resId) {
        mIvSel.setImageResource(resId);
    }

    private void initControls() {
        inflate(getContext(), R.layout.imageitem_view, this);
        mIvSrc = (ImageView) findViewById(R.id.imageview);
        mIvSel = (ImageView) findViewById(R.id.imageview_sel);
    }

    public void loadBmp(String path, Bitmap bitmap) {
        GalleryUtil.getInstance(getContext()).loadBitmap(path, mIvSrc, bitmap);
    }
}
