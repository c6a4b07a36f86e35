// Stand-in for the maker's interstitial ad slot: a load answers "no ad" through
// onInterstitialFailed.
package com.ufotosoft.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAds {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mSlot;
    private InterstitialAdListener mListener;

    public InterstitialAds(Activity activity, int slot) {
        mSlot = slot;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInterstitialFailed("no ad for slot " + mSlot);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        throw new IllegalStateException("no ad loaded for slot " + mSlot);
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
