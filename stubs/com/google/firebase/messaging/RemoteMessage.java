// Stands in for Firebase Cloud Messaging's RemoteMessage, which is not served here: a message is a
// map of data strings plus an optional notification part (title and body).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    /** Extras under this prefix form the notification part; all other strings are data. */
    public static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> mData = new HashMap<>();
    private final Notification mNotification;

    public RemoteMessage(Bundle bundle) {
        String title = null;
        String body = null;
        boolean hasNotification = false;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String)) {
                continue;
            }
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                hasNotification = true;
                String name = key.substring(NOTIFICATION_PREFIX.length());
                if ("title".equals(name)) {
                    title = (String) value;
                } else if ("body".equals(name)) {
                    body = (String) value;
                }
            } else {
                mData.put(key, (String) value);
            }
        }
        mNotification = hasNotification ? new Notification(title, body) : null;
    }

    public Map<String, String> getData() {
        return mData;
    }

    /**
     * The notification part, or null for a data-only message.
     */
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
