package com.spring.collage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.spring.makeup.R;

/**
 * One entry of a collage list: the layout's thumbnail, a lock mark while it is locked, and a
 * highlight when selected.
 */
public class CollageListItemView extends FrameLayout {

    public interface OnCollageClickListener {
        void onNormalClick(Collage collage);

        void onLockClick(Collage collage);
    }

    private ImageView mThumb;
    private View mLock;

    public CollageListItemView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.collage_item_bg);
        inflate(context, R.layout.collage_list_item, this);
        mThumb = (ImageView) findViewById(R.id.collage_item_thumb);
        mLock = findViewById(R.id.collage_item_lock);
    }

    public void setCollage(Collage collage, boolean selected) {
        mThumb.setImageBitmap(collage.createCellThumb(-1));
        mLock.setVisibility(collage.getLockType() != 0 ? View.VISIBLE : View.GONE);
        setSelected(selected);
    }
}
