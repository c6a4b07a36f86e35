/*
 * Shared Intent keys and integer codes that screens pass around the share flow. They record who
 * called the share screen, where to return afterwards and which screen to open next. EventActivity
 * reads the return type under KEY_RETURN_TYPE and falls back to RETURN_TYPE_NONE when the extra is
 * absent.
 */
package com.spring.config;

public class ShareConstant {

	public static final int TO_BEAUTYCONTEST_POST = 18;

	public static final String KEY_CALL_ACTIVITY = "shareActivityCallFrom";
	public static final String KEY_FROM_ACTIVITY = "share_from_activity";
	/**
	 * Return types run 0x0 to 0x6 plus 0x8; EventActivity passes only OPEN_COLLAGE (0x4) and
	 * NEW_FILTER_SHOP (0x5) on to its own caller.
	 */
	public static final int RETURN_TYPE_NONE = 0x0;
	public static final int RETURN_TYPE_HOME = 0x1;
	public static final int RETURN_TYPE_CAMERA = 0x2;
	public static final int RETURN_TYPE_OPEN_STICKER = 0x3;
	public static final int RETURN_TYPE_OPEN_COLLAGE = 0x4;
	public static final String KEY_RETURN_TYPE = "shareActivityReturnType";
	public static final int RETURN_TYPE_NEW_FILTER_SHOP = 0x5;
	public static final int RETURN_TYPE_COLLAGE = 0x6;
	public static final int RETURN_TYPE_FIRST = 0x8;
	public static final String KEY_JUMP_TO_STICKER = "shareActivityJumpToSticker";

	/**
	 * Source ids 0 to 6 are all distinct, though camera (1) and gallery (2) are declared out of
	 * numeric order.
	 */
	public static final int FROM_EDITOR_ACTIVITY = 0x0;
	public static final int FROM_GALLERY_ACTIVITY = 0x2;
	public static final int FROM_CAMERA_ACTIVITY = 0x1;
	public static final int FROM_COLLAGE_ACTIVITY = 0x3;
	public static final int FROM_BROWSE_ACTIVITY = 0x4;
	public static final int FROM_BROWSEIMAGE_ACTIVITY = 5;
	public static final int FROM_MAKEUP_ACTIVITY = 6;

	// share activity call from 返回的ACTIVITY 全局参数
	public static final String KEY_BROWSE_ACTIVITY = "shareActivityCallFromBrowse";
	public static final String KEY_CAMERA_ACTIVITY = "cameratoshare";
	public static final String KEY_GALLERY_ACTIVITY = "shareActivityCallFromGallery";
	public static final String KEY_COLLAGE_ACTIVITY = "shareActivityCallFromCollage";
	public static final String KEY_BROWSEIMAGE_ACTIVITY = "shareActivityCallFromBrowseimage";

	public static final int NEW_FUNC_REQUEST_CODE = 0x1343; // 新功能界面返回参数
	public static final int START_EDITORACTIVITY = 23;

	/**
	 * Destination codes run 12 to 17, with TO_BEAUTYCONTEST_POST continuing at 18 above and -1
	 * meaning no destination.
	 */
	public static final int TO_EDITORACTIVITY = 12;
	public static final int TO_GALLERACTIVITY = 13;
	public static final int TO_COLLAGEACTIVITY = 14;
	public static final int TO_EMPTY_TYPE = -1;
	public static final int TO_MAIN = 15;
	public static final int TO_EVENTACTIVITY = 16;
	public static final int TO_MAKEUP = 17;

	/**
	 * 列表中分享icon的个数
	 */
	public static final int SHARE_ITEM_COUNT = 0;

	public static final String KEY_SHARE_IMAGE_PATH = "shareImagePath";
	public static final int REQUEST_CODE = 233;
	public static final int REQUEST_GALLER = 11;

}
