/*
 * Holds one request-code constant, 0x1001 (4097), named for pre-editing.
 */
package com.spring.config;

public class CameraConstant {
	public static final int REQUEST_CODE_PREEDIT = 0x1001;
}
