// Small working replacement for the maker's share-module ToastUtil: short toasts.
package com.ufotosoft.share.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
