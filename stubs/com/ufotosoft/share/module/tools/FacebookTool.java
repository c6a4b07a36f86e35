// Small working replacement for the maker's Facebook share tool: it sends this app's store link to
// the Facebook app, or opens Facebook's web share page for it when the app is missing.
package com.ufotosoft.share.module.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ufotosoft.share.utils.ShareUtil;

public class FacebookTool {
    public static final String PACKAGE = "com.facebook.katana";

    public static void shareOurAppLink(Activity activity) {
        String link = ShareUtil.appLink(activity);
        if (ShareUtil.share(activity, ShareUtil.buildShareIntent(null, link, PACKAGE))) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
