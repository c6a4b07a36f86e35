/*
 * Builds a cell in code, 56dp wide, with no layout file. A square frame holds the thumbnail, with
 * the lock mark at its bottom centre and the new mark at its top end, and the name sits below the
 * frame. bind sets the thumbnail, the name, both marks and the selected state for one item, and is
 * called again whenever a recycled cell is reused.
 */
package com.spring.filter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.makeup.R;
import com.spring.util.DensityUtil;

/**
 * One cell of the filter strip: thumbnail, name, and the "locked", "new" and "selected" marks.
 */
public class FilterListItemView extends LinearLayout {
    private ImageView mThumb;
    private TextView mName;
    private TextView mLockMark;
    private TextView mNewMark;

    public FilterListItemView(Context context) {
        this(context, null);
    }

    public FilterListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // dip2px converts 56dp to pixels for this screen. The same size is used for the frame, the
        // thumbnail and the name width, so a long name wraps under the thumbnail.
        int size = DensityUtil.dip2px(context, 56);
        FrameLayout frame = new FrameLayout(context);
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(mThumb, new FrameLayout.LayoutParams(size, size));
        mLockMark = new TextView(context);
        mLockMark.setText(R.string.filter_item_locked);
        mLockMark.setTextColor(Color.WHITE);
        // ARGB value: black at about 60% opacity, so the thumbnail shows through the mark.
        mLockMark.setBackgroundColor(0x99000000);
        mLockMark.setTextSize(10);
        frame.addView(mLockMark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mNewMark = new TextView(context);
        mNewMark.setText(R.string.filter_item_new);
        mNewMark.setTextColor(Color.WHITE);
        mNewMark.setBackgroundColor(0xFFE91E63);
        mNewMark.setTextSize(10);
        frame.addView(mNewMark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(frame, new LayoutParams(size, size));
        mName = new TextView(context);
        mName.setTextSize(11);
        mName.setGravity(Gravity.CENTER);
        addView(mName, new LayoutParams(size, LayoutParams.WRAP_CONTENT));
    }

    public void bind(Bitmap thumb, int placeholderColor, String name, boolean locked, boolean isNew,
                     boolean selected, int textColor) {
        if (thumb != null) {
            mThumb.setImageBitmap(thumb);
        } else {
            // The drawable is cleared so a recycled cell does not keep the previous thumbnail, and
            // the placeholder colour fills the square instead.
            mThumb.setImageDrawable(null);
            mThumb.setBackgroundColor(placeholderColor);
        }
        mName.setText(name);
        // A selected item uses the same accent colour as the new mark, in place of the caller's
        // text colour.
        mName.setTextColor(selected ? 0xFFE91E63 : textColor);
        mLockMark.setVisibility(locked ? View.VISIBLE : View.GONE);
        mNewMark.setVisibility(isNew ? View.VISIBLE : View.GONE);
        // On a ViewGroup, setSelected also passes the selected state to the children.
        setSelected(selected);
    }
}
