package com.spring.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads EXIF data of JPEG files.
 */
public class ExifUtil {
    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) stored in the file's EXIF
     * orientation; 0 when the file has none or cannot be read.
     */
    public static int getOrientation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
