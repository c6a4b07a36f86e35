/*
 * Shares a web page as text to a single app, or with no target package when MORE is chosen. It
 * shows a toast when ShareUtil reports that nothing was sent.
 */
package com.spring.event;

import android.app.Activity;
import android.text.TextUtils;

import com.spring.makeup.R;
import com.spring.util.ToastUtil;
import com.ufotosoft.share.utils.ShareUtil;

/**
 * Sends a web page (title and link, with its thumbnail when there is one) to one app, or to the
 * system chooser for MORE.
 */
public class ShareWebUtil {
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String WHATSAPP = "com.whatsapp";
    public static final String MESSENGER = "com.facebook.orca";
    public static final String MORE = "more";

    private static ShareWebUtil sInstance;

    /**
     * Created lazily on first call; synchronized so that concurrent first calls get the same
     * instance.
     */
    public static synchronized ShareWebUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ShareWebUtil();
        }
        return sInstance;
    }

    public void shareItem(Activity activity, WebShareItemInfo info, String packageName) {
        // Title and link are joined by a newline, and each is dropped when empty: title "Spring"
        // with link "L" gives "Spring\nL", and an empty title gives just "L".
        String text = TextUtils.isEmpty(info.title) ? info.link
                : info.title + (TextUtils.isEmpty(info.link) ? "" : "\n" + info.link);
        // MORE passes null as the target package; any other value is passed through as the package
        // to send to.
        boolean sent = ShareUtil.share(activity, ShareUtil.buildShareIntent(info.mThumbUri, text,
                MORE.equals(packageName) ? null : packageName));
        if (!sent) {
            ToastUtil.showShortToast(activity, R.string.share_app_not_installed);
        }
    }
}
