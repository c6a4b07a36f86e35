package com.spring.gallery;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What ImagePicker asks of the gallery, handed over as the intent extra Property.KEY_METADATA:
 * the pick type (Property.TYPE_GALLERY_OPTION_*), extra tiles, a folder to show and the row size.
 */
public class MetaData implements Serializable {
    private ArrayList<ExtraItemData> mExtraItems;
    private int mType;
    private String mFolderName;
    private int mFolderIndex;
    private int mRowNumber;

    public MetaData(ArrayList<ExtraItemData> extraItems, int type, String folderName, int folderIndex, int rowNumber) {
        mExtraItems = extraItems;
        mType = type;
        mFolderName = folderName;
        mFolderIndex = folderIndex;
        mRowNumber = rowNumber;
    }

    public int getType() {
        return mType;
    }

    public String getFolderName() {
        return mFolderName;
    }
}
