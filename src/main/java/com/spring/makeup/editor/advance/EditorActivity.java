/*
 * Decodes the intent's Uri into one in-memory bitmap that the screen shows and that each sticker
 * tap replaces with a copy carrying the sticker. Saving writes that bitmap to a new JPEG path on a
 * background job, registers it with the media store and the media scanner, then opens the share
 * screen for a result from the UI thread. onActivityResult decides whether to pass that result
 * back to the caller and finish. mSaving blocks a second save until the first has reported back on
 * the UI thread.
 */
package com.spring.makeup.editor.advance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.share.ShareActivity;
import com.spring.util.CameraUtil;
import com.spring.util.CommonUtil;
import com.spring.util.DensityUtil;
import com.spring.util.StorageUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The editor (route "editor"): shows the photo of the Uri it is given and saves it as a JPEG in
 * the album, then opens the share page. The share page's answer goes back to the caller. Opened
 * for a sticker pack (go_to_sticker, sticker_type), it offers the pack's stickers to put on the
 * photo.
 */
public class EditorActivity extends BaseActivity {
    /**
     * The request code for the share screen, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_SHARE = 0;
    /** Where the shop unpacks sticker packs (category 7), one folder each, under the app's files. */
    private static final String STICKER_DIR = "shop/7";

    /**
     * The current photo, including every sticker drawn so far; this is what save() writes.
     */
    private Bitmap mBitmap;
    /**
     * Set on the main thread when a save starts and cleared on the main thread when it ends, so
     * repeated taps start only one save.
     */
    private boolean mSaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // A null Uri, an unreadable stream and undecodable data all give null here, which closes
        // the screen with a toast.
        mBitmap = decode(getIntent().getData());
        if (mBitmap == null) {
            ToastUtil.showShortToast(this, R.string.invalid_file);
            finishWithoutAnim();
            return;
        }
        ((ImageView) findViewById(R.id.editor_image)).setImageBitmap(mBitmap);
        // sticker_type names the pack's folder under STICKER_DIR.
        if (getIntent().getBooleanExtra("go_to_sticker", false)) {
            showStickers(getIntent().getStringExtra("sticker_type"));
        }
        findViewById(R.id.editor_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.editor_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Shows the pictures of the sticker pack the shop downloaded; a tap draws one onto the photo.
     */
    private void showStickers(String pack) {
        // listFiles returns null for a folder that does not exist or cannot be read; then the
        // sticker bar stays hidden.
        File[] files = new File(getFilesDir(), STICKER_DIR + "/" + pack).listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path fixes the order, since listFiles guarantees none.
        Arrays.sort(files);
        LinearLayout list = (LinearLayout) findViewById(R.id.editor_stickers);
        int size = DensityUtil.dip2px(this, 64);
        for (File file : files) {
            // Only .png files are decoded; other files and ones that fail to decode are skipped.
            final Bitmap sticker = file.getName().endsWith(".png") ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (sticker == null) {
                continue;
            }
            ImageView item = new ImageView(this);
            item.setImageBitmap(sticker);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawSticker(sticker);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(size, size));
        }
        findViewById(R.id.editor_sticker_bar).setVisibility(View.VISIBLE);
    }

    /**
     * Draws the sticker over the middle of the photo, a third of its shorter side wide.
     */
    private void drawSticker(Bitmap sticker) {
        // Draws on a mutable copy, since BitmapFactory returns immutable bitmaps by default. The
        // copy then replaces mBitmap.
        Bitmap photo = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // For example, a 1200x900 photo gives a 300 px sticker placed at (450, 300). The max with
        // 1 keeps the size positive for photos under 3 px on a side.
        int size = Math.max(1, Math.min(photo.getWidth(), photo.getHeight()) / 3);
        new Canvas(photo).drawBitmap(Bitmap.createScaledBitmap(sticker, size, size, true),
                (photo.getWidth() - size) / 2f, (photo.getHeight() - size) / 2f, null);
        mBitmap = photo;
        ((ImageView) findViewById(R.id.editor_image)).setImageBitmap(mBitmap);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Declared outside the try so that finally can close it whether decoding succeeds or
        // throws.
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null. The catch also covers a SecurityException for a Uri
            // the app may not read.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            CommonUtil.closeSilently(in);
        }
    }

    private void save() {
        if (mSaving) {
            return;
        }
        mSaving = true;
        Util.startBackgroundJob(this, new Runnable() {
            @Override
            public void run() {
                // One timestamp is passed both to createJpegPath and to the media store entry.
                long dateTaken = System.currentTimeMillis();
                final String path = CameraUtil.createJpegPath(dateTaken);
                StorageUtil.ensureOSXCompatible();
                boolean written = false;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(path);
                    // compress returns false when it cannot write, which is handled the same as an
                    // IOException.
                    written = mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    written = false;
                } finally {
                    CommonUtil.closeSilently(out);
                }
                if (written) {
                    try {
                        StorageUtil.insertImageToMediaStore(path, dateTaken, 0,
                                mBitmap.getWidth() * mBitmap.getHeight(), null, getContentResolver());
                    } catch (IllegalArgumentException e) {
                        // The file is kept and still reaches the album through the scan below.
                    }
                    // The scan broadcast is sent whether or not the media store insert succeeded.
                    Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scan.setData(Uri.fromFile(new File(path)));
                    sendBroadcast(scan);
                }
                // Copied into a final local so the UI-thread runnable can read it.
                final boolean saved = written;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the share screen opens, so saving again after coming back
                        // writes a new file.
                        mSaving = false;
                        if (!saved) {
                            ToastUtil.showShortToast(EditorActivity.this, R.string.file_save_failed);
                            return;
                        }
                        Intent intent = new Intent(EditorActivity.this, ShareActivity.class);
                        intent.setData(Uri.fromFile(new File(path)));
                        intent.putExtra(ShareActivity.KEY_SHARE_IMAGE_PATH, path);
                        startActivityForResult(intent, REQUEST_CODE_SHARE);
                    }
                });
            }
        }, mHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, and a share screen that returns no data, leave the editor open.
        if (requestCode != REQUEST_CODE_SHARE || data == null) {
            return;
        }
        // A return type or a "toback" naming another screen goes on to the caller.
        if (data.getIntExtra(ShareActivity.KEY_RETURN_TYPE, ShareActivity.RETURN_TYPE_NONE) != ShareActivity.RETURN_TYPE_NONE
                || (data.hasExtra("toback")
                && !getClass().getCanonicalName().equals(data.getStringExtra("toback")))) {
            // The share screen's intent is passed through unchanged, so the caller reads the same
            // return type or toback extra.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
