package com.spring.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers: streams, network state, layout direction, dates and the in-memory share
 * count of this session.
 */
public class CommonUtil {
    private static final String TAG = "CommonUtil";

    /** Marks debug builds; stats then send to "Debug" categories. */
    public static boolean DEBUG = false;

    /** Shares made since the home screen last cleared the count. */
    private static int mShareCount = 0;

    public static void clearShareCount() {
        mShareCount = 0;
    }

    public static int getShareCount() {
        return mShareCount;
    }

    /**
     * Closes the stream and ignores errors; a null stream is skipped.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed", e);
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            closeSilently(in);
        }
    }

    /**
     * Writes the bytes to the file, replacing it. Returns false when the write failed.
     */
    public static boolean dumpToFile(byte[] data, String path) {
        FileOutputStream out = null;
        try {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(path);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "dumpToFile failed: " + path, e);
            return false;
        } finally {
            closeSilently(out);
        }
    }

    /**
     * Today's local date as "yyyy-MM-dd".
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True on a slow (2G) mobile connection: GPRS, EDGE, CDMA, 1xRTT or iDEN.
     */
    public static boolean isSickNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /**
     * True when the current language is written right to left (Arabic, Persian, Hebrew, Urdu).
     */
    public static boolean isRtlLanguage() {
        String language = Locale.getDefault().getLanguage();
        return "ar".equals(language) || "fa".equals(language) || "he".equals(language)
                || "iw".equals(language) || "ur".equals(language);
    }

    /**
     * True when the current locale lays views out right to left.
     */
    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True when the aspect ratio is 16:9 or 9:16.
     */
    public static boolean is169Ratio(float ratio) {
        return Math.abs(ratio - 16f / 9f) < 0.01f || Math.abs(ratio - 9f / 16f) < 0.01f;
    }
}
