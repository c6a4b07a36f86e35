// Stand-in for the maker's native ad slot: a load answers "no ad" through onNativeFailed, so
// nothing is ever shown in the views of a ViewBinder.
package com.ufotosoft.ad.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class NativeAds {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mSlot;
    private NativeAdListener mListener;

    public NativeAds(Activity activity, int slot) {
        mSlot = slot;
    }

    public void setListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNativeFailed("no ad for slot " + mSlot);
                }
            }
        });
    }

    /**
     * Shows the loaded ad in the binder's views; without an ad there is nothing to show.
     */
    public void render(ViewBinder viewBinder) {
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
