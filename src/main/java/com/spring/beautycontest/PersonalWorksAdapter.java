/*
 * Rows are indexed through headCount, which is 1 only when the adapter was built with needHead and
 * setHeadView has created the header holder. Adapter position p therefore maps to list index p
 * minus headCount. getItemViewType reads each item's type field, treating 0 as a title row and any
 * other value as a picture. getDefautSpanSizeLookup gives titles and the head two spans and
 * pictures one, so it fits a GridLayoutManager with two spans. The header holder is built once in
 * setHeadView and handed back by onCreateViewHolder for the head type, so the RecyclerView never
 * inflates it.
 */
package com.spring.beautycontest;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.spring.beautycontest.v2model.ApiManagerV2;
import com.spring.beautycontest.v2model.infos.DetailActionInfo;
import com.spring.makeup.GlideCircleTransform;
import com.spring.makeup.R;
import com.ufotosoft.common.adapter.recyclerview.OnItemClickListener;
import com.ufotosoft.common.utils.UIUtils;
import com.ufotosoft.login.UserInfo;

import java.util.List;

/**
 * A user's works in two columns: a full-width title row for each campaign (type 0) followed by
 * that campaign's pictures (type 1). With a head, a full-width user header comes first. The list
 * is the caller's own, so its changes show after notifyDataSetChanged. Click positions index that
 * list, without the head.
 */
public class PersonalWorksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_HEAD = 2;

    private final Context mContext;
    private final List<DetailActionInfo> mList;
    private final boolean mNeedHead;
    /**
     * Null until setHeadView runs. While it is null there is no head row, even when mNeedHead is
     * true.
     */
    private PersonalWorksHeaderViewHolder mHeaderViewHolder;
    private OnItemClickListener mOnItemClickListener;

    public PersonalWorksAdapter(Context context, List<DetailActionInfo> list, boolean needHead) {
        mContext = context;
        mList = list;
        mNeedHead = needHead;
    }

    /**
     * Inflates layoutRes without a parent and gives it match-parent width so the head fills the
     * row. The join button is shown only when campaignEnable is true and workType equals
     * work_type_personal. Running this changes headCount, so every later position shifts by one.
     */
    public PersonalWorksHeaderViewHolder setHeadView(int layoutRes, UserInfo userInfo, boolean campaignEnable,
            String workType, PerWorkClickListener listener) {
        View view = LayoutInflater.from(mContext).inflate(layoutRes, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderViewHolder = new PersonalWorksHeaderViewHolder(view, campaignEnable
                && "work_type_personal".equals(workType), listener);
        mHeaderViewHolder.updateHeadData(userInfo);
        return mHeaderViewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Example: with needHead true, the header set and 3 list items, there are 4 rows; position 0
     * is the head and position 2 is list index 1.
     */
    private int headCount() {
        return mNeedHead && mHeaderViewHolder != null ? 1 : 0;
    }

    /**
     * The head and the title rows take both columns.
     */
    public GridLayoutManager.SpanSizeLookup getDefautSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Assumes the grid has 2 spans. With more spans, title rows and the head would not
                // fill their row.
                return getItemViewType(position) == TYPE_IMAGE ? 1 : 2;
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headCount()) {
            return TYPE_HEAD;
        }
        // Any type other than 0, including an unknown one, is shown as a picture row.
        return mList.get(position - headCount()).type == TYPE_TITLE ? TYPE_TITLE : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, leaving at most the head row.
        return headCount() + (mList == null ? 0 : mList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            // Returns the one stored holder, so the head is the same view every time instead of a
            // newly inflated one.
            return mHeaderViewHolder;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.layout_personal_work_title_item, parent, false));
        }
        return new ImageViewHolder(inflater.inflate(R.layout.layout_personal_work_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header's content is set through updateHeadData, updateListSize and
        // showOrHideNullDataView, not by binding.
        if (holder instanceof PersonalWorksHeaderViewHolder) {
            return;
        }
        DetailActionInfo info = mList.get(position - headCount());
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).title.setText(info.descriptionTitle);
        } else {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Shows the item's own position field, not its adapter position.
            imageHolder.index.setText(String.valueOf(info.position));
            // Likes and picture are set only when imgInfo is present.
            if (info.imgInfo != null) {
                imageHolder.likes.setText(String.valueOf(info.imgInfo.getLikesCount()));
                Glide.with(mContext).load(info.imgInfo.getImgUrl())
                        .apply(new RequestOptions().placeholder(com.spring.common.R.drawable.browse_defualt)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                        .into(imageHolder.picture);
            }
        }
        // A new listener is set on each bind. Reading getAdapterPosition at click time keeps the
        // index correct after the list changes. The clicked View is passed on, and headCount is
        // subtracted so the position indexes mList. Title rows are clickable as well.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, adapterPosition - headCount());
                }
            }
        });
    }

    public interface PerWorkClickListener {
        void onJoinClick();
    }

    /**
     * The user header: picture, name, gender, number of works, the empty notice and, on the
     * user's own page while the campaign is open, the join button.
     */
    public class PersonalWorksHeaderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mHeadImage;
        private final ImageView mGender;
        private final TextView mName;
        private final TextView mCount;
        private final View mNullDataView;

        PersonalWorksHeaderViewHolder(View itemView, boolean showJoin, final PerWorkClickListener listener) {
            super(itemView);
            mHeadImage = (ImageView) itemView.findViewById(R.id.iv_personal_head);
            mGender = (ImageView) itemView.findViewById(R.id.iv_personal_gender);
            mName = (TextView) itemView.findViewById(R.id.tv_personal_name);
            mCount = (TextView) itemView.findViewById(R.id.tv_personal_work_count);
            mNullDataView = itemView.findViewById(R.id.tv_personal_no_work);
            View join = itemView.findViewById(R.id.tv_personal_join);
            // Hidden with GONE, so it takes no space in the header when not shown.
            join.setVisibility(showJoin ? View.VISIBLE : View.GONE);
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onJoinClick();
                    }
                }
            });
        }

        public void updateListSize(int size) {
            // The quantity string chooses its plural form from size and also formats size into the
            // text.
            mCount.setText(mContext.getResources().getQuantityString(R.plurals.bct_personal_work_count, size, size));
        }

        public void showOrHideNullDataView(boolean show) {
            mNullDataView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void updateHeadData(UserInfo userInfo) {
            // A null user leaves the header as it was.
            if (userInfo == null) {
                return;
            }
            mName.setText(userInfo.userName);
            // A gender value matching neither known type hides the icon.
            if (userInfo.gender == ApiManagerV2.TYPE.GENDERMAN.getValue()) {
                mGender.setVisibility(View.VISIBLE);
                mGender.setImageResource(R.drawable.home_pager_icon_male);
            } else if (userInfo.gender == ApiManagerV2.TYPE.GENDERFEMAL.getValue()) {
                mGender.setVisibility(View.VISIBLE);
                mGender.setImageResource(R.drawable.home_pager_icon_female);
            } else {
                mGender.setVisibility(View.GONE);
            }
            // Loads the head picture over a placeholder, transformed by GlideCircleTransform with
            // the head circle colour and 1 dp converted to pixels. dontAnimate turns off Glide's
            // transition.
            Glide.with(mContext).load(userInfo.getHeadImage())
                    .apply(new RequestOptions().placeholder(R.drawable.home_pager_logic_head_icon)
                            .transform(new GlideCircleTransform(mContext,
                                    mContext.getResources().getColor(R.color.home_pager_head_circle),
                                    UIUtils.dp2px(mContext, 1)))
                            .dontAnimate())
                    .into(mHeadImage);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_personal_work_title);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView index;
        final TextView likes;

        ImageViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_personal_work);
            index = (TextView) itemView.findViewById(R.id.tv_personal_work_index);
            likes = (TextView) itemView.findViewById(R.id.tv_personal_work_likes);
        }
    }
}
