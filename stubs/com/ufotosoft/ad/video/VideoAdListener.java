// Stand-in for the maker's rewarded video callbacks.
package com.ufotosoft.ad.video;

public interface VideoAdListener {
    void onVideoLoaded();

    void onVideoFailed(String error);

    void onVideoShown();

    void onVideoClicked();

    void onRewarded();

    void onVideoClosed();
}
