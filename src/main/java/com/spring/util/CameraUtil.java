package com.spring.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Paths of saved photos.
 */
public class CameraUtil {
    /**
     * The path of a new photo taken at dateTaken: DCIM/Camera/IMG_yyyyMMdd_HHmmss_SSS.jpg on
     * shared storage. The folder is created when missing.
     */
    public static String createJpegPath(long dateTaken) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                .format(new Date(dateTaken)) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }
}
