// Stands in for the maker's watermark library: the list of watermark thumbnails. A tap marks the
// entry as current and tells the listener which one was picked.
package com.ufotosoft.watermark;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ufotosoft.R;

import java.util.List;

/**
 * Binds each watermark's thumbnail and a label (the "none" text for an entry without an image,
 * otherwise its position), marks the entry at mCurrentPosition as selected, and on a tap makes
 * that entry current before calling the listener.
 */
public class WatermarkRecyclerAdapter extends RecyclerView.Adapter<WatermarkRecyclerAdapter.ViewHolder> {

    public interface OnWatermarkSelectedListener {
        void onWatermarkSelected(Watermark watermark, int position);
    }

    private final Context mContext;
    private final List<Watermark> mWatermarkList;
    private int mCurrentPosition;
    private OnWatermarkSelectedListener mListener;

    public WatermarkRecyclerAdapter(Context context, List<Watermark> list) {
        mContext = context;
        mWatermarkList = list;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        notifyDataSetChanged();
    }

    public void setOnWatermarkSelectedListener(OnWatermarkSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.watermark_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Watermark watermark = mWatermarkList.get(position);
        holder.mThumb.setImageResource(watermark.mThumbResId);
        holder.mName.setText(watermark.mImageResId == 0
                ? mContext.getString(R.string.watermark_none) : String.valueOf(position));
        holder.itemView.setSelected(position == mCurrentPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                setCurrentPosition(pos);
                if (mListener != null) {
                    mListener.onWatermarkSelected(mWatermarkList.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mWatermarkList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mThumb;
        final TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mThumb = (ImageView) itemView.findViewById(R.id.watermark_item_thumb);
            mName = (TextView) itemView.findViewById(R.id.watermark_item_name);
        }
    }
}
