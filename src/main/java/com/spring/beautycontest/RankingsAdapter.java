/*
 * Computes the cell size once, from the screen width, in the constructor. The width minus two side
 * margins and one 6 dp gap is split over two columns, the picture is four thirds of that width
 * tall, and the author row's height is added below it. onCreateViewHolder applies these heights to
 * every cell it inflates, and getItemSize gives the caller the same size. Each bind shows the rank
 * as position plus one, so the list's order is the ranking. Every click goes through one shared
 * ClickListener class, which reports its click type and the holder's current adapter position.
 */
package com.spring.beautycontest;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.makeup.R;
import com.spring.util.DensityUtil;

import java.util.List;

/**
 * The ranking grid: two cells a row, each a 3:4 picture with its rank and likes over an author
 * row. A click on the picture reports view type 0, a click on the author view type 2.
 */
public class RankingsAdapter extends RecyclerView.Adapter<RankingsAdapter.RankViewHolder> {
    public static final int CLICK_PICTURE = 0;
    public static final int CLICK_AUTHOR = 2;
    private static final int COLUMNS = 2;

    private final Context mContext;
    private final List<DetailWorkInfo> mList;
    private OnItemClickListener mOnItemClickListener;
    private final Point mItemSize;
    private final int mPictureHeight;

    public RankingsAdapter(Context context, List<DetailWorkInfo> list) {
        mContext = context;
        mList = list;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int space = DensityUtil.dip2px(context, 6);
        // Example: a 1080 px screen, a 30 px side dimension and an 18 px gap give (1080 - 60 - 18)
        // / 2 = 501 px width and 501 * 4 / 3 = 668 px picture height. Integer division drops any
        // remainder.
        int width = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.bct_rank_list_side) * 2
                - space) / COLUMNS;
        mPictureHeight = width * 4 / 3;
        int authorHeight = context.getResources().getDimensionPixelSize(R.dimen.bct_rank_author_height);
        mItemSize = new Point(width, mPictureHeight + authorHeight);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Size in pixels of one cell.
     */
    public Point getItemSize() {
        return mItemSize;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rank_item, parent, false);
        // Only heights are fixed here, so every cell matches getItemSize whatever picture loads;
        // the width comes from the layout and the grid.
        view.getLayoutParams().height = mItemSize.y;
        view.findViewById(R.id.iv_rank_work).getLayoutParams().height = mPictureHeight;
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder, int position) {
        DetailWorkInfo info = mList.get(position);
        // The rank is the 1-based list position, not a value taken from the item.
        holder.rank.setText(String.valueOf(position + 1));
        holder.likes.setText(String.valueOf(info.getLikesCount()));
        holder.name.setText(info.getUserName());
        Glide.with(mContext).load(info.getImgUrl())
                .apply(new RequestOptions().placeholder(com.spring.common.R.drawable.ic_defualt_banner)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(holder.picture);
        // Two listeners per bind, one for each clickable area, each carrying its own click type.
        holder.picture.setOnClickListener(new ClickListener(holder, CLICK_PICTURE));
        holder.author.setOnClickListener(new ClickListener(holder, CLICK_AUTHOR));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class ClickListener implements View.OnClickListener {
        private final RankViewHolder mHolder;
        private final int mType;

        ClickListener(RankViewHolder holder, int type) {
            mHolder = holder;
            mType = type;
        }

        @Override
        public void onClick(View v) {
            // Read at click time, so the position stays correct after the list changes. A click at
            // NO_POSITION, for example while the item is being removed, is dropped.
            int position = mHolder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // Integer.valueOf boxes the click type for the listener's Object parameter.
                mOnItemClickListener.onItemClick(Integer.valueOf(mType), position);
            }
        }
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView rank;
        final TextView likes;
        final View author;
        final TextView name;

        RankViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_rank_work);
            rank = (TextView) itemView.findViewById(R.id.tv_rank_number);
            likes = (TextView) itemView.findViewById(R.id.tv_rank_likes);
            author = itemView.findViewById(R.id.ll_rank_author);
            name = (TextView) itemView.findViewById(R.id.tv_rank_author);
        }
    }
}
