/*
 * Carries one flag, fixed at construction, saying whether a data list is empty.
 */
package com.spring.gallery.messageevent;

public class EnsureDataValideEvent {
    public boolean mIsDataListEmpty = false;
    public EnsureDataValideEvent(boolean isEmptyList) {
        mIsDataListEmpty = isEmptyList;
    }
}
