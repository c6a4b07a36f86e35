/*
 * Shows the device photos as a grid of day-grouped rows and reacts to the EventBus events its
 * cells post. onCreate fixes the style (EDIT, SINGLE or MULTI) and the starting mode from the
 * MetaData extra, and the cells read both back through the IStyleController methods at the end.
 * loadPhotos rebuilds mPhotos and the row builders. The shared mEditList holds the selection that
 * refreshBars, the done and delete buttons and the strip act on. Each subscriber returns early
 * while mForeground is false, from onPause until onResume or onActivityResult. Deletions go
 * through GalleryUtil and come back as a DeleteImageEvent that reloads the grid.
 */
package com.spring.gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.spring.config.GalleryConstant;
import com.spring.gallery.adapter.GalleryAdapter;
import com.spring.gallery.imgbrowse.ImgViewPagerAdapter;
import com.spring.gallery.imgbrowse.TouchViewPager;
import com.spring.gallery.itembuilder.IItemBuilder;
import com.spring.gallery.itembuilder.impl.AdBuilder;
import com.spring.gallery.itembuilder.impl.CameraBuilder;
import com.spring.gallery.itembuilder.impl.DateBuilder;
import com.spring.gallery.itembuilder.impl.PhotoBuilder;
import com.spring.gallery.messageevent.BrowseEvent;
import com.spring.gallery.messageevent.DeleteImageEvent;
import com.spring.gallery.messageevent.EnsureDataValideEvent;
import com.spring.gallery.messageevent.ModeEvent;
import com.spring.gallery.messageevent.PhotoEvent;
import com.spring.gallery.messageevent.ToCameraEvent;
import com.spring.gallery.widget.GalleryDelLayout;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.route.Router;
import com.spring.share.ShareActivity;
import com.spring.util.PermissionUtil;
import com.ufotosoft.gallery.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The device photos by day in a grid. Started by route "gallery": a tap goes on to what the
 * caller asked (pre-editor for "enter_edit", makeup for "fromMKCamera", otherwise the editor with
 * the caller's extras); a long tap selects photos to delete. Started by ImagePicker with
 * "metadata": a single pick or the selected photos are posted on EventBus.
 */
public class GalleryActivity extends BaseActivity implements IStyleController {
    /**
     * Photos per grid row: loadPhotos cuts each day into sublists of this size, so a day of 10
     * photos gives rows of 4, 4 and 2.
     */
    private static final int PHOTO_COLUMN = 4;
    /**
     * Only a permission result carrying this code starts loadPhotos.
     */
    private static final int REQUEST_CODE_STORAGE = 10;

    /**
     * Null when opened by route, which keeps the EDIT style, queries every folder and adds the
     * first tile; set when opened by ImagePicker.
     */
    private MetaData mMetaData = null;
    private Style mStyle = Style.EDIT;
    /**
     * True: a tap opens or picks the photo. False: a tap toggles it in mEditList. MULTI starts
     * false and, since changeMode refuses non-EDIT styles, stays false, so each tap selects.
     */
    private boolean mNormalMode = true;
    /** False while another screen is on top: events then come from another gallery. */
    private boolean mForeground = true;

    /**
     * The last query result, newest first; the browse pager is built over this list, so a pager
     * index is an index here.
     */
    private List<GalleryUtil.PhotoInfo> mPhotos = new ArrayList<>();
    /**
     * The selection, without duplicates because addIntoEditList checks first; getEditList hands
     * out this same list.
     */
    private List<GalleryUtil.PhotoInfo> mEditList = new ArrayList<>();

    private RecyclerView mGalleryRv;
    private GalleryAdapter mGalleryAdapter;
    private TextView mEmptyView;
    private TextView mDoneBtn;
    private TextView mDeleteBtn;
    private GalleryDelLayout mDelLayout;
    private View mBrowseLayout;
    private View mBrowseBar;
    private TouchViewPager mBrowsePager;
    /**
     * Null until the first BrowseEvent builds the pager.
     */
    private ImgViewPagerAdapter mBrowseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Absent extra gives null, leaving the route defaults: EDIT style, normal mode.
        mMetaData = (MetaData) getIntent().getSerializableExtra(Property.KEY_METADATA);
        if (mMetaData != null) {
            // Every type other than single pick becomes MULTI.
            mStyle = mMetaData.getType() == Property.TYPE_GALLERY_OPTION_SINGLE ? Style.SINGLE : Style.MULTI;
            mNormalMode = mStyle == Style.SINGLE;
        }

        mGalleryRv = (RecyclerView) findViewById(R.id.gallery_rv);
        // Vertical list of rows; the four photo columns live inside each PhotoBuilder row.
        mGalleryRv.setLayoutManager(new LinearLayoutManager(this));
        mGalleryAdapter = new GalleryAdapter(this);
        mGalleryRv.setAdapter(mGalleryAdapter);
        mEmptyView = (TextView) findViewById(R.id.gallery_empty);
        mDoneBtn = (TextView) findViewById(R.id.gallery_done);
        mDeleteBtn = (TextView) findViewById(R.id.gallery_delete);
        mDelLayout = (GalleryDelLayout) findViewById(R.id.gallery_del_layout);
        mDelLayout.setLayoutParams();
        mBrowseLayout = findViewById(R.id.gallery_browse_layout);
        mBrowseBar = findViewById(R.id.gallery_browse_bar);
        mBrowsePager = (TouchViewPager) findViewById(R.id.gallery_browse_pager);
        mBrowsePager.setDispatchListener(new TouchViewPager.IDisPatchListener() {
            @Override
            public void dispatch(boolean intercept) {
                mBrowseBar.setVisibility(intercept ? View.INVISIBLE : View.VISIBLE);
            }
        });

        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on an empty selection. A copy is posted so the subscriber gets a
                // list that later changes to mEditList do not reach.
                if (!mEditList.isEmpty()) {
                    EventBus.getDefault().post(new ArrayList<>(mEditList));
                    finish();
                }
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        findViewById(R.id.gallery_browse_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBrowseLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.gallery_browse_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBrowsePhoto();
            }
        });

        // Registration must come before loadPhotos, which posts the EnsureDataValideEvent this
        // activity itself handles to show the empty view.
        EventBus.getDefault().register(this);
        // Sets the buttons for the starting style and mode before any photo loads.
        refreshBars();
        // When this returns false the photos load later, from onRequestPermissionsResult.
        if (PermissionUtil.requestExternalStoragePermission(this)) {
            loadPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read; without permission queryPhotos catches the
        // SecurityException and returns an empty list, so the empty view shows.
        if (requestCode == REQUEST_CODE_STORAGE) {
            loadPhotos();
        }
    }

    /**
     * Queries the photos again and rebuilds the rows: the ad tile and the camera tile (route
     * callers only), then per day a date row and rows of four photos.
     */
    private void loadPhotos() {
        mPhotos.clear();
        mPhotos.addAll(GalleryUtil.getInstance(this).queryPhotos(mMetaData == null ? null : mMetaData.getFolderName()));
        // Drops selected photos that vanished from the query; PhotoInfo equality is by path, so
        // the new objects still match the old selection.
        mEditList.retainAll(mPhotos);

        List<IItemBuilder> builders = new ArrayList<>();
        // Only route callers get the leading tile.
        if (mMetaData == null) {
            // The first tile holds the camera, beside the ad unless the user is VIP.
            builders.add(mConfig.isVipAds() ? new CameraBuilder(this) : new AdBuilder(this, null));
        }
        for (GalleryUtil.PhotoDateInfo dateInfo : GalleryUtil.groupByDate(mPhotos)) {
            builders.add(new DateBuilder(this, dateInfo));
            for (int i = 0; i < dateInfo.photos.size(); i += PHOTO_COLUMN) {
                // Each row holds a subList view of that day's list, at most PHOTO_COLUMN long.
                builders.add(new PhotoBuilder(this, dateInfo.photos.subList(i,
                        Math.min(i + PHOTO_COLUMN, dateInfo.photos.size()))));
            }
        }
        // The adapter releases the previous builders before taking these.
        mGalleryAdapter.setBuilders(builders);
        // Handled by onEnsureDataValideEvent, which shows the empty view when the list is empty.
        EventBus.getDefault().post(new EnsureDataValideEvent(mPhotos.isEmpty()));
    }

    private void refreshBars() {
        boolean selecting = !mNormalMode;
        // Done shows only for MULTI; delete only for EDIT while selecting; the strip whenever
        // selecting with a non-empty selection.
        mDoneBtn.setVisibility(mStyle == Style.MULTI ? View.VISIBLE : View.GONE);
        mDoneBtn.setEnabled(!mEditList.isEmpty());
        mDeleteBtn.setVisibility(mStyle == Style.EDIT && selecting ? View.VISIBLE : View.GONE);
        mDeleteBtn.setEnabled(!mEditList.isEmpty());
        boolean showStrip = selecting && !mEditList.isEmpty();
        mDelLayout.setVisibility(showStrip ? View.VISIBLE : View.GONE);
        // The strip gets a copy, not the live selection.
        mDelLayout.updateData(new ArrayList<>(mEditList));
    }

    private void confirmDelete() {
        // No dialog for an empty selection.
        if (mEditList.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.gallery_delete_confirm)
                .setNegativeButton(R.string.gallery_cancel, null)
                .setPositiveButton(R.string.gallery_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Paths are collected when the user confirms, from the selection as it is
                        // then.
                        List<String> paths = new ArrayList<>();
                        for (GalleryUtil.PhotoInfo info : mEditList) {
                            paths.add(info._data);
                        }
                        // deletePhotos returns only the paths really removed; the event comes back
                        // to onDeleteImageEvent, which leaves selection mode and reloads.
                        EventBus.getDefault().post(new DeleteImageEvent(GalleryUtil.getInstance(GalleryActivity.this).deletePhotos(paths)));
                    }
                }).show();
    }

    private void deleteBrowsePhoto() {
        // The pager was built over mPhotos, so its page index selects the photo in that list.
        int index = mBrowsePager.getCurrentItem();
        if (index < 0 || index >= mPhotos.size()) {
            return;
        }
        String path = mPhotos.get(index)._data;
        List<String> paths = new ArrayList<>();
        paths.add(path);
        DeleteImageEvent event = new DeleteImageEvent(GalleryUtil.getInstance(this).deletePhotos(paths));
        // Marks the deletion as coming from the pager, so onDeleteImageEvent keeps the current
        // mode and refreshes the pager.
        event.setBrowseActDeleteImg(true);
        // The page is removed from the pager before the event reloads mPhotos.
        mBrowseAdapter.remove(path);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(PhotoEvent event) {
        // Same guard as each subscriber below: while paused, events on the shared default bus may
        // come from another gallery on top.
        if (!mForeground) {
            return;
        }
        GalleryUtil.PhotoInfo info = event.getPhotoInfo();
        switch (event.getStyle()) {
            // Drops the photo from the selection, then grid and strip redraw.
            case DEL:
                removeFromEditList(info);
                mGalleryAdapter.notifyDataSetChanged();
                refreshBars();
                break;
            // Single pick: the PhotoInfo itself is the event ImagePicker's caller receives.
            case SINGLE:
                EventBus.getDefault().post(info);
                finish();
                break;
            case EDIT:
                goOn(event);
                break;
            // MULTI never reaches here with a tap, since its cells stay out of normal mode.
            default:
                break;
        }
    }

    /**
     * Opens the screen the caller asked for on the picked photo, handing on the caller's extras.
     */
    private void goOn(PhotoEvent event) {
        Intent intent = getIntent();
        Router.Builder builder;
        // fromMKCamera is checked first, so it wins over enter_edit.
        if (intent.getBooleanExtra("fromMKCamera", false)) {
            builder = Router.getInstance().build("makeup").putExtras(intent);
        } else if ("gallery".equals(intent.getStringExtra("enter_edit"))) {
            // The pre-editor treats 2 as a gallery photo: no cover, no watermark.
            builder = Router.getInstance().build("preedit").putExtras(intent)
                    .putExtra(ShareActivity.KEY_GALLERY_ACTIVITY, ShareActivity.FROM_GALLERY_ACTIVITY);
        } else {
            builder = Router.getInstance().build("editor").putExtras(intent);
        }
        // The target gets the picked photo's uri and path; its result comes back with
        // REQUEST_CODE_EDITOR to onActivityResult.
        builder.setData(event.getUri()).putExtra("path", event.getPhotoInfo()._data)
                .exec(this, GalleryConstant.REQUEST_CODE_EDITOR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(ModeEvent event) {
        if (!mForeground) {
            return;
        }
        // Redraws every row so each cell's selection mark and browse icon follow the new mode and
        // selection.
        mGalleryAdapter.notifyDataSetChanged();
        refreshBars();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrowseEvent(BrowseEvent event) {
        if (!mForeground) {
            return;
        }
        // Lookup by path; a photo no longer in the list opens nothing.
        int index = mPhotos.indexOf(event.getPhotoInfo());
        if (index < 0) {
            return;
        }
        // A fresh pager adapter over the current list each time; the jump to the tapped photo is
        // not animated.
        mBrowseAdapter = new ImgViewPagerAdapter(this, mPhotos);
        mBrowsePager.setAdapter(mBrowseAdapter);
        mBrowsePager.setCurrentItem(index, false);
        mBrowseLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImageEvent(DeleteImageEvent event) {
        if (!mForeground) {
            return;
        }
        // A grid deletion ends selection mode, and changeMode clears the selection; a pager
        // deletion leaves the mode alone.
        if (!event.isBrowseActDeleteImg() && !mNormalMode) {
            changeMode();
        }
        // Reloading removes the deleted photos from mPhotos and from the selection.
        loadPhotos();
        if (event.isBrowseActDeleteImg() && mBrowseAdapter != null) {
            mBrowseAdapter.notifyDataSetChanged();
            // Closes the pager when its last photo is gone.
            if (mPhotos.isEmpty()) {
                mBrowseLayout.setVisibility(View.GONE);
            }
        }
        refreshBars();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnsureDataValideEvent(EnsureDataValideEvent event) {
        if (!mForeground) {
            return;
        }
        mEmptyView.setVisibility(event.mIsDataListEmpty ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToCameraEvent(ToCameraEvent event) {
        if (!mForeground) {
            return;
        }
        Intent intent = getIntent();
        if (intent.getBooleanExtra("fromMKCamera", false) || intent.hasExtra("enter_edit")) {
            // Opened by a camera: back to it.
            finish();
        } else {
            // The camera's result, with REQUEST_CAMERA, reloads the photos.
            Router.getInstance().build("camera").exec(this, GalleryConstant.REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result comes just before this screen is back on top.
        mForeground = true;
        // Example: a result whose only extra is the return type gives null for toback, which never
        // equals this class name, so the result is passed up; a toback naming this class stops
        // here.
        if (requestCode == GalleryConstant.REQUEST_CODE_EDITOR && data != null
                && (data.hasExtra("toback") || data.hasExtra(ShareActivity.KEY_RETURN_TYPE))
                && !getClass().getCanonicalName().equals(data.getStringExtra("toback"))) {
            // The result names another screen: hand it on up the chain.
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Setting mForeground first matters here: the EnsureDataValideEvent loadPhotos posts would
        // otherwise be ignored and the empty view left stale.
        if (requestCode == GalleryConstant.REQUEST_CODE_EDITOR || requestCode == GalleryConstant.REQUEST_CAMERA) {
            loadPhotos();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mForeground = true;
    }

    @Override
    protected void onPause() {
        // Set before the screen is covered, so events posted by a gallery opened on top are
        // ignored here.
        mForeground = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Order of back steps: close the pager, then leave selection mode, then leave the screen.
        if (mBrowseLayout.getVisibility() == View.VISIBLE) {
            mBrowseLayout.setVisibility(View.GONE);
        } else if (mStyle == Style.EDIT && !mNormalMode) {
            changeMode();
            mGalleryAdapter.notifyDataSetChanged();
            refreshBars();
        } else {
            // RESULT_OK without data: the home screen opened for the shortcut closes as well.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event arrives once the builders are released.
        EventBus.getDefault().unregister(this);
        mGalleryAdapter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean enableLongClick() {
        // Only the route gallery allows long taps and browsing.
        return mStyle == Style.EDIT;
    }

    @Override
    public boolean enableBrowse() {
        return mStyle == Style.EDIT;
    }

    @Override
    public void addIntoEditList(GalleryUtil.PhotoInfo info) {
        if (!mEditList.contains(info)) {
            mEditList.add(info);
        }
    }

    @Override
    public boolean containsInEditList(GalleryUtil.PhotoInfo info) {
        return mEditList.contains(info);
    }

    @Override
    public void removeFromEditList(GalleryUtil.PhotoInfo info) {
        mEditList.remove(info);
    }

    @Override
    public List<GalleryUtil.PhotoInfo> getEditList() {
        // The live list: cells that change it change the selection directly.
        return mEditList;
    }

    @Override
    public boolean isNormalMode() {
        return mNormalMode;
    }

    /**
     * Switches the route gallery between opening photos and selecting them for deletion; leaving
     * selection clears it. Picker styles keep their mode.
     */
    @Override
    public boolean changeMode() {
        if (mStyle != Style.EDIT) {
            return false;
        }
        mNormalMode = !mNormalMode;
        if (mNormalMode) {
            // Leaving selection clears it; a long tap that enters selection then adds the pressed
            // photo.
            mEditList.clear();
        }
        return true;
    }

    @Override
    public Style getStyle() {
        return mStyle;
    }
}
