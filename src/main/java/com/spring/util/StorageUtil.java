package com.spring.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared storage for photos: free-space check, the DCIM layout, and MediaStore rows.
 */
public class StorageUtil {
    private static final String TAG = "StorageUtil";
    /** Below this many free bytes no photo is saved. */
    private static final long LOW_STORAGE_THRESHOLD = 2L * 1024 * 1024;

    /**
     * True when shared storage is mounted writable and has at least 2 MB free.
     */
    public static boolean checkStorage() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File root = Environment.getExternalStorageDirectory();
        return root != null && root.getUsableSpace() >= LOW_STORAGE_THRESHOLD;
    }

    /**
     * Makes sure DCIM holds a DCF-style folder ("100ANDRO"), which desktop photo importers need
     * before they list the pictures.
     */
    public static void ensureOSXCompatible() {
        File dcfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "100ANDRO");
        if (!(dcfFolder.exists() || dcfFolder.mkdirs())) {
            Log.e(TAG, "failed to create " + dcfFolder.getPath());
        }
    }

    /**
     * Writes the JPEG bytes to path and adds the photo to the MediaStore. Width and height are
     * recorded when positive; the orientation is read from the written file.
     */
    public static Uri addImage(ContentResolver resolver, String path, long dateTaken, Location location,
                               byte[] jpeg, int width, int height) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(jpeg);
        } finally {
            CommonUtil.closeSilently(out);
        }
        ContentValues values = buildValues(path, dateTaken, ExifUtil.getOrientation(path), location);
        if (width > 0 && height > 0) {
            values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        }
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Adds an already written JPEG to the MediaStore and returns its content Uri. pixelCount is
     * the caller's width x height; the row records the file's byte size. The resolver throws
     * IllegalArgumentException when it cannot take the row.
     */
    public static Uri insertImageToMediaStore(String path, long dateTaken, int orientation, int pixelCount,
                                              Location location, ContentResolver resolver) {
        ContentValues values = buildValues(path, dateTaken, orientation, location);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static ContentValues buildValues(String path, long dateTaken, int orientation, Location location) {
        File file = new File(path);
        String name = file.getName();
        String title = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        return values;
    }
}
