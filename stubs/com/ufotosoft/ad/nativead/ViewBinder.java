// Stand-in for the maker's native-ad view binder: which views under a root show the parts of a
// native ad.
package com.ufotosoft.ad.nativead;

import android.app.Activity;
import android.view.View;

public class ViewBinder {
    public final View rootView;
    public final Activity activity;
    public final int titleId;
    public final int iconImageId;
    public final int mainLayoutId;
    public final int textId;
    public final int callToActionId;
    public final int privacyInfoLayoutId;

    private ViewBinder(Builder builder) {
        rootView = builder.mRootView;
        activity = builder.mActivity;
        titleId = builder.mTitleId;
        iconImageId = builder.mIconImageId;
        mainLayoutId = builder.mMainLayoutId;
        textId = builder.mTextId;
        callToActionId = builder.mCallToActionId;
        privacyInfoLayoutId = builder.mPrivacyInfoLayoutId;
    }

    public static class Builder {
        private final View mRootView;
        private Activity mActivity;
        private int mTitleId;
        private int mIconImageId;
        private int mMainLayoutId;
        private int mTextId;
        private int mCallToActionId;
        private int mPrivacyInfoLayoutId;

        public Builder(View rootView) {
            mRootView = rootView;
        }

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder titleId(int id) {
            mTitleId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            mIconImageId = id;
            return this;
        }

        public Builder mainLayoutId(int id) {
            mMainLayoutId = id;
            return this;
        }

        public Builder textId(int id) {
            mTextId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            mCallToActionId = id;
            return this;
        }

        public Builder privacyInfoLayoutId(int id) {
            mPrivacyInfoLayoutId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
