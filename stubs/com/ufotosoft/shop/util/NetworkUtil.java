// Small working replacement for the maker's shop NetworkUtil: the app's own network check.
package com.ufotosoft.shop.util;

import android.content.Context;

import com.spring.util.CommonUtil;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtil.isNetworkAvailable(context);
    }
}
