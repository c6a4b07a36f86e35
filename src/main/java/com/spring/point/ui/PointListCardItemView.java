/*
 * A card view that inflates its own layout and shows a day count and a point price over a colored
 * background image. Callers fill in the text with setName or blank it with hideDetailView, and
 * choose one of eight background and text color pairs with setBackgroundColor, using the tag
 * constants below. The grid adapter uses the four plain tags, while the detail screen uses the
 * four _big tags passed on from the list.
 */
package com.spring.point.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spring.makeup.R;

/**
 * 列表卡片详情
 */

public class PointListCardItemView extends RelativeLayout {
    /**
     * Plain tags are used by the grid cells.
     */
    public static final String COLOR_BLUE = "blue";
    public static final String COLOR_YELLOW = "yellow";
    public static final String COLOR_GREEN = "green";
    public static final String COLOR_RED = "red";
    /**
     * Big tags are used by the exchange detail screen, which also matches its button selector to
     * them.
     */
    public static final String COLOR_BLUE_BIG = "blue_big";
    public static final String COLOR_YELLOW_BIG = "yellow_big";
    public static final String COLOR_GREEN_BIG = "green_big";
    public static final String COLOR_RED_BIG = "red_big";
    /**
     * Public so that callers can resize the background directly, as the adapter and the exchange
     * activity both do.
     */
    public ImageView mIvBg;
    private Context mContext = null;
    private TextView mTvDay = null;
    private TextView mTvDetailName = null;
    private TextView mTvDetailTop = null;
    private TextView mTvDetailBottom = null;

    public PointListCardItemView(Context context) {
        super(context);
        mContext = context;
        initControl();
    }

    public PointListCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initControl();
    }

    /**
     * Runs from both constructors and must finish before any setter is called, since every view
     * field is null until then.
     */
    private void initControl() {
        inflate(mContext, R.layout.point_card_item_view, this);
        mIvBg = (ImageView) findViewById(R.id.card_item_color);
        mTvDetailName = (TextView) findViewById(R.id.big_title_txt);
        mTvDetailTop = (TextView) findViewById(R.id.txt_detail_top_msg);
        mTvDetailBottom = (TextView) findViewById(R.id.txt_detail_bottom_top_msg);
        mTvDay = (TextView) findViewById(R.id.small_title_top_txt);
    }

    /**
     * Callers pass the day count and the price, both as strings. Views are made visible again
     * because hideDetailView may have hidden them on a reused card.
     */
    public void setName(String dayCount, String price) {
        // For example, setName("30", "500") shows 30 as the title, puts 30 into the txt_remove_day
        // format and puts 500 into the txt_point_detail format.
        mTvDetailName.setText(dayCount);
        mTvDetailTop.setText(String.format(getResources().getString(com.spring.common.R.string.txt_remove_day), String.valueOf(dayCount)));
        mTvDetailBottom.setText(String.format(getResources().getString(com.spring.common.R.string.txt_point_detail), price));
        if (mTvDetailName.getVisibility() != View.VISIBLE) {
            mTvDetailName.setVisibility(View.VISIBLE);
        }

        if (mTvDetailTop.getVisibility() != View.VISIBLE) {
            mTvDetailTop.setVisibility(View.VISIBLE);
        }

        if (mTvDetailBottom.getVisibility() != View.VISIBLE) {
            mTvDetailBottom.setVisibility(View.VISIBLE);
        }

        // mTvDay is only made visible here, and its text comes from the layout.
        if (mTvDay.getVisibility() != View.VISIBLE) {
            mTvDay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the card's layout size, so placeholder cards stay the same
     * size as real ones.
     */
    public void hideDetailView() {
        mTvDetailName.setVisibility(View.INVISIBLE);
        mTvDetailTop.setVisibility(View.INVISIBLE);
        mTvDetailBottom.setVisibility(View.INVISIBLE);
        mTvDay.setVisibility(View.INVISIBLE);
    }

    /**
     * The tag must not be null, because a switch on a null String throws NullPointerException; a
     * tag that matches no case leaves the view unchanged, and each big tag uses the same text
     * color as its plain counterpart.
     */
    public void setBackgroundColor(String tag) {
        switch(tag) {
            case COLOR_BLUE:
                mIvBg.setImageResource(R.drawable.point_card_item_blue);
                mTvDetailBottom.setTextColor(Color.parseColor("#35cbfc"));
                break;
            case COLOR_YELLOW:
                mIvBg.setImageResource(R.drawable.point_card_item_yellow);
                mTvDetailBottom.setTextColor(Color.parseColor("#ffa67f"));
                break;
            case COLOR_GREEN:
                mIvBg.setImageResource(R.drawable.point_card_item_green);
                mTvDetailBottom.setTextColor(Color.parseColor("#48e5b7"));
                break;
            case COLOR_RED:
                mIvBg.setImageResource(R.drawable.point_card_item_red);
                mTvDetailBottom.setTextColor(Color.parseColor("#ff81f8"));
                break;
            case COLOR_BLUE_BIG:
                mIvBg.setImageResource(R.drawable.point_card_item_blue_bg);
                mTvDetailBottom.setTextColor(Color.parseColor("#35cbfc"));
                break;
            case COLOR_YELLOW_BIG:
                mIvBg.setImageResource(R.drawable.point_card_item_yellow_bg);
                mTvDetailBottom.setTextColor(Color.parseColor("#ffa67f"));
                break;
            case COLOR_GREEN_BIG:
                mIvBg.setImageResource(R.drawable.point_card_item_green_bg);
                mTvDetailBottom.setTextColor(Color.parseColor("#48e5b7"));
                break;
            case COLOR_RED_BIG:
                mIvBg.setImageResource(R.drawable.point_card_item_red_bg);
                mTvDetailBottom.setTextColor(Color.parseColor("#ff81f8"));
                break;
        }
    }
}
