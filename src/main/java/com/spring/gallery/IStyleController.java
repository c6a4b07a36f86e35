/*
 * Contract for an object that reports gallery interaction options, keeps a list of photos being
 * edited, and switches between modes.
 */
package com.spring.gallery;

import java.util.List;

public interface IStyleController {

    boolean enableLongClick();
    boolean enableBrowse();

    void addIntoEditList(GalleryUtil.PhotoInfo info);
    boolean containsInEditList(GalleryUtil.PhotoInfo info);
    void removeFromEditList(GalleryUtil.PhotoInfo info);
    List<GalleryUtil.PhotoInfo> getEditList();

    boolean isNormalMode();
    boolean changeMode();
    Style getStyle();
}
