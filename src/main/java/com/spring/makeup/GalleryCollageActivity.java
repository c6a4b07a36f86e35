/*
 * onCreate narrows the layout list, selects the first unlocked layout and shows its preview.
 * pickPhotos opens the multi-select picker, and its callback gathers file paths and hands them to
 * saveCollage. saveCollage renders and stores the image in a background job, then returns to the
 * main thread through mHandler to open the share screen for a result. The shared state is mCollage
 * (the selected layout), mSaving (blocks a second pick during a save) and mPickRequest (tags each
 * picker request). onActivityResult closes this screen when the share screen names another one.
 */
package com.spring.makeup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.spring.collage.Collage;
import com.spring.collage.CollageFactory;
import com.spring.collage.CollageListItemView;
import com.spring.config.ShareConstant;
import com.spring.gallery.GalleryUtil;
import com.spring.gallery.ImagePicker;
import com.spring.makeup.route.Router;
import com.spring.makeup.viewmode.CollageRecyclerAdapter;
import com.spring.util.CameraUtil;
import com.spring.util.StorageUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collage screen (home collage button, shop "use" of a collage pack). The user picks a layout,
 * then as many photos as it has cells through the gallery's multi-select; the photos are drawn
 * into the layout, saved as a JPEG in the album, and the share screen opens with it. From the
 * shop, "the_number_of_collage_limit" keeps the layouts with that many cells and
 * "the_number_of_collage_limit_desc" is the title.
 */
public class GalleryCollageActivity extends BaseActivity {
    public static final String KEY_COLLAGE_LIMIT = "the_number_of_collage_limit";
    public static final String KEY_COLLAGE_LIMIT_DESC = "the_number_of_collage_limit_desc";
    private static final int REQUEST_SHARE = 1;
    /**
     * Width handed to createCollage for the saved image.
     */
    public static final int COLLAGE_WIDTH = 1080;

    /**
     * The layouts on offer after filtering; the adapter is built on this same list.
     */
    private final List<Collage> mCollages = new ArrayList<Collage>();
    private Collage mCollage;
    private ImageView mPreview;
    private Button mPickButton;
    /**
     * True from the start of a save until its result reaches the main thread; pickPhotos does
     * nothing while it is set.
     */
    private boolean mSaving = false;
    /** Counts the gallery requests; an answer to an earlier, abandoned one is ignored. */
    private int mPickRequest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_collage);

        int limit = getIntent().getIntExtra(KEY_COLLAGE_LIMIT, 0);
        List<Collage> all = CollageFactory.getInstance(this).getCollages();
        for (Collage collage : all) {
            // A limit of 0 or less, which is the default when the extra is absent, keeps every
            // layout; a limit of 4 keeps only the four-cell layouts.
            if (limit <= 0 || collage.getCellsCount() == limit) {
                mCollages.add(collage);
            }
        }
        // a limit no layout has leaves the whole list
        if (mCollages.isEmpty()) {
            mCollages.addAll(all);
        }
        String desc = getIntent().getStringExtra(KEY_COLLAGE_LIMIT_DESC);
        if (!TextUtils.isEmpty(desc)) {
            ((TextView) findViewById(R.id.gallery_collage_title)).setText(desc);
        }

        findViewById(R.id.gallery_collage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPreview = (ImageView) findViewById(R.id.gallery_collage_preview);
        mPickButton = (Button) findViewById(R.id.gallery_collage_pick);
        mPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhotos();
            }
        });

        int selected = 0;
        // Selects the first layout whose lock type is 0, stopping at the last index. Example: lock
        // types 1, 1, 0 give 2; if all three are locked the result is also 2, and that layout's
        // pick button stays disabled. An empty list never enters the loop and leaves 0, which the
        // check below guards.
        while (selected < mCollages.size() - 1 && mCollages.get(selected).getLockType() != 0) {
            selected++;
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.gallery_collage_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new CollageRecyclerAdapter(this, mCollages, selected,
                new CollageListItemView.OnCollageClickListener() {
                    @Override
                    public void onNormalClick(Collage collage) {
                        selectCollage(collage);
                    }

                    @Override
                    public void onLockClick(Collage collage) {
                        ToastUtil.showShortToast(GalleryCollageActivity.this, R.string.gallery_collage_locked);
                    }
                }));
        if (!mCollages.isEmpty()) {
            selectCollage(mCollages.get(selected));
        }
    }

    private void selectCollage(Collage collage) {
        mCollage = collage;
        mPreview.setImageBitmap(collage.createCellThumb(-1));
        mPickButton.setText(getString(R.string.gallery_collage_pick, collage.getCellsCount()));
        // Only a layout with lock type 0 can be filled; a locked one can be previewed but not
        // picked for.
        mPickButton.setEnabled(collage.getLockType() == 0);
    }

    private void pickPhotos() {
        if (mCollage == null || mSaving) {
            return;
        }
        // The layout is captured now, so choosing another layout while the picker is open does not
        // change the cell count used below.
        final Collage collage = mCollage;
        // Each request gets a new number, and only the callback whose number still equals
        // mPickRequest goes on.
        final int request = ++mPickRequest;
        ImagePicker.build(ImagePicker.Type.multi).exec(this, new ImagePicker.ImagePickerCallBack() {
            @Override
            public void onPhotoAttached(GalleryUtil.PhotoInfo info) {
                // A single photo is wrapped in a list so the same checks apply; on its own it
                // fills only a one-cell layout.
                List<GalleryUtil.PhotoInfo> photos = new ArrayList<GalleryUtil.PhotoInfo>();
                photos.add(info);
                onPhotosAttached(photos);
            }

            @Override
            public void onPhotosAttached(List<GalleryUtil.PhotoInfo> elist) {
                if (request != mPickRequest || isFinishing()) {
                    return;
                }
                List<String> paths = new ArrayList<String>();
                for (GalleryUtil.PhotoInfo info : elist) {
                    // Null entries and entries without a path are skipped, and paths beyond the
                    // cell count are dropped: a three-cell layout given five photos keeps the
                    // first three.
                    if (info != null && info._data != null && paths.size() < collage.getCellsCount()) {
                        paths.add(info._data);
                    }
                }
                // Too few photos only shows a toast; mSaving stays false, so the user can pick
                // again.
                if (paths.size() < collage.getCellsCount()) {
                    ToastUtil.showShortToast(GalleryCollageActivity.this,
                            getString(R.string.gallery_collage_pick_count, collage.getCellsCount()));
                    return;
                }
                saveCollage(collage, paths);
            }
        });
    }

    /**
     * Draws and saves the collage off the main thread, then opens the share screen with it.
     */
    private void saveCollage(final Collage collage, final List<String> paths) {
        // Set on the main thread before the job starts, so a click that arrives during the save is
        // ignored.
        mSaving = true;
        Util.startBackgroundJob(this, new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = collage.createCollage(paths, COLLAGE_WIDTH);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // JPEG at quality 95, held in memory and passed to addImage as bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
                long now = System.currentTimeMillis();
                String path = null;
                Uri uri = null;
                try {
                    // The same timestamp names the file and goes into the album row.
                    StorageUtil.ensureOSXCompatible();
                    path = CameraUtil.createJpegPath(now);
                    uri = StorageUtil.addImage(getContentResolver(), path, now, null,
                            jpeg.toByteArray(), bitmap.getWidth(), bitmap.getHeight());
                } catch (IOException | IllegalArgumentException e) {
                    // the file could not be written, or the album refused the row
                    path = null;
                }
                // Final copies, so the main-thread runnable can read them.
                final String savedPath = path;
                final Uri savedUri = uri;
                final Bitmap shown = bitmap;
                // The UI work and the reset of mSaving go back to the main thread through
                // mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on success and on failure alike, so a failed save does not block
                        // the next pick.
                        mSaving = false;
                        // A failure in either storage call leaves savedPath null, because the
                        // catch resets it even when createJpegPath had already succeeded.
                        if (savedPath == null) {
                            ToastUtil.showShortToast(GalleryCollageActivity.this,
                                    R.string.gallery_collage_save_failed);
                            return;
                        }
                        mPreview.setImageBitmap(shown);
                        openShare(savedPath, savedUri);
                    }
                });
            }
        }, mHandler);
    }

    private void openShare(String path, Uri uri) {
        // Opened for a result under REQUEST_SHARE, so onActivityResult can tell this answer from
        // others.
        Router.getInstance().build("share")
                .setData(uri)
                .putExtra(ShareConstant.KEY_SHARE_IMAGE_PATH, path)
                .putExtra(ShareConstant.KEY_COLLAGE_ACTIVITY, ShareConstant.FROM_COLLAGE_ACTIVITY)
                .exec(this, REQUEST_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share screen names the screen that should stay open in "toback"; any other one is
        // passed on and this screen closes.
        if (requestCode == REQUEST_SHARE && data != null && data.hasExtra("toback")
                && !getClass().getCanonicalName().equals(data.getStringExtra("toback"))) {
            // Hands the same data up with RESULT_OK, so the screen below can check "toback" in
            // turn. Example: "toback" naming this class keeps it open; naming another class closes
            // this one.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
