// Small working replacement for the maker's Twitter share tool: it sends this app's store link to
// the Twitter app; false when that app is missing.
package com.ufotosoft.share.module.tools;

import android.app.Activity;

import com.ufotosoft.share.utils.ShareUtil;

public class TwitterTool {
    public static final String PACKAGE = "com.twitter.android";
    private static TwitterTool sInstance;

    public static synchronized TwitterTool getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterTool();
        }
        return sInstance;
    }

    public boolean shareOurApp(Activity activity) {
        return ShareUtil.share(activity,
                ShareUtil.buildShareIntent(null, ShareUtil.appLink(activity), PACKAGE));
    }
}
