/*
 * Keeps one static AdEntry per ad id in a SparseArray, holding that id's SDK NativeAds object, its
 * loading, loaded and rendered flags, and the view binder and listener attached at the moment.
 * loadAd starts at most one request per entry, and on success renders into whatever binder is
 * attached then. setViewBinder attaches views and either renders at once or starts a load with the
 * Activity saved by init or by the last loadAd. remove and reloadAd destroy an entry's SDK object,
 * while destroy releases every entry and forgets the Activity. All state is static, so every
 * caller using the same ad id shares one entry.
 */
package com.spring.ads;

import android.app.Activity;
import android.util.SparseArray;

import com.ufotosoft.ad.AdSdk;
import com.ufotosoft.ad.nativead.NativeAdListener;
import com.ufotosoft.ad.nativead.NativeAds;
import com.ufotosoft.ad.nativead.ViewBinder;

/**
 * The native ads of the app, one per ad id: each is loaded once and shown in the views of the
 * ViewBinder last set for its id, which then hears render and onClicked.
 */
public class NativeAdsFactory {

    public interface AdsListener {
        void render();

        void onClicked();
    }

    /**
     * Per-id record. loading and loaded are never both true: loadAd sets loading, and each
     * callback clears it before loaded may be set. rendered stays true until the entry is removed.
     */
    private static class AdEntry {
        NativeAds ads;
        boolean loading;
        boolean loaded;
        boolean rendered;
        ViewBinder viewBinder;
        AdsListener listener;
    }

    private static final SparseArray<AdEntry> sAds = new SparseArray<>();
    /**
     * Activity that setViewBinder uses to start a load. init sets it, every loadAd call overwrites
     * it, and destroy clears it.
     */
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static boolean isRendered(int adId) {
        AdEntry entry = sAds.get(adId);
        return entry != null && entry.rendered;
    }

    public static boolean isLoaded(int adId) {
        AdEntry entry = sAds.get(adId);
        return entry != null && entry.loaded;
    }

    public static boolean isLoading(int adId) {
        AdEntry entry = sAds.get(adId);
        return entry != null && entry.loading;
    }

    /**
     * Keeps the entry, its SDK object and its flags. It only detaches the views, so a load that
     * finishes later has nothing to render into.
     */
    public static void clearViewBinder(int adId) {
        AdEntry entry = sAds.get(adId);
        if (entry != null) {
            entry.viewBinder = null;
            entry.listener = null;
        }
    }

    /**
     * Shows the ad in these views once it is loaded; an ad that is neither loaded nor loading is
     * requested now.
     */
    public static void setViewBinder(int adId, ViewBinder viewBinder, AdsListener listener) {
        AdEntry entry = obtain(adId);
        entry.viewBinder = viewBinder;
        entry.listener = listener;
        if (entry.loaded) {
            render(entry);
        } else if (!entry.loading && sActivity != null) {
            loadAd(sActivity, adId);
        }
    }

    public static void remove(int adId) {
        AdEntry entry = sAds.get(adId);
        if (entry != null) {
            if (entry.ads != null) {
                entry.ads.destroy();
            }
            sAds.remove(adId);
        }
    }

    /**
     * Drops the ad and requests a new one for the same views.
     */
    public static void reloadAd(Activity activity, int adId) {
        // The old binder and listener are read before remove deletes the entry, so they can be
        // copied onto the fresh entry. With no earlier entry, loadAd runs with no views, and
        // nothing renders until setViewBinder is called.
        AdEntry old = sAds.get(adId);
        remove(adId);
        if (old != null) {
            AdEntry entry = obtain(adId);
            entry.viewBinder = old.viewBinder;
            entry.listener = old.listener;
        }
        loadAd(activity, adId);
    }

    public static void loadAd(Activity activity, final int adId) {
        sActivity = activity;
        final AdEntry entry = obtain(adId);
        // Repeated calls return early while a request is running or after it succeeded. An id the
        // SDK reports as off still gets an empty entry through obtain, but no NativeAds.
        if (entry.loading || entry.loaded || AdSdk.getInstance().isAdOff(adId)) {
            return;
        }
        entry.loading = true;
        entry.ads = new NativeAds(activity, adId);
        entry.ads.setListener(new NativeAdListener() {
            @Override
            public void onNativeLoaded() {
                entry.loading = false;
                entry.loaded = true;
                render(entry);
            }

            @Override
            public void onNativeFailed(String error) {
                // Only loading is cleared, so a later loadAd or setViewBinder may start a new
                // request for this id.
                entry.loading = false;
            }
        });
        entry.ads.loadAd();
    }

    public static void destroy() {
        for (int i = 0; i < sAds.size(); i++) {
            AdEntry entry = sAds.valueAt(i);
            if (entry.ads != null) {
                entry.ads.destroy();
            }
        }
        sAds.clear();
        sActivity = null;
    }

    private static AdEntry obtain(int adId) {
        AdEntry entry = sAds.get(adId);
        if (entry == null) {
            entry = new AdEntry();
            sAds.put(adId, entry);
        }
        return entry;
    }

    /**
     * Needs both a binder and an SDK object. rendered is set only after ads.render, so isRendered
     * turns true only once views have received the ad.
     */
    private static void render(AdEntry entry) {
        if (entry.viewBinder == null || entry.ads == null) {
            return;
        }
        entry.ads.render(entry.viewBinder);
        entry.rendered = true;
        if (entry.listener != null) {
            entry.listener.render();
        }
    }
}
