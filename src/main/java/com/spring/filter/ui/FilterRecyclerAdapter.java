/*
 * Joins FilterFactory's favourites and packs, the recommended shop packs delivered through
 * IRecommendResource, and the current selection into one RecyclerView list. mFilterCount is a
 * snapshot of FilterFactory's count that only the constructor and reInitItems refresh, so changes
 * in FilterFactory show only after reInitItems. Recommended packs go through the listener to be
 * unlocked and downloaded. A finished download is fed back into onResourceInfoAttached as if the
 * shop had posted it, which reloads the list and selects the pack's first filter.
 */
package com.spring.filter.ui;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spring.base.OnBoolResultListener;
import com.spring.base.ResourceDownloadListener;
import com.spring.base.ResourceInfo;
import com.spring.filter.Filter;
import com.spring.filter.FilterCategory;
import com.spring.filter.FilterFactory;
import com.spring.makeup.R;
import com.spring.makeup.camera.CameraConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The filter strip: position 0 is the store button, then every filter of FilterFactory
 * (favourites first; filter index i is at position i + 1), then the recommended shop packs not
 * downloaded yet. A tap on a filter goes to the listener (which handles locked ones); a long tap
 * adds it to the favourites; a tap on a recommended pack unlocks (when locked) and downloads it.
 */
public class FilterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IRecommendResource {
    /**
     * For this caller the item text colour comes from CameraConfig; for other callers it is white.
     */
    public static final int CALLER_PREEDITOR = 2;
    private static final int TYPE_STORE = 0;
    private static final int TYPE_FILTER = 1;
    private static final int TYPE_RECOMMEND = 2;

    public interface OnFilterSelectedListener {
        void onFilterSelectedListener(int index, Filter filter);

        void onFavoriteAdded();

        void requestRecommendResource(IRecommendResource recommendData);

        void downloadResourcePage(ResourceInfo info, ResourceDownloadListener listener);

        void showShareUnlockDialog(ResourceInfo info, OnBoolResultListener l);
    }

    private final Activity mActivity;
    private final OnFilterSelectedListener mListener;
    private final int mCaller;
    private final FilterListView mListView;
    private final Random mRandom = new Random();
    private final List<ResourceInfo> mRecommends = new ArrayList<>();
    private List<String> mNewNames = new ArrayList<>();
    /**
     * Number of filter rows, favourites plus all pack filters; list positions 1 to mFilterCount
     * are filters.
     */
    private int mFilterCount;
    /**
     * A filter index, not a list position; 0 is the first favourite, or the first pack filter when
     * there are none.
     */
    private int mCurrentIndex = 0;

    public FilterRecyclerAdapter(Activity activity, String newFilterNames, OnFilterSelectedListener listener,
                                 int caller, FilterListView listView) {
        mActivity = activity;
        mListener = listener;
        mCaller = caller;
        mListView = listView;
        setNewNames(newFilterNames);
        mFilterCount = FilterFactory.getFiltersCountWithFavoriteAndNormal();
        if (mListener != null) {
            // Recommendations may arrive later through onShopResourceInfoAttached. Until then the
            // list holds only the store button and the filters.
            mListener.requestRecommendResource(this);
        }
    }

    private void setNewNames(String names) {
        // Example: "warm;cool,film" gives [warm, cool, film], which isNew compares with pack
        // folder names.
        mNewNames = TextUtils.isEmpty(names) ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(names.split("[;,]")));
    }

    public void setNewFilterNameList(String names) {
        setNewNames(names);
        notifyDataSetChanged();
    }

    public int getFilterCount() {
        return mFilterCount;
    }

    public Filter getFilter(int index) {
        return FilterFactory.getFilter(index);
    }

    public void setCurrentFilter(int index) {
        int old = mCurrentIndex;
        mCurrentIndex = index;
        // Both the old row and the new row are redrawn, so only one of them shows as selected.
        notifyItemChanged(getFinalCurrentIndex(old));
        notifyItemChanged(getFinalCurrentIndex(index));
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * The list position of a filter index (after the store button).
     */
    public int getFinalCurrentIndex(int filterIndex) {
        // Example: filter index 0 is at position 1, because position 0 is the store button.
        return filterIndex + 1;
    }

    /**
     * A random unlocked filter other than the current one; the current one when there is none.
     */
    public int getRandoemFilter() {
        List<Integer> candidates = new ArrayList<>();
        // Favourites and pack filters are both walked, so a favourite filter can be picked at its
        // favourite index or at its pack index.
        for (int i = 0; i < mFilterCount; i++) {
            Filter filter = getFilter(i);
            // The lock test goes through getType, so type 1 filters become candidates once the
            // share lock is open.
            if (i != mCurrentIndex && filter != null && filter.getType() != Filter.TYPE_LOCKED) {
                candidates.add(i);
            }
        }
        if (candidates.isEmpty()) {
            return mCurrentIndex;
        }
        return candidates.get(mRandom.nextInt(candidates.size()));
    }

    /**
     * Reads the filter list again (new downloads, favourites) and drops recommendations that are
     * now in it.
     */
    public void reInitItems() {
        mFilterCount = FilterFactory.getFiltersCountWithFavoriteAndNormal();
        // Walking backwards keeps the indices still to be visited valid while items are removed.
        for (int i = mRecommends.size() - 1; i >= 0; i--) {
            // findCategory loads through FilterFactory, which picks up newly downloaded folders,
            // so a pack that was just downloaded stops being a recommendation here.
            if (findCategory(mRecommends.get(i).getResourceName()) != null) {
                mRecommends.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onShopResourceInfoAttached(List<ResourceInfo> infos, int categoryId) {
        // Lists for any category other than 4, and a null list, leave the current recommendations
        // as they are.
        if (categoryId != 4 || infos == null) {
            return;
        }
        mRecommends.clear();
        for (ResourceInfo info : infos) {
            // Packs already present locally are not offered again.
            if (findCategory(info.getResourceName()) == null) {
                mRecommends.add(info);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The shop posts the pack to use (action 2); its first filter is picked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceInfoAttached(ResourceInfo info) {
        if (info == null || info.getCategory() != 4 || info.getAction() != 2) {
            return;
        }
        // The list is reloaded first, so the downloaded pack is in FilterFactory before it is
        // looked up.
        reInitItems();
        FilterCategory category = findCategory(info.getResourceName());
        if (category == null || category.getFilters().isEmpty()) {
            return;
        }
        // getFilterIndex gives the pack-section index, even when this filter is also a favourite.
        int index = FilterFactory.getFilterIndex(category.getFilters().get(0));
        if (index >= 0 && mListener != null) {
            setCurrentFilter(index);
            mListener.onFilterSelectedListener(index, getFilter(index));
            if (mListView != null) {
                mListView.scrollToPosition(getFinalCurrentIndex(index));
            }
        }
    }

    private static FilterCategory findCategory(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (FilterCategory category : FilterFactory.getCategory()) {
            String path = category.getPath();
            // Matches a full path or the last folder name: "warm" matches both "filters/warm" and
            // a downloaded path ending in "/warm".
            if (path.equals(name) || path.endsWith("/" + name)) {
                return category;
            }
        }
        return null;
    }

    private boolean isNew(Filter filter) {
        FilterCategory category = FilterFactory.getCategoryOf(filter);
        if (category == null) {
            return false;
        }
        // Only the pack's folder name is compared, so a listed name marks every filter of that
        // pack.
        String folder = category.getPath().substring(category.getPath().lastIndexOf('/') + 1);
        return mNewNames.contains(folder);
    }

    @Override
    public int getItemCount() {
        // Example: 3 favourites, 20 pack filters and 2 recommendations give 1 + 23 + 2 = 26
        // positions.
        return 1 + mFilterCount + mRecommends.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_STORE;
        }
        // With mFilterCount at 23, positions 1 to 23 are filters, and recommendations start at
        // position 24.
        return position <= mFilterCount ? TYPE_FILTER : TYPE_RECOMMEND;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_STORE) {
            TextView store = new TextView(parent.getContext());
            store.setText(R.string.filter_item_store);
            store.setTextColor(Color.WHITE);
            store.setBackgroundColor(0xFF9C27B0);
            store.setPadding(24, 24, 24, 24);
            view = store;
        } else {
            view = new FilterListItemView(parent.getContext());
        }
        // An empty anonymous ViewHolder is enough, because binding reaches the views through
        // itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_STORE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListView != null) {
                        mListView.onStoreClick();
                    }
                }
            });
            return;
        }
        FilterListItemView item = (FilterListItemView) holder.itemView;
        // The text is black only when the caller is the pre-editor and CameraConfig's flag is
        // false; otherwise it is white.
        int textColor = mCaller == CALLER_PREEDITOR
                && !CameraConfig.getInstance(mActivity).getFilterItemTextColor() ? Color.BLACK : Color.WHITE;
        if (type == TYPE_FILTER) {
            final int index = position - 1;
            final Filter filter = getFilter(index);
            // getFilter returns null for an index beyond FilterFactory's current list.
            if (filter == null) {
                return;
            }
            item.bind(filter.getThumbnail(), Color.GRAY, filter.getName(), filter.getType() == Filter.TYPE_LOCKED,
                    isNew(filter), index == mCurrentIndex, textColor);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a locked filter leaves the selection where it was, but the listener
                    // still receives the tap.
                    if (filter.getType() != Filter.TYPE_LOCKED) {
                        setCurrentFilter(index);
                    }
                    if (mListener != null) {
                        mListener.onFilterSelectedListener(index, filter);
                    }
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (FilterFactory.addFavorite(filter)) {
                        // The favourite goes in front, so every filter index moves by one.
                        mCurrentIndex++;
                        // reInitItems reads the count again, which now includes the new favourite,
                        // and redraws the whole list.
                        reInitItems();
                        if (mListener != null) {
                            mListener.onFavoriteAdded();
                        }
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        } else {
            // Example: with mFilterCount at 23, position 24 is mRecommends index 0.
            final ResourceInfo info = mRecommends.get(position - 1 - mFilterCount);
            // Recommendations always show the new mark and are never selected; the placeholder
            // colour takes the thumbnail's place.
            item.bind(null, Color.LTGRAY, info.getResourceName(), info.isLocked(), true, false, textColor);
            // A recycled cell may still carry a filter's favourite action, so the long-press
            // listener is cleared.
            item.setOnLongClickListener(null);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecommendClick(info);
                }
            });
        }
    }

    private void onRecommendClick(final ResourceInfo info) {
        // Without a listener there is no way to unlock or download, so the tap does nothing.
        if (mListener == null) {
            return;
        }
        if (info.isLocked()) {
            mListener.showShareUnlockDialog(info, new OnBoolResultListener() {
                @Override
                public void onResultAttached(boolean isSuc) {
                    if (isSuc) {
                        // The unlock is stored on this ResourceInfo, so a later tap on the same
                        // row goes straight to the download.
                        info.setLocked(false);
                        download(info);
                    }
                }
            });
        } else {
            download(info);
        }
    }

    private void download(final ResourceInfo info) {
        // Progress and failure are ignored, so after a failed download the recommendation stays in
        // the list.
        mListener.downloadResourcePage(info, new ResourceDownloadListener() {
            @Override
            public void onDownloadProgress(ResourceInfo resourceInfo, int progress) {
            }

            @Override
            public void onDownloadSucceed(ResourceInfo resourceInfo) {
                // A successful download is handled like a shop post with action 2, so the new pack
                // is loaded and its first filter is selected.
                onResourceInfoAttached(new ResourceInfo(4, info.getResourceName()).setAction(2));
            }

            @Override
            public void onDownloadFailed(ResourceInfo resourceInfo) {
            }
        });
    }
}
