package com.spring.ads.gallery;

import android.app.Activity;

import com.spring.ads.NativeAdsFactory;
import com.spring.makeup.AppConfig;

/**
 * The native ad of the gallery's first tile, requested when the gallery opens.
 */
public class GalleryFirstItemAds {
    private static final int GALLERY_AD_ID = 117;

    private Activity mActivity;

    public GalleryFirstItemAds(Activity activity) {
        mActivity = activity;
        if (!AppConfig.getInstance().isVipAds()) {
            NativeAdsFactory.loadAd(activity, GALLERY_AD_ID);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void destroy() {
        NativeAdsFactory.remove(GALLERY_AD_ID);
    }
}
