/*
 * Home-screen button that inflates home_btn_item and keeps its normal image, pressed overlay,
 * label and badge views. The attribute constructor reads an image resource and a text resource
 * from the Item styleable. Touch handling swaps the pressed overlay and the label color, and it
 * calls the registered listener when the finger lifts.
 */
package com.spring.makeup.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.spring.faceeditor.R;

public class HomeBtnItem extends FrameLayout {
    public ImageView mImage;
    public ImageView mPressedImage;
    public TextView mText;
    public int pos = 0;
    private ImageView mNewImage;
    private HomeButonItemListeren mListeren;

    public HomeBtnItem(@NonNull Context context) {
        super(context);
        initControls();
    }

    public HomeBtnItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initControls();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Item);
        // Attributes are read by index: 0 is the image and 1 is the text. A missing attribute
        // gives 0, which setText ignores.
        int img_id = typedArray.getResourceId(0, 0);
        int words_id = typedArray.getResourceId(1, 0);
        setImage(img_id);
        setText(words_id);
        typedArray.recycle();
    }

    private void initControls() {
        inflate(getContext(), com.spring.makeup.R.layout.home_btn_item, this);
        mImage = (ImageView) findViewById(com.spring.makeup.R.id.main_btn_normal);
        mPressedImage = (ImageView) findViewById(com.spring.makeup.R.id.main_btn_pressed);
        mText = (TextView) findViewById(com.spring.makeup.R.id.main_btn_txt);
        mNewImage = (ImageView) findViewById(com.spring.makeup.R.id.main_btn_new);
    }

    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }

    public void setText(int resId) {
        // 0 means no resource, so the current label stays.
        if (resId != 0) {
            mText.setText(resId);
        }
    }

    public void setText(String content) {
        if (content != null) {
            mText.setText(content);
        }
    }

    public ImageView getImage() {
        return mImage;
    }

    public void setClickListeren(HomeButonItemListeren listeren) {
        mListeren = listeren;
    }

    public interface HomeButonItemListeren {
        void onClickListeren();
    }

    public void setNewImage(int resId) {
        // Looks the badge up again if the cached reference is null.
        if (mNewImage == null) {
            mNewImage = (ImageView) findViewById(com.spring.makeup.R.id.main_btn_new);
        }
        // A resource of 0 leaves the badge as it is; this method never hides it.
        if (resId != 0) {
            mNewImage.setImageResource(resId);
            mNewImage.setVisibility(VISIBLE);
        }
    }

    public ImageView getmNewImage() {
        if (mNewImage == null) {
            mNewImage = (ImageView) findViewById(com.spring.makeup.R.id.main_btn_new);
        }
        return mNewImage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A press shows the overlay and switches the label to the pressed color.
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedImage.setVisibility(VISIBLE);
            mText.setTextColor(Color.parseColor("#969696"));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPressedImage.setVisibility(GONE);
            mText.setTextColor(Color.parseColor("#535353"));
            // Fires on any ACTION_UP, wherever the finger lifts, because the position is not
            // checked.
            if (action == MotionEvent.ACTION_UP && mListeren != null) {
                mListeren.onClickListeren();
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        // Returning false on ACTION_DOWN would mean it never receives the ACTION_UP.
        return true;
    }
}
