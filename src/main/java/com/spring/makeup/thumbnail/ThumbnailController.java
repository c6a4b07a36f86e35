/*
 * Keeps one square thumbnail of the latest photo and shows it on an image button. setData takes
 * the photo's bitmap, or decodes a reduced copy from the uri through the content resolver. It then
 * crops the image to a square whose pixel size comes from the screen density, stores it and shows
 * it. Because the thumbnail is stored, a button swapped in later through setLastImageButton gets
 * the same image, without a fade.
 */
package com.spring.makeup.thumbnail;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import com.spring.util.CommonUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the last photo taken on the gallery button: a square thumbnail cut from the photo's
 * bitmap, or read through the content resolver when no bitmap is given.
 */
public class ThumbnailController {
    private static final int THUMB_SIZE_DP = 48;
    private final Resources mResources;
    private final ContentResolver mContentResolver;
    private ImageView mButton;
    private Uri mUri;
    private Bitmap mThumb;

    public ThumbnailController(Resources resources, ImageView button, ContentResolver resolver) {
        mResources = resources;
        mButton = button;
        mContentResolver = resolver;
    }

    public void setLastImageButton(ImageView button) {
        mButton = button;
        // With no thumbnail stored yet, the new button is left as it is.
        if (mThumb != null) {
            show(false);
        }
    }

    /**
     * Takes the photo's uri and bitmap; with fade true the new thumbnail fades in.
     */
    public void setData(Uri uri, Bitmap bitmap, boolean fade) {
        mUri = uri;
        if (bitmap == null) {
            bitmap = load(uri);
        }
        // When no bitmap can be had, the stored thumbnail is cleared, but the button keeps
        // whatever it already shows.
        if (bitmap == null) {
            mThumb = null;
            return;
        }
        // The 48 dp side becomes pixels, e.g. density 2.0 gives 96 px. extractThumbnail scales the
        // bitmap and crops its centre to that square.
        int size = (int) (THUMB_SIZE_DP * mResources.getDisplayMetrics().density);
        mThumb = ThumbnailUtils.extractThumbnail(bitmap, size, size);
        show(fade);
    }

    private void show(boolean fade) {
        // Without a button the thumbnail is only stored; setLastImageButton shows it once a button
        // arrives.
        if (mButton == null) {
            return;
        }
        mButton.setImageDrawable(new BitmapDrawable(mResources, mThumb));
        if (fade) {
            // Alpha is set to zero first so that the 300 ms animation starts from invisible.
            mButton.setAlpha(0f);
            mButton.animate().alpha(1f).setDuration(300).start();
        }
    }

    private Bitmap load(Uri uri) {
        if (uri == null || mContentResolver == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = mContentResolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of the width and height, so one sixteenth of the
            // pixels; the result is cropped down to a thumbnail afterwards anyway.
            options.inSampleSize = 4;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            CommonUtil.closeSilently(in);
        }
    }
}
