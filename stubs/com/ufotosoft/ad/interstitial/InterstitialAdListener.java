// Stand-in for the maker's interstitial ad callbacks.
package com.ufotosoft.ad.interstitial;

public interface InterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialFailed(String error);

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialDismissed();

    void onAdImpression();
}
