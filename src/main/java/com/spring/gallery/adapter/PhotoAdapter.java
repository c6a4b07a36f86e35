/*
 * Binds the square photo cells of one row. Style, mode and selection are read from
 * IStyleController at bind and tap time, so a redraw after a mode change restyles each cell. Taps
 * and long taps change the controller's selection or mode directly and then post events on the
 * default EventBus for the screen to redraw or act on. Thumbnails load through Glide into a target
 * kept on each cell, so a reused cell first drops its earlier load.
 */
package com.spring.gallery.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.spring.gallery.GalleryUtil;
import com.spring.gallery.IStyleController;
import com.spring.gallery.Style;
import com.spring.gallery.messageevent.BrowseEvent;
import com.spring.gallery.messageevent.ModeEvent;
import com.spring.gallery.messageevent.PhotoEvent;
import com.spring.gallery.viewholder.PhotoViewHolder;
import com.spring.gallery.widget.PhotoView;
import com.ufotosoft.gallery.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Square photo cells styled by the controller. A tap in normal mode (or on a delete strip) posts
 * a PhotoEvent; outside normal mode it toggles the photo in the controller's edit list and posts
 * a ModeEvent. A long tap switches modes where the controller allows it, the browse icon posts a
 * BrowseEvent.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
    private Activity mActivity;
    private IStyleController mController;
    /**
     * Side of each square cell in pixels, also the size of the thumbnail load.
     */
    private int mItemWidth;
    private List<GalleryUtil.PhotoInfo> mPhotoInfos;

    public PhotoAdapter(Activity activity, IStyleController controller, int itemWidth, List<GalleryUtil.PhotoInfo> photoInfos) {
        mActivity = activity;
        mController = controller;
        mItemWidth = itemWidth;
        // Null gives an empty row.
        mPhotoInfos = photoInfos == null ? new ArrayList<GalleryUtil.PhotoInfo>() : photoInfos;
    }

    public void updateImg(List<GalleryUtil.PhotoInfo> photoInfos) {
        mPhotoInfos = photoInfos == null ? new ArrayList<GalleryUtil.PhotoInfo>() : photoInfos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_gallery_photo, parent, false);
        return new PhotoViewHolder(view, mItemWidth);
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder holder, int position) {
        final GalleryUtil.PhotoInfo info = mPhotoInfos.get(position);
        final PhotoView photoView = holder.photoView;
        // Cells whose controller reports DEL show a delete badge and never a selection mark.
        boolean del = mController.getStyle() == Style.DEL;
        photoView.setType(del ? PhotoView.TYPE_DEL : PhotoView.TYPE_NORMAL);
        if (del) {
            photoView.setDelDrawable(mActivity.getResources().getDrawable(R.drawable.gallery_photo_del));
        }
        photoView.setSelect(!del && mController.containsInEditList(info));
        photoView.setPath(info._data);
        loadThumb(photoView, info._data);

        // The browse icon shows only where browsing is allowed and in normal mode; its listener is
        // set either way.
        holder.ivBrowse.setVisibility(mController.enableBrowse() && mController.isNormalMode() ? View.VISIBLE : View.GONE);
        holder.ivBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BrowseEvent(info));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In DEL style or normal mode a tap is handed to the screen. Otherwise it toggles
                // the photo: tapping a selected photo removes it, an unselected one is added.
                if (mController.getStyle() == Style.DEL || mController.isNormalMode()) {
                    EventBus.getDefault().post(new PhotoEvent(mController.getStyle(), info));
                    return;
                }
                if (mController.containsInEditList(info)) {
                    mController.removeFromEditList(info);
                } else {
                    mController.addIntoEditList(info);
                }
                // Marks this cell at once; the ModeEvent makes the screen redraw the other rows
                // and its bars.
                photoView.setSelect(mController.containsInEditList(info));
                EventBus.getDefault().post(new ModeEvent(mController.isNormalMode(), mController.getEditList().isEmpty()));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long tap unconsumed when long taps are off or the
                // controller refuses to switch, as it does for every style other than EDIT.
                if (!mController.enableLongClick() || !mController.changeMode()) {
                    return false;
                }
                // The pressed photo joins the selection after the switch.
                mController.addIntoEditList(info);
                EventBus.getDefault().post(new ModeEvent(mController.isNormalMode(), mController.getEditList().isEmpty()));
                return true;
            }
        });
    }

    /**
     * Loads a square thumbnail into the cell through its own callbacks; a cell that is bound again
     * drops its earlier request first.
     */
    private void loadThumb(final PhotoView photoView, String path) {
        // The earlier target stored on a reused cell is cleared first; otherwise its late result
        // could paint a previous photo into this cell.
        Object old = photoView.getTag(R.id.photoview);
        if (old instanceof SimpleTarget) {
            Glide.with(mActivity).clear((SimpleTarget) old);
        }
        // Sized to the cell, so Glide decodes a square bitmap of mItemWidth pixels.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(mItemWidth, mItemWidth) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                photoView.onPrepareLoad(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                photoView.onBitmapFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                photoView.onBitmapLoaded(resource);
            }
        };
        // Stored before the load starts, so the next bind of this cell can find and clear it.
        photoView.setTag(R.id.photoview, target);
        // The placeholder reaches the cell through onLoadStarted.
        Glide.with(mActivity).asBitmap().load(new File(path))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.browse_defualt))
                .into(target);
    }

    @Override
    public int getItemCount() {
        return mPhotoInfos.size();
    }
}
