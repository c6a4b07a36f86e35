/*
 * Wraps one SDK VideoAds per load. loadAd releases any earlier video, starts a new request and
 * shows the video as soon as it loads, unless pause was called, in which case the show waits for
 * resume. SDK callbacks are forwarded to the caller's AdsListener. The reward flag is reset on
 * each load and set by the SDK's reward callback. mPaused changes only through pause and resume,
 * so deferring the show works only when those two are called from the hosting screen's lifecycle.
 */
package com.spring.ads;

import android.app.Activity;

import com.ufotosoft.ad.video.VideoAdListener;
import com.ufotosoft.ad.video.VideoAds;

/**
 * A rewarded video that is shown as soon as it is loaded (after a pause, once resumed).
 */
public class VideoAdItem {

    public interface AdsListener {
        void onShowed();

        void onAdClicked();

        void onVideoAdClosed();

        void onVideoAdLoadFailed();

        void onRewarded(boolean rewarded);
    }

    private final int mAdId;
    private VideoAds mVideoAds;
    private boolean mRewardValide;
    /**
     * Survives destroy and loadAd, so an item that is paused stays paused across reloads.
     */
    private boolean mPaused;
    /**
     * Set only when a video loads while paused. destroy clears it, so resume never shows a video
     * that was destroyed.
     */
    private boolean mShowPending;

    public VideoAdItem(int adId) {
        mAdId = adId;
    }

    public void loadAd(Activity activity, final AdsListener listener) {
        // Releases any earlier video and its pending show before the new request. The reward flag
        // is reset so isRewardValide reflects this load only.
        destroy();
        mRewardValide = false;
        mVideoAds = new VideoAds(activity, mAdId);
        mVideoAds.setListener(new VideoAdListener() {
            @Override
            public void onVideoLoaded() {
                if (mPaused) {
                    mShowPending = true;
                } else {
                    mVideoAds.show();
                }
            }

            @Override
            public void onVideoFailed(String error) {
                listener.onVideoAdLoadFailed();
            }

            @Override
            public void onVideoShown() {
                listener.onShowed();
            }

            @Override
            public void onVideoClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onRewarded() {
                mRewardValide = true;
                listener.onRewarded(true);
            }

            @Override
            public void onVideoClosed() {
                listener.onVideoAdClosed();
            }
        });
        mVideoAds.loadAd();
    }

    public void resume() {
        mPaused = false;
        // A video that loaded during the pause is shown here exactly once. The flag is cleared
        // first, so a second resume shows nothing.
        if (mShowPending && mVideoAds != null) {
            mShowPending = false;
            mVideoAds.show();
        }
    }

    public void pause() {
        mPaused = true;
    }

    public void destroy() {
        if (mVideoAds != null) {
            mVideoAds.destroy();
            mVideoAds = null;
        }
        mShowPending = false;
    }

    /**
     * True once the video was watched far enough to earn its reward.
     */
    public boolean isRewardValide() {
        return mRewardValide;
    }
}
