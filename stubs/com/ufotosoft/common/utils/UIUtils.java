// Small working replacement for the maker's common UIUtils: dp conversion and posting work to a
// background thread or to the main thread.
package com.ufotosoft.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.spring.util.DensityUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UIUtils {

    private static final ExecutorService sSubExecutor = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "UIUtils-sub");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * Runs the task on a background thread. Tasks run one after another in the order posted.
     */
    public static void postToSub(Runnable task) {
        sSubExecutor.execute(task);
    }

    /**
     * Runs the task on the main thread.
     */
    public static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
