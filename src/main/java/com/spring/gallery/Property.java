/*
 * Shared constants: gallery option codes that ImagePicker sends, view-type codes, and the Intent
 * extra key for MetaData.
 */
package com.spring.gallery;

public class Property {
    public static final int TYPE_GALLERY_OPTION_SINGLE = 1;  // 选择单个
    public static final int TYPE_GALLERY_OPTION_MULTI = 2;  // 可多选
    public static final int TYPE_GALLERY_OPTION_MULTIBTM = 4;

    public static final int GALLERY_VIEW_TYPE_DATE = 1;  // 按日期查看
    public static final int GALLERY_VIEW_TYPE_PHOTOS = 2;  // 查看照片

    public static final String KEY_METADATA = "metadata";
}
