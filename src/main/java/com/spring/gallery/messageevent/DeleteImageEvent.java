/*
 * Carries the paths of deleted images and a flag for whether the browse page deleted them. The
 * list constructor copies the given paths, so later changes to the caller's list do not reach the
 * event.
 */
package com.spring.gallery.messageevent;

import java.util.ArrayList;
import java.util.List;

public class DeleteImageEvent {
    // 是否由浏览页删除图片
    boolean browseActDeleteImg = false;
    public boolean isBrowseActDeleteImg() {
        return browseActDeleteImg;
    }

    public void setBrowseActDeleteImg(boolean browseActDeleteImg) {
        this.browseActDeleteImg = browseActDeleteImg;
    }

    List<String> delImagePaths = new ArrayList<>();

    public DeleteImageEvent() {

    }

    public DeleteImageEvent(List<String> delImagePaths) {
        this.delImagePaths.addAll(delImagePaths);
    }
    public int size() {
        return delImagePaths == null ? 0 : delImagePaths.size();
    }

    public String[] getDelStringArray() {
        // Gives null, not an empty array, when there are no paths, so callers must check; paths
        // "a" and "b" give a two-element array in list order.
        String[] str = null;
        if (delImagePaths != null && !delImagePaths.isEmpty()) {
            str = new String[delImagePaths.size()];
            str = delImagePaths.toArray(str);
        }
        return str;
    }
}
