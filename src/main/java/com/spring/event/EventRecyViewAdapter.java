/*
 * Shows event cards in a RecyclerView. updateEventList replaces the whole data set and redraws.
 * Each bind fills a reused holder and attaches a click listener for its own item. A tap routes to
 * "webview" with the event's link and title, using a request code so the result returns to the
 * hosting activity. destory empties the list and drops the activity, after which taps do nothing.
 */
package com.spring.event;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.spring.event.eventlist.EventItem;
import com.spring.makeup.R;
import com.spring.makeup.route.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Event cards: image, title and description. A tap opens the event's page (route "webview") for a
 * result, which EventActivity handles as REQUEST_CODE_GOTOCAMERA.
 */
public class EventRecyViewAdapter extends RecyclerView.Adapter<EventRecyViewAdapter.EventHolder> {
    /**
     * Nulled by destory; the click handler checks this field before routing.
     */
    private Activity mActivity;
    private final List<EventItem> mEventItems = new ArrayList<>();

    public EventRecyViewAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown until the next call; items must not be null, because addAll would throw.
     */
    public void updateEventList(List<EventItem> items) {
        mEventItems.clear();
        mEventItems.addAll(items);
        notifyDataSetChanged();
    }

    public void destory() {
        mEventItems.clear();
        mActivity = null;
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        // The item is final so the listener below keeps the item bound at this moment. The
        // listener is set again on every bind because holders are reused for other positions.
        final EventItem item = mEventItems.get(position);
        holder.title.setText(item.title);
        holder.description.setText(item.description);
        Glide.with(mActivity).load(item.thumb).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null) {
                    return;
                }
                // exec is given EventActivity.REQUEST_CODE_GOTOCAMERA, so whatever WebActivity
                // hands back via setResult arrives in the activity's onActivityResult under that
                // code.
                Router.getInstance().build("webview")
                        .putExtra(WebActivity.KEY_URL, item.link)
                        .putExtra(WebActivity.KEY_TITLE, item.title)
                        .exec(mActivity, EventActivity.REQUEST_CODE_GOTOCAMERA);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEventItems.size();
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;
        final TextView description;

        EventHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.event_item_thumb);
            title = itemView.findViewById(R.id.event_item_title);
            description = itemView.findViewById(R.id.event_item_description);
        }
    }
}
