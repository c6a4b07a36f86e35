// Small working replacement for the maker's WeChat share tool: it sends this app's store link to
// the WeChat app; false when that app is missing.
package com.ufotosoft.share.module.tools;

import android.content.Context;

import com.ufotosoft.share.utils.ShareUtil;

public class WeChatTool {
    public static final String PACKAGE = "com.tencent.mm";
    private static WeChatTool sInstance;

    private final Context mContext;

    private WeChatTool(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized WeChatTool getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeChatTool(context);
        }
        return sInstance;
    }

    public boolean shareOurAppLink() {
        return ShareUtil.share(mContext,
                ShareUtil.buildShareIntent(null, ShareUtil.appLink(mContext), PACKAGE));
    }
}
