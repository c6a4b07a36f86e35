// Stand-in for the maker's thumbnail cache: downloads images by URL into the app's cache folder
// and decodes them, answering on the main thread.
package com.ufotosoft.fresbo.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbCacher {
    private static final String TAG = "ThumbCacher";
    private static ThumbCacher sInstance;

    public interface OnLoadResThumbListener {
        void onLoadResThumb(Bitmap bitmap);
    }

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized ThumbCacher getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbCacher();
        }
        return sInstance;
    }

    /**
     * Loads the image, from the cache or else from the network; the listener gets null when it
     * cannot be had.
     */
    public void getBitmap(final Context context, final String url, final OnLoadResThumbListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(context, url)
                        ? BitmapFactory.decodeFile(cacheFile(context, url).getAbsolutePath()) : null;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadResThumb(bitmap);
                    }
                });
            }
        });
    }

    public void downloadBmp2Cache(final Context context, final String url) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(context, url);
            }
        });
    }

    public boolean hasDownloadedBmp(Context context, String url) {
        return url != null && cacheFile(context, url).exists();
    }

    private File cacheFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "thumbs");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /**
     * True once the image is in the cache.
     */
    private boolean download(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        File file = cacheFile(context, url);
        if (file.exists()) {
            return true;
        }
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (IOException e) {
            Log.w(TAG, "cannot download " + url, e);
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
