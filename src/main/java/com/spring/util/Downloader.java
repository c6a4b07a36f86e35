/*
 * Runs each download on a new thread named "Downloader", streaming the HTTP body into the target
 * file and posting each new percent through a main-looper Handler, then posts one success or
 * failure callback. download() reports failure on a non-200 answer, an IOException or a body whose
 * length differs from the announced one, and then deletes the target file. getText is a separate
 * blocking GET that returns the whole body as UTF-8 text.
 */
package com.spring.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP on a background thread and reports progress and the outcome to a
 * listener on the main thread.
 */
public class Downloader {
    /**
     * Used for both the connect and the read timeouts, so a server that sends nothing for 15 s
     * fails the request.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Callbacks of one download, called on the main thread.
     */
    public interface ResourceDownloadListener {
        /** Percent received, 0 to 100; only while the server tells the length. */
        void onDownloadProgress(String url, int progress);

        /** The whole file is at savePath. */
        void onDownloadSucceed(String url, String savePath);

        /** Nothing usable was saved; a partial file has been removed. */
        void onDownloadFailed(String url);
    }

    /**
     * Starts downloading url into savePath (replacing it) and returns at once.
     */
    public void downloadResource(Context context, final ResourceDownloadListener listener,
                                 final String url, final String savePath) {
        // Bound to the context's main looper so that callbacks reach the main thread whichever
        // thread called this.
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Progress posts queued during download go through the same handler first, so the
                // listener sees them before the final result.
                final boolean ok = download(handler, listener, url, savePath);
                // Without a listener the file is still downloaded; only the callbacks are skipped.
                if (listener == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onDownloadSucceed(url, savePath);
                        } else {
                            listener.onDownloadFailed(url);
                        }
                    }
                });
            }
        }, "Downloader").start();
    }

    private boolean download(Handler handler, final ResourceDownloadListener listener, final String url,
                             String savePath) {
        File file = new File(savePath);
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 is a failure; returning here still runs finally, which
            // deletes any existing file at savePath.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // -1 when the server sends no length; then no progress is reported and any body length
            // counts as complete.
            long total = connection.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = connection.getInputStream();
            // Opening the stream truncates an existing file at savePath, so its old content is
            // lost even if this download fails.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long received = 0;
            int lastProgress = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                received += count;
                if (total > 0 && listener != null) {
                    // Multiplying before dividing keeps the precision in long: 524288 of 2097152
                    // bytes gives 524288*100/2097152 = 25.
                    final int progress = (int) (received * 100 / total);
                    // One post per new percent rather than one per 8 KB read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadProgress(url, progress);
                            }
                        });
                    }
                }
            }
            out.flush();
            // For example, a connection closed early leaves received below total and fails the
            // download.
            ok = total <= 0 || received == total;
        } catch (IOException e) {
            ok = false;
        } finally {
            CommonUtil.closeSilently(out);
            CommonUtil.closeSilently(in);
            if (connection != null) {
                connection.disconnect();
            }
            // After any failure nothing is left at savePath.
            if (!ok) {
                file.delete();
            }
        }
        return ok;
    }

    /**
     * The body of a GET answered 200, read as UTF-8 text.
     */
    public static String getText(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Non-200 statuses throw like network errors, so callers get either the text or an
            // IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return new String(CommonUtil.readBytes(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
