/*
 * Resolves a route path to a screen class and starts it. The path is looked up once, when build is
 * called, and the builder collects extras, data and type. getIntent puts them into a new intent
 * aimed at that class, and exec starts it, either plainly or for a result. An unknown path gets as
 * far as getIntent, which logs a warning and returns null, and then exec starts nothing.
 */
package com.spring.makeup.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.spring.router.SelfieAnnotationRoute$Builder$app;
import com.spring.router.SelfieAnnotationRoute$Builder$challenge;
import com.spring.router.SelfieAnnotationRoute$Builder$editor;
import com.spring.router.SelfieAnnotationRoute$Builder$gallery;

/**
 * Starts screens by route path. The path is looked up in the route tables in order; the first
 * table that knows it names the class to start. An unknown path starts nothing.
 */
public class Router {
    private static final String TAG = "Router";
    private static Router sInstance;

    /**
     * Order matters: the first table that gives a non-null name wins, so if the app and gallery
     * tables both know a path, the app table's class is used.
     */
    private final IProvider[] mProviders = {
            new SelfieAnnotationRoute$Builder$app(),
            new SelfieAnnotationRoute$Builder$gallery(),
            new SelfieAnnotationRoute$Builder$challenge(),
            new SelfieAnnotationRoute$Builder$editor()
    };

    /**
     * Created lazily on first use; synchronized so threads calling at the same time share one
     * instance.
     */
    public static synchronized Router getInstance() {
        if (sInstance == null) {
            sInstance = new Router();
        }
        return sInstance;
    }

    public Builder build(String path) {
        // The class name may be null here; that is checked only when the intent is built.
        return new Builder(path, findClassName(path));
    }

    private String findClassName(String path) {
        for (IProvider provider : mProviders) {
            String className = provider.build(path);
            if (className != null) {
                return className;
            }
        }
        return null;
    }

    public static class Builder {
        private final String mPath;
        private final String mClassName;
        /**
         * Collects extras across the chained calls; getIntent copies it, so the builder itself is
         * not changed by building.
         */
        private final Intent mIntent = new Intent();
        private Uri mData;
        private String mType;

        Builder(String path, String className) {
            mPath = path;
            mClassName = className;
        }

        public Builder putExtra(String key, String value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, int value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, boolean value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Builder putExtras(Intent src) {
            mIntent.putExtras(src);
            return this;
        }

        public Builder setData(Uri data) {
            mData = data;
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        /**
         * The intent for the route, or null when no table knows the path.
         */
        public Intent getIntent(Context context) {
            if (mClassName == null) {
                Log.w(TAG, "no route for " + mPath);
                return null;
            }
            Intent intent = new Intent(mIntent);
            intent.setClassName(context, mClassName);
            // Data and type are set together because Intent.setData clears the type and setType
            // clears the data; neither is touched when both are null.
            if (mData != null || mType != null) {
                intent.setDataAndType(mData, mType);
            }
            return intent;
        }

        public void exec(Context context) {
            Intent intent = getIntent(context);
            if (intent == null) {
                return;
            }
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public void exec(android.app.Activity activity, int requestCode) {
            Intent intent = getIntent(activity);
            if (intent == null) {
                return;
            }
            // The result comes back to the calling activity's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
