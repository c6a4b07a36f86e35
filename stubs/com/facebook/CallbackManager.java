// Stand-in for the Facebook SDK's CallbackManager, which cannot load here. No Facebook dialog runs
// here, so no activity result ever belongs to it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /**
     * True when the result belonged to a Facebook dialog and was handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
