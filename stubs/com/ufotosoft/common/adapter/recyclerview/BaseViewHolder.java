// Small working replacement for the maker's common adapter BaseViewHolder: a view holder that
// GridRecyclerViewAdapter binds by position and by item.
package com.ufotosoft.common.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(int position);

    /**
     * pageType is the item's view type.
     */
    public abstract void bindData(int position, T data, int pageType);
}
