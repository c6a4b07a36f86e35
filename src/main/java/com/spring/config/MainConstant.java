/*
 * A shortcut extra key plus two adjacent top-banner codes, 0x4513 and 0x4514.
 */
package com.spring.config;

public class MainConstant {
	public static final String SHORT_CUT_EXTRA = "short_cut";
	public static final int SP_LOAD_TOP_BANNER_FAIL = 0x4513;
	public static final int SP_LOAD_TOP_BANNER = 0x4514;
}
