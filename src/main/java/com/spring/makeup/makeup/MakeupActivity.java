/*
 * Runs the makeup screen from photo to share. onCreate opens the photo in the filter view and sets
 * up the horizontal template list. loadTemplates builds that list on a worker thread and swaps it
 * into mTemplates on the UI thread, where the adapter reads it. Tapping a cloud entry downloads
 * and unzips its pack and then reloads the list; tapping a local entry selects it. Saving runs in
 * the background, writes the JPEG, then starts the share screen for a result, and a "toback"
 * answer from it can finish this screen too.
 */
package com.spring.makeup.makeup;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.spring.base.ResourceOrder;
import com.spring.config.ShareConstant;
import com.spring.filter.PreviewEditorFilterView;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.makeup.makeup.res.LocalTemplate;
import com.spring.makeup.makeup.res.ResManager;
import com.spring.makeup.makeup.res.YunTemplate;
import com.spring.makeup.makeup.widget.MakeListItemView;
import com.spring.makeup.route.Activity;
import com.spring.makeup.route.Router;
import com.spring.share.ShareActivity;
import com.spring.util.CameraUtil;
import com.spring.util.CommonUtil;
import com.spring.util.Downloader;
import com.spring.util.ExifUtil;
import com.spring.util.StorageUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;
import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The makeup screen: it opens the photo it is given (data Uri or "path", mirrored when asked),
 * lists the makeup templates (readable local ones, then the cloud ones not yet on the device),
 * downloads a cloud template when tapped, applies a tapped local one, and saves the photo and
 * opens the share screen. A "toback" result from there is passed up and this screen finishes.
 */
@Activity(path = "makeup")
public class MakeupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the share screen; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_SHARE = 0x1301;

    private PreviewEditorFilterView mFilterView;
    private RecyclerView mRecyclerView;
    private TemplateAdapter mAdapter;
    private ResManager mResManager;
    /**
     * Read by the adapter and changed only on the UI thread; the worker in loadTemplates fills a
     * separate list and swaps it in here.
     */
    private final List<LocalTemplate> mTemplates = new ArrayList<LocalTemplate>();
    /**
     * Null while nothing is chosen; the adapter compares it by identity to draw the selection
     * frame.
     */
    private LocalTemplate mSelectedTemplate = null;
    /**
     * Folder name from the intent used to preselect a template once the list is loaded; null means
     * no preselection.
     */
    private String mMakeupTemplateName = null;
    /**
     * Passed unchanged to the share screen; when the intent has no value it defaults to
     * FROM_MAKEUP_ACTIVITY.
     */
    private int mShareFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeup);
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        boolean crop = intent.getBooleanExtra("crop", false);
        boolean mirror = intent.getBooleanExtra("mirror", false);
        mMakeupTemplateName = intent.getStringExtra("makeup_resfolder_name");
        mShareFrom = intent.getIntExtra(ShareConstant.KEY_FROM_ACTIVITY, ShareConstant.FROM_MAKEUP_ACTIVITY);

        mFilterView = (PreviewEditorFilterView) findViewById(R.id.makeup_filter_view);
        // A photo taken with the device turned (crop) is landscape.
        mFilterView.setAspect(crop ? 4f / 3f : 3f / 4f);
        mFilterView.setRotation(0, mirror, false);
        // The data Uri is tried first and the "path" extra only when that fails, so an intent
        // carrying both opens the Uri.
        boolean opened = mFilterView.setImage(intent.getData());
        if (!opened && path != null) {
            opened = mFilterView.setImage(Uri.fromFile(new File(path)));
        }
        // When neither source opens, the screen finishes before any listener, adapter or
        // ResManager is set up, so nothing else in onCreate runs.
        if (!opened) {
            ToastUtil.showShortToast(this, R.string.makeup_photo_failed);
            finish();
            return;
        }

        findViewById(R.id.makeup_back).setOnClickListener(this);
        findViewById(R.id.makeup_save).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.makeup_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Under a right-to-left language the list is laid out from the right, so the first
        // template sits at the reading start.
        manager.setReverseLayout(CommonUtil.isRtlLanguage());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new TemplateAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mResManager = new ResManager(this);
        // Needs mResManager and mAdapter to be set already, since the worker reads the first and
        // the UI step notifies the second.
        loadTemplates();
    }

    /**
     * Builds the list off the main thread: the local templates that can be read (a template whose
     * files cannot be opened has no name and is skipped), then the cloud templates whose folder is
     * not yet on the device.
     */
    private void loadTemplates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalTemplate> list = new ArrayList<LocalTemplate>();
                for (LocalTemplate template : mResManager.getLocalTemplate(getApplicationContext())) {
                    if (template.isTemplateAvailable() && template.getName() != null) {
                        list.add(template);
                    }
                }
                for (YunTemplate template : mResManager.getCloudTemplate()) {
                    if (!new LocalTemplate(getApplicationContext(), template.getResPath()).isTemplateAvailable()) {
                        list.add(template);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker can finish after the screen has closed; the result is then
                        // dropped instead of touching a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        mTemplates.clear();
                        mTemplates.addAll(list);
                        // Preselects only when nothing is chosen yet, so a reload after a download
                        // keeps the user's choice. The match ends with a separator plus the name:
                        // "rose" matches ".../rose" but not ".../primrose". Cloud entries are
                        // skipped because they are not on the device.
                        if (mSelectedTemplate == null && mMakeupTemplateName != null) {
                            for (LocalTemplate template : mTemplates) {
                                if (!(template instanceof YunTemplate)
                                        && template.getResPath().endsWith(File.separator + mMakeupTemplateName)) {
                                    applyTemplate(template);
                                    break;
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, "MakeupTemplates").start();
    }

    /**
     * Marks the filter view as modified and rebinds every row, so the old frame goes away and the
     * new one is drawn.
     */
    private void applyTemplate(LocalTemplate template) {
        mSelectedTemplate = template;
        mFilterView.setModified(true);
        mAdapter.notifyDataSetChanged();
    }

    private void downloadTemplate(final MakeListItemView holder, final YunTemplate template) {
        mResManager.downLoadYunTemplate(holder, template, new Downloader.ResourceDownloadListener() {
            @Override
            public void onDownloadProgress(String url, int progress) {
                // Views are recycled, and onBindViewHolder sets each view's tag to the template it
                // shows, so progress is drawn only while this view still shows this template.
                if (holder.getTag() == template) {
                    holder.updateProgress(progress);
                }
            }

            @Override
            public void onDownloadSucceed(String url, String savePath) {
                // Removed first, so later binds no longer treat this URL as downloading.
                mResManager.removeZipUrl(url);
                File folder = new File(template.getResPath());
                // Unpacks into the template's own resource path; the zip is deleted whether or not
                // this works.
                boolean ok = unzip(new File(savePath), folder);
                new File(savePath).delete();
                if (ok) {
                    // Arguments are passed as they stand.
                    ResourceOrder.add(false, 16, folder.getName());
                } else {
                    ToastUtil.showShortToast(MakeupActivity.this, R.string.makeup_download_failed);
                }
                // The reload rebuilds the list. The pack's folder is now readable, so its cloud
                // entry is no longer added.
                loadTemplates();
            }

            @Override
            public void onDownloadFailed(String url) {
                mResManager.removeZipUrl(url);
                ToastUtil.showShortToast(MakeupActivity.this, R.string.makeup_download_failed);
                // Rebinding after the URL is removed makes setTemplate hide the progress and show
                // the download tag again.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Unpacks the pack's zip into its folder; false (and the folder's unpacked files removed) when
     * the zip cannot be read.
     */
    private static boolean unzip(File zip, File folder) {
        // Created first, so canonical paths can be built even when the zip has no directory
        // entries.
        folder.mkdirs();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                // An entry must stay inside the folder.
                if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Files may come before their directory entries, so the parent is created for each
                // file.
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    CommonUtil.closeSilently(out);
                    CommonUtil.closeSilently(in);
                }
            }
            // Reached only after every entry has been written.
            return true;
        } catch (IOException e) {
            // Clears what was unpacked but keeps the folder itself.
            deleteContents(folder);
            return false;
        } finally {
            CommonUtil.closeSilently(zipFile);
        }
    }

    /**
     * Depth first: children are emptied before each is deleted. listFiles gives null for a plain
     * file, which ends the recursion.
     */
    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.makeup_back) {
            finish();
        } else if (v.getId() == R.id.makeup_save) {
            savePicture();
        }
    }

    /**
     * Writes the photo as a JPEG in the camera folder with the chosen watermark, adds it to the
     * MediaStore and opens the share screen with it.
     */
    private void savePicture() {
        Util.startBackgroundJob(this, new Runnable() {
            @Override
            public void run() {
                // One timestamp serves both the file name and the MediaStore record.
                long dateTaken = System.currentTimeMillis();
                StorageUtil.ensureOSXCompatible();
                final String path = CameraUtil.createJpegPath(dateTaken);
                int index = mConfig.getWaterMarkIndex();
                // Index 0 means no watermark; any other index selects from the list
                // WatermarkFactory creates.
                Watermark watermark = index == 0 ? null : WatermarkFactory.createWatermarkList().get(index);
                Point size = mFilterView.save(path, watermark);
                // A zero or negative size means the save failed; the toast is posted through
                // mHandler because this runs off the UI thread.
                if (size.x <= 0 || size.y <= 0) {
                    mHandler.obtainMessage(MSG_SHOW_TOAST, R.string.makeup_save_failed, 0).sendToTarget();
                    return;
                }
                Uri uri = null;
                try {
                    // The pixel count is width times height, for example 1080 × 1440 gives
                    // 1,555,200.
                    uri = StorageUtil.insertImageToMediaStore(path, dateTaken, ExifUtil.getOrientation(path),
                            size.x * size.y, null, getContentResolver());
                } catch (IllegalArgumentException e) {
                    uri = null;
                }
                // If the MediaStore insert throws or returns nothing, the share screen gets a file
                // Uri for the same path.
                final Uri shareUri = uri != null ? uri : Uri.fromFile(new File(path));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Started for a result so that onActivityResult receives the share
                        // screen's "toback" answer.
                        Router.getInstance().build("share")
                                .setData(shareUri)
                                .putExtra(ShareActivity.KEY_SHARE_IMAGE_PATH, path)
                                .putExtra(ShareConstant.KEY_FROM_ACTIVITY, mShareFrom)
                                .exec(MakeupActivity.this, REQUEST_SHARE);
                    }
                });
            }
        }, mHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "toback" naming another screen is passed up, so the chain unwinds towards it.
        if (requestCode == REQUEST_SHARE && data != null && data.hasExtra("toback")
                && !getClass().getCanonicalName().equals(data.getStringExtra("toback"))) {
            Intent intent = new Intent();
            intent.putExtra("toback", data.getStringExtra("toback"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded only when the view exists.
        if (mFilterView != null) {
            mFilterView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The view is paused before the activity's own onPause.
        if (mFilterView != null) {
            mFilterView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mFilterView != null) {
            mFilterView.onDestroy();
        }
        super.onDestroy();
    }

    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MakeListItemView view = new MakeListItemView(MakeupActivity.this);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the item
            // view; the adapter has a single view type.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MakeListItemView view = (MakeListItemView) holder.itemView;
            final LocalTemplate template = mTemplates.get(position);
            // Worked out from ResManager's list of active zip URLs on every bind, so a row
            // scrolled off and back during a download still shows its progress.
            boolean downloading = template instanceof YunTemplate
                    && mResManager.getDownloadList().contains(((YunTemplate) template).getZipUrl());
            view.setTag(template);
            view.setTemplate(template, template == mSelectedTemplate, downloading);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cloud entries download, and local entries are applied straight away.
                    if (template instanceof YunTemplate) {
                        downloadTemplate(view, (YunTemplate) template);
                    } else {
                        applyTemplate(template);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTemplates.size();
        }
    }
}
