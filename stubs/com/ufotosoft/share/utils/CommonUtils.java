// Small working replacement for the maker's share-module CommonUtils: the network check through
// ConnectivityManager.
package com.ufotosoft.share.utils;

import android.content.Context;

import com.ufotosoft.shop.util.NetworkUtil;

public class CommonUtils {

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
