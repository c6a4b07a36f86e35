// Small working replacement for the maker's common adapter GridRecyclerViewAdapter: a
// RecyclerView adapter over a list of items that give their own grid span size.
package com.ufotosoft.common.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ufotosoft.common.adapter.ISpanSizeResolver;

import java.util.List;

/**
 * Keeps the list it is given, not a copy, so changes to that list show after
 * notifyDataSetChanged.
 */
public abstract class GridRecyclerViewAdapter<T extends ISpanSizeResolver>
        extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    private final List<T> mItems;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The RecyclerView the adapter is meant for; this replacement needs nothing from it.
     */
    public GridRecyclerViewAdapter(Context context, List<T> list, RecyclerView recyclerView) {
        mContext = context;
        mItems = list;
    }

    public abstract BaseViewHolder createViewHolderByViewType(Context context, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByViewType(mContext, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.bindView(position);
        holder.bindData(position, mItems.get(position), getItemViewType(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Each position takes the span size its item gives.
     */
    public GridLayoutManager.SpanSizeLookup getDefautSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mItems.get(position).getSpanSize();
            }
        };
    }
}
