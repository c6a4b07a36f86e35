// Stand-in for the maker's native-ad view binder: which views under a root show the parts of a
// native ad. No ad is ever loaded here, so nothing reads them.
package com.ufotosoft.ad.nativead;

import android.app.Activity;
import android.view.View;

public class ViewBinder {

    public static class Builder {
        public Builder(View rootView) {
        }

        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder mainLayoutId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInfoLayoutId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
