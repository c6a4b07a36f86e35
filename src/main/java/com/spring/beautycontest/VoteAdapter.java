/*
 * Holds the works for the vote card stack in its own list, copied from the list given to the
 * constructor or to updateData. Each work's image is bound into a card as wide as the screen minus
 * 16dp on each side, at a 3:4 ratio. getCurrentWorkInfo returns the work at index 0.
 * getListVoteInfos exposes the list object itself, so VoteActivity's swipe callback works on the
 * same list.
 */
package com.spring.beautycontest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.makeup.R;
import com.spring.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vote Adapter
 */

public class VoteAdapter extends RecyclerView.Adapter {

    private Context mContext = null;
    /**
     * Never null: both constructors and updateData copy entries into this list rather than keeping
     * the caller's list.
     */
    private List<DetailWorkInfo> mListVoteInfos = new ArrayList<>();
    private static final float ITEMRATIO = 0.75f;//3:4

    public VoteAdapter(Context context) {
        mContext = context;
    }

    public VoteAdapter(Context context, List<DetailWorkInfo> listVoteInfos) {
        mContext = context;
        if (listVoteInfos != null) {
            this.mListVoteInfos.addAll(listVoteInfos);
        }
    }

    public void updateData(List<DetailWorkInfo> listVoteInfos) {
        // Only replaces the list contents; no change notification is sent from this method.
        this.mListVoteInfos.clear();
        if (listVoteInfos != null) {
            this.mListVoteInfos.addAll(listVoteInfos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vote_item, parent, false);
        // Uses mContext rather than the parent's context for the display metrics, so every card
        // gets the same size.
        setItemViewLayoutParam(mContext, itemView);
        return new VodteAdapterViewHolder(itemView);
    }

    /**
     * set ItemView's Layout params
     *
     * @param context Context
     * @param root    child view
     */
    public void setItemViewLayoutParam(Context context, View root) {
        int layoutWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 16) * 2;
        // For example, on a 1080 px wide screen where 16dp is 48 px, the width is 1080 - 96 = 984
        // and the height is 984 / 0.75 = 1312.
        int layoutHeight = (int) (layoutWidth / ITEMRATIO);
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(layoutWidth, layoutHeight);
        root.setLayoutParams(param);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the work's image is bound here. The like, dislike and overlay alphas are reset by
        // VoteActivity's onSwiped, not on bind.
        ImageView avatarView = ((VodteAdapterViewHolder) holder).avatarView;
        Glide.with(mContext).load(mListVoteInfos.get(position).getImgUrl())
                .apply(new RequestOptions()
                        .placeholder(com.spring.common.R.drawable.ic_defualt_banner)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into(avatarView);
    }

    @Override
    public int getItemCount() {
        return mListVoteInfos.size();
    }

    public List<DetailWorkInfo> getListVoteInfos() {
        return mListVoteInfos;
    }

    public DetailWorkInfo getCurrentWorkInfo() {
        // Returns null when the list is empty, and callers check for null.
        DetailWorkInfo workInfo = null;
        if (!mListVoteInfos.isEmpty()) {
            workInfo = mListVoteInfos.get(0);
        }
        return workInfo;
    }

    /**
     * The fields are package-private so that VoteActivity can change the overlay views while a
     * card is dragged.
     */
    public static class VodteAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        View alphaColorView = null;
        ImageView likeView;
        ImageView dislikeView;

        VodteAdapterViewHolder(View itemView) {
            super(itemView);
            alphaColorView = itemView.findViewById(com.spring.common.R.id.view_alpha_color);
            avatarView = (ImageView) itemView.findViewById(com.spring.common.R.id.iv_avatar);
            likeView = (ImageView) itemView.findViewById(com.spring.common.R.id.iv_like);
            dislikeView = (ImageView) itemView.findViewById(com.spring.common.R.id.iv_dislike);
        }

    }


}
