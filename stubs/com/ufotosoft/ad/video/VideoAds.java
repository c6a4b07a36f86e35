// Stand-in for the maker's rewarded video slot: a load succeeds at once and a show answers
// "watched to the end" (shown, rewarded, closed).
package com.ufotosoft.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VideoAds {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoAdListener mListener;

    public VideoAds(Activity activity, int slot) {
    }

    public void setListener(VideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onVideoLoaded();
                }
            }
        });
    }

    public void show() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onVideoShown();
                    mListener.onRewarded();
                    mListener.onVideoClosed();
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
