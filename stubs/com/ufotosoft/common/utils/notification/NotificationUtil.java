// Stands in for the maker's notification helper: posts a real notification through
// NotificationManager with the small icon set beforehand, a title, a text and the PendingIntent
// given. An icon or image named by URI is fetched off the main thread; the notification is then
// posted again with it (large icon, big picture).
package com.ufotosoft.common.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ufotosoft.common.push.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";
    private static final String CHANNEL_ID = "push";
    private static final int TIMEOUT_MS = 10000;

    private static int sSmallIcon;

    public static void setSmallIcon(int resId) {
        sSmallIcon = resId;
    }

    public static void doCustomNotify(Context context, PendingIntent pendingIntent, String iconUri,
                                      String title, String description, Bitmap largeIcon, int notifyId) {
        doCustomNotify(context, pendingIntent, iconUri, null, title, description, largeIcon, notifyId);
    }

    public static void doCustomNotify(Context context, final PendingIntent pendingIntent, final String iconUri,
                                      final String imageUri, final String title, final String description,
                                      final Bitmap largeIcon, final int notifyId) {
        final Context appContext = context.getApplicationContext();
        post(appContext, pendingIntent, title, description, largeIcon, null, notifyId);
        if (TextUtils.isEmpty(iconUri) && TextUtils.isEmpty(imageUri)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap icon = loadBitmap(appContext, iconUri);
                Bitmap image = loadBitmap(appContext, imageUri);
                if (icon != null || image != null) {
                    post(appContext, pendingIntent, title, description,
                            icon != null ? icon : largeIcon, image, notifyId);
                }
            }
        }, TAG).start();
    }

    private static void post(Context context, PendingIntent pendingIntent, String title, String description,
                               Bitmap largeIcon, Bitmap image, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(sSmallIcon != 0 ? sSmallIcon : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (image != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(image).setSummaryText(description));
        }
        manager.notify(notifyId, builder.build());
    }

    /**
     * The image at an http(s), file or content URI; null when there is none or it cannot be read.
     */
    private static Bitmap loadBitmap(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                in = connection.getInputStream();
            } else {
                in = context.getContentResolver().openInputStream(Uri.parse(uri));
            }
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "no image at " + uri, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
