// Stand-in for the maker's in-app billing helper (over Google Play billing), which cannot run
// here. Set-up succeeds, the inventory is empty, SKU details carry the SKUs asked for with no
// price, and every purchase answers unpaid.
package com.ufotosoft.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ufotosoft.billing.util.Inventory;
import com.ufotosoft.billing.util.Purchase;
import com.ufotosoft.billing.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingManager {
    private static final String TAG = "InAppBillingManager";

    public interface OnAppBillingListener {
        void onInitFinished(boolean success);

        void onQueryInventoryFinished(boolean success, Inventory inventory);

        void onPurchaseFinished(boolean success, Purchase purchase);

        void onConsumeAsyncFinished(boolean success, Purchase purchase);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAppBillingListener mListener;

    public InAppBillingManager(Context context, String base64PublicKey, OnAppBillingListener listener) {
        mListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInitFinished(true);
                    mListener.onQueryInventoryFinished(true, new Inventory());
                }
            }
        });
    }

    public List<SkuDetails> getSkuDetails(String packageName, String itemType, List<String> skus) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : skus) {
            details.add(new SkuDetails(sku));
        }
        return details;
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode) {
        Log.i(TAG, "purchase of " + sku + " answers unpaid");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPurchaseFinished(false, null);
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode) {
        launchSubscriptionPurchaseFlow(activity, sku, requestCode);
    }

    /**
     * False: no result here belongs to a purchase flow.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
