package com.spring.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions (Android 6 and later; earlier versions grant at install).
 */
public class PermissionUtil {
    /** Request codes; HomePageActivity handles 2 and 10 in onRequestPermissionsResult. */
    private static final int REQUEST_CODE_LOCATION = 2;
    private static final int REQUEST_CODE_EXTERNAL_STORAGE = 10;
    private static final int REQUEST_CODE_TOTAL = 11;

    /** What the app asks for at once from the home screen. */
    private static final String[] TOTAL_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> missing(Context context, String... permissions) {
        List<String> result = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    private static boolean request(Activity activity, int requestCode, String... permissions) {
        List<String> needed = missing(activity, permissions);
        if (needed.isEmpty()) {
            return true;
        }
        activity.requestPermissions(needed.toArray(new String[needed.size()]), requestCode);
        return false;
    }

    /**
     * True when one of the app's permissions (camera, storage) is not granted yet, i.e. the home
     * screen has something to ask for.
     */
    public static boolean isOpenTotalPermission(Context context) {
        return !missing(context, TOTAL_PERMISSIONS).isEmpty();
    }

    /**
     * Asks at once for every one of the app's permissions not granted yet.
     */
    public static void requestTotalPermission(Activity activity) {
        request(activity, REQUEST_CODE_TOTAL, TOTAL_PERMISSIONS);
    }

    /**
     * True when storage writing is already allowed; otherwise asks for it with request code 10
     * and returns false.
     */
    public static boolean requestExternalStoragePermission(Activity activity) {
        return request(activity, REQUEST_CODE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True when location is already allowed; otherwise asks for it with request code 2 and
     * returns false.
     */
    public static boolean requestLocationPermission(Activity activity) {
        return request(activity, REQUEST_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
