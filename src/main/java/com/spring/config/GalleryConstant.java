/*
 * Gallery and camera request codes 0x101 (257) and 0x102 (258) differ from the decimal editor code
 * 101, alongside an ad-display key.
 */
package com.spring.config;

public class GalleryConstant {

	public static final int REQUEST_GALLERY = 0x101;
	public static final int REQUEST_CAMERA = 0x102;

	public static final int REQUEST_CODE_EDITOR = 101;

	public static final String KEY_SHOW_AD = "gallery_key_show_ad";

}
