// Small working replacement for the maker's share-module ShareUtil: builds the send Intent for a
// photo or a text and hands it to the chosen app, or to the system chooser.
package com.ufotosoft.share.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.spring.util.CommonUtil;

public class ShareUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        return CommonUtil.isAppInstalled(context, packageName);
    }

    /**
     * ACTION_SEND with the image (when given) and the text (when given), for one app or, with a
     * null package, for any app.
     */
    public static Intent buildShareIntent(Uri image, String text, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        return intent;
    }

    /**
     * Starts the Intent; a null package opens the chooser. False when the app it names is not
     * installed or nothing handles it.
     */
    public static boolean share(Context context, Intent intent) {
        if (intent.getPackage() != null && !isAppInstalled(context, intent.getPackage())) {
            return false;
        }
        Intent start = intent.getPackage() == null ? Intent.createChooser(intent, null) : intent;
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(start);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The store page of this app, the link the "share our app" tools send.
     */
    public static String appLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
