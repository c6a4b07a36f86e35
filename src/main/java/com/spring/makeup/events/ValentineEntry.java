package com.spring.makeup.events;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The Valentine's Day entry: the home icon (source 1) and a banner link to the event
 * (source 2) both open the camera, where the event's looks are taken.
 */
public class ValentineEntry {
    private static final String CAMERA_ACTIVITY = "com.spring.makeup.camera.CameraActivity";
    private static final String LINK_MARK = "valentine";

    /**
     * An event link names the event in its address, e.g. https://example.org/valentine/.
     */
    public static boolean isValentineLink(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase(Locale.US).contains(LINK_MARK);
    }

    public void doClickValentineEntry(Activity activity, int source) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, CAMERA_ACTIVITY);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("from_home_to_camera", true);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry keeps no activity, listener or thread between clicks, so nothing is left to
     * release.
     */
    public void destroy() {
    }
}
