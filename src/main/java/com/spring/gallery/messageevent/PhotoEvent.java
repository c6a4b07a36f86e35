/*
 * Carries a chosen photo and the Style to apply to it, and derives a file Uri from the photo's
 * path when first asked. The private no-argument constructor means each instance is built with
 * both values.
 */
package com.spring.gallery.messageevent;

import android.net.Uri;
import android.text.TextUtils;

import com.spring.gallery.GalleryUtil;
import com.spring.gallery.Style;

import java.io.File;

public class PhotoEvent {
    Style style = null;
    GalleryUtil.PhotoInfo photoInfo = null;
    Uri uri = null;

    private PhotoEvent() {
    }

    public PhotoEvent(Style style, GalleryUtil.PhotoInfo info) {
        this.style = style;
        photoInfo = info;
    }

    public GalleryUtil.PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public Uri getUri() {
        // A null result is not cached, so an empty path is checked again on each call; photoInfo
        // must be non-null.
        if (uri == null) {
            uri = TextUtils.isEmpty(photoInfo._data) ? null :
                    Uri.fromFile(new File(photoInfo._data));
        }
        return uri;
    }

    public Style getStyle() {
        return style;
    }
}
