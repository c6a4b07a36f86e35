/*
 * Adapter for the points card grid, built on GridRecyclerViewAdapter, that wraps each item in a
 * PointListCardItemView. Binding sizes each card's background as a square, fills in or hides its
 * text, colors the first four positions in tag order, and records which big tag went with each day
 * count. The list activity later reads that tag through getCardViewColor to pass it on to the
 * detail screen.
 */
package com.spring.point.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.spring.makeup.R;
import com.spring.point.presenter.PointResourceInfo;
import com.ufotosoft.common.adapter.recyclerview.BaseViewHolder;
import com.ufotosoft.common.adapter.recyclerview.GridRecyclerViewAdapter;
import com.ufotosoft.common.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表Adapter
 */

public class PointListItemAdapter extends GridRecyclerViewAdapter<PointResourceInfo> {
    /**
     * This is the same list object the activity changes in place.
     */
    private List<PointResourceInfo> mList;
    /**
     * Maps a day count to the big tag it was bound with. Two items with the same day count share
     * one entry, and the last one bound wins. Entries are added only while binding, so an item
     * that has not been bound yet has none.
     */
    private Map<Integer, String> colorMap = new HashMap<>();

    public PointListItemAdapter(Context context, List<PointResourceInfo> list, RecyclerView rv) {
        super(context, list, rv);
        mList = list;
    }

    @Override
    public BaseViewHolder createViewHolderByViewType(Context context, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.point_card_detail_view, null);
        return new CardItemViewHolder(v);
    }

    public void setItemViewLayoutParam(View itemView, int position) {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Half of the screen width, after two 15dp and three 12dp margins; at density 1 on a 360px
        // screen this is (360 - 30 - 36) / 2 = 147, which gives a 147 by 147 square.
        int width = (screenWidth - UIUtils.dp2px(mContext, 15) * 2 - UIUtils.dp2px(mContext, 12) * 3) / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width / 1.0F));
        // Even positions form the left column, with 12dp outside and 6dp toward the middle; odd
        // positions mirror this.
        if (position % 2 == 0) {
            params.leftMargin = UIUtils.dp2px(mContext, 12);
            params.rightMargin = UIUtils.dp2px(mContext, 6);
        } else {
            params.leftMargin = UIUtils.dp2px(mContext, 6);
            params.rightMargin = UIUtils.dp2px(mContext, 12);
        }
        itemView.setLayoutParams(params);
    }

    private class CardItemViewHolder extends BaseViewHolder<PointResourceInfo> {
        private PointListCardItemView mCardView;
        private String[] colorTag = {PointListCardItemView.COLOR_BLUE, PointListCardItemView.COLOR_YELLOW, PointListCardItemView.COLOR_GREEN,
                PointListCardItemView.COLOR_RED};
        private String[] colorBigTag = {PointListCardItemView.COLOR_BLUE_BIG, PointListCardItemView.COLOR_YELLOW_BIG,
                PointListCardItemView.COLOR_GREEN_BIG, PointListCardItemView.COLOR_RED_BIG};

        public CardItemViewHolder(View v) {
            super(v);
            mCardView = (PointListCardItemView) v.findViewById(R.id.card_item_view);

        }

        @Override
        public void bindView(int position) {

        }

        @Override
        public void bindData(int position, PointResourceInfo info, int pageType) {
            // Sizing is applied to the card's background image, not to the item's root view.
            setItemViewLayoutParam(mCardView.mIvBg, position);
            // If either value is zero, as with the activity's placeholders, the text is hidden
            // rather than showing zeros.
            if (info.dayNum != 0 && info.priceNum != 0) {
                mCardView.setName(info.dayNum + "", info.priceNum + "");
            } else {
                mCardView.hideDetailView();
            }
            // Positions past the fourth keep the layout's default background and get no map entry,
            // so getCardViewColor returns null for them.
            if (position < colorTag.length) {
                mCardView.setBackgroundColor(colorTag[position]);
                colorMap.put(info.dayNum, colorBigTag[position]);
            }
        }
    }

    /**
     * Returns null for a null item or for a day count that no bound position has recorded.
     */
    public String getCardViewColor(PointResourceInfo detailInfo) {
        if (detailInfo != null && colorMap.get(detailInfo.dayNum) != null) {
            return colorMap.get(detailInfo.dayNum);
        }
        return null;
    }
}
