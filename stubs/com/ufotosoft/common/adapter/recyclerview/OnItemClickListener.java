// Small working replacement for the maker's common adapter OnItemClickListener: the item click
// callback of GridRecyclerViewAdapter.
package com.ufotosoft.common.adapter.recyclerview;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
