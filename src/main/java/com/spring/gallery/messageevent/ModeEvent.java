/*
 * Carries two flags fixed at construction: whether normal mode is on, and whether the edit list is
 * empty.
 */
package com.spring.gallery.messageevent;

public class ModeEvent {
    private boolean isNormalMode = false;
    private boolean isEditListEmpty = false;

    public ModeEvent(boolean isNormalMode, boolean isEmptyList) {
        this.isNormalMode = isNormalMode;
        this.isEditListEmpty = isEmptyList;
    }

    public boolean isNormalMode() {
        return isNormalMode;
    }

    public boolean isEmptyList() {
        return isEditListEmpty;
    }
}
