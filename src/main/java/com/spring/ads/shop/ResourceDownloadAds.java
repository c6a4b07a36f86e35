/*
 * Holds at most one interstitial in a static field, so every caller shares the same preload.
 * preLoad does nothing when isVipAds is set or when an ad is already held. A failure or a
 * dismissal destroys the ad and clears the field, so the next preLoad requests a new one.
 */
package com.spring.ads.shop;

import android.app.Activity;

import com.spring.makeup.AppConfig;
import com.ufotosoft.ad.interstitial.InterstitialAdListener;
import com.ufotosoft.ad.interstitial.InterstitialAds;

/**
 * The interstitial shown while a shop resource downloads, preloaded when the shop opens.
 */
public class ResourceDownloadAds {
    private static final int RESOURCE_DOWNLOAD_AD_ID = 219;
    /**
     * Null means no ad is held. Non-null means an ad has been requested or is ready, and the field
     * stays set until onDestroy runs.
     */
    private static InterstitialAds sInterstitialAds;

    public static void preLoad(Activity activity) {
        if (AppConfig.getInstance().isVipAds() || sInterstitialAds != null) {
            return;
        }
        sInterstitialAds = new InterstitialAds(activity, RESOURCE_DOWNLOAD_AD_ID);
        sInterstitialAds.setListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
            }

            @Override
            public void onInterstitialFailed(String error) {
                onDestroy();
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialDismissed() {
                onDestroy();
            }

            @Override
            public void onAdImpression() {
            }
        });
        sInterstitialAds.loadAd();
    }

    /**
     * Also called by the listener on failure and on dismissal. A second call finds null and does
     * nothing.
     */
    public static void onDestroy() {
        if (sInterstitialAds != null) {
            sInterstitialAds.destroy();
            sInterstitialAds = null;
        }
    }
}
