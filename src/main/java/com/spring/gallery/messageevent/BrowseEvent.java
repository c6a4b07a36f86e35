/*
 * Carries the photo to be browsed to its subscribers, held by reference; nothing stops it from
 * being null.
 */
package com.spring.gallery.messageevent;

import com.spring.gallery.GalleryUtil;

public class BrowseEvent {
    private GalleryUtil.PhotoInfo photoInfo = null;
    public BrowseEvent(GalleryUtil.PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }
    public GalleryUtil.PhotoInfo getPhotoInfo() {
        return photoInfo;
    }
}
