/*
 * Bundles the share page's two ad placements. The static methods drive the native ad through
 * NativeAdsFactory under one fixed id: a plain preload, a variant that attaches adRoot as the ad's
 * views before requesting, and destroy, which removes the entry. The interstitial lives on the
 * lazily created singleton. It holds at most one InterstitialAds and releases it when loading
 * fails or the ad is dismissed, so the next loadInterstitialAd can request again. Every load path
 * first checks AppConfig's isVipAds flag.
 */
package com.spring.ads.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.spring.ads.NativeAdsFactory;
import com.spring.makeup.AppConfig;
import com.ufotosoft.ad.interstitial.InterstitialAdListener;
import com.ufotosoft.ad.interstitial.InterstitialAds;
import com.ufotosoft.ad.nativead.ViewBinder;

/**
 * The share page's ads: a native ad under the share targets and an interstitial preloaded on the
 * home screen. Subscribers get neither.
 */
public class ShareAds {
    private static final int SHARE_NATIVE_AD_ID = 116;
    private static final int SHARE_INTERSTITIAL_AD_ID = 218;
    private static ShareAds sInstance;

    private InterstitialAds mInterstitialAds;

    /**
     * The context argument is not used; every caller gets the same instance.
     */
    public static synchronized ShareAds getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShareAds();
        }
        return sInstance;
    }

    /**
     * Preloads the share page's native ad.
     */
    public static void loadAd(Activity activity) {
        if (!AppConfig.getInstance().isVipAds()) {
            NativeAdsFactory.loadAd(activity, SHARE_NATIVE_AD_ID);
        }
    }

    /**
     * Shows the share page's native ad under adRoot once it is loaded.
     */
    public static void loadAd(Activity activity, View adRoot, NativeAdsFactory.AdsListener listener) {
        if (AppConfig.getInstance().isVipAds()) {
            return;
        }
        // Binding before loading matters. If the ad has already loaded, setViewBinder renders it
        // at once; otherwise the load renders into adRoot when it succeeds. The loadAd call that
        // follows returns early if setViewBinder already started a request.
        NativeAdsFactory.setViewBinder(SHARE_NATIVE_AD_ID,
                new ViewBinder.Builder(adRoot).setActivity(activity).build(), listener);
        NativeAdsFactory.loadAd(activity, SHARE_NATIVE_AD_ID);
    }

    public static void destroy() {
        NativeAdsFactory.remove(SHARE_NATIVE_AD_ID);
    }

    public void loadInterstitialAd(Activity activity) {
        // A non-null field means a request is pending or an ad is waiting, so repeated calls do
        // not start a second request.
        if (AppConfig.getInstance().isVipAds() || mInterstitialAds != null) {
            return;
        }
        mInterstitialAds = new InterstitialAds(activity, SHARE_INTERSTITIAL_AD_ID);
        mInterstitialAds.setListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
            }

            @Override
            public void onInterstitialFailed(String error) {
                // Clearing the field on failure lets a later loadInterstitialAd try again.
                destoryInterstitalAd();
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialDismissed() {
                destoryInterstitalAd();
            }

            @Override
            public void onAdImpression() {
            }
        });
        mInterstitialAds.loadAd();
    }

    public void destoryInterstitalAd() {
        if (mInterstitialAds != null) {
            mInterstitialAds.destroy();
            mInterstitialAds = null;
        }
    }
}
