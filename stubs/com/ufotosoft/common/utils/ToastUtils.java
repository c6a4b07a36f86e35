// Small working replacement for the maker's common ToastUtils: shows a short toast.
package com.ufotosoft.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
