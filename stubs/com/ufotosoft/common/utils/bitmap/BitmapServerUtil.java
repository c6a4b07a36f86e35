// Small working replacement for the maker's BitmapServerUtil: asks the image server for a copy of
// a picture no wider than the screen.
package com.ufotosoft.common.utils.bitmap;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class BitmapServerUtil {

    /**
     * The URL with the screen width added as the "w" query parameter; other URLs (files,
     * resources) and URLs that already ask for a width stay as they are.
     */
    public static String getResizeBitmapUri(String url, Context context) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("w") != null) {
            return url;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return uri.buildUpon().appendQueryParameter("w", String.valueOf(width)).build().toString();
    }
}
