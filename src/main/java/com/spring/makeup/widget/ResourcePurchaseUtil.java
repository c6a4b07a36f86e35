/*
 * Asks the user to buy the paid resources they don't yet own, then buys them through billing one
 * product at a time and reports one boolean to the listener. showPurchaseUnlockDialog filters out
 * owned products and builds the dialog. Its buy button hands the rest to buy, whose billing
 * callbacks launch each purchase in list order through launch and end in finish. mAnswered is
 * shared by the dialog's dismiss path and the billing path, so the listener hears at most one
 * answer per dialog. mSubscription carries the dialog's choice into launch.
 */
package com.spring.makeup.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.spring.base.OnBoolResultListener;
import com.spring.base.ResourceInfo;
import com.spring.makeup.R;
import com.spring.util.SelfieUtil;
import com.spring.util.ToastUtil;
import com.ufotosoft.billing.InAppBillingManager;
import com.ufotosoft.billing.util.Inventory;
import com.ufotosoft.billing.util.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The buy dialog of paid resources. Resources whose product (the product id, or else the resource
 * name) is all in the saved in-app purchase list answer true at once. Otherwise the dialog offers
 * to buy them through billing (as subscriptions when asked); only a completed purchase of every
 * product answers true.
 */
public class ResourcePurchaseUtil {
    /**
     * Request code passed with every purchase flow this class launches.
     */
    private static final int REQUEST_CODE_PURCHASE = 0x3701;
    private InAppBillingManager mBillingManager;
    private boolean mAnswered;
    private boolean mSubscription;

    public void showPurchaseUnlockDialog(final List<ResourceInfo> infos, boolean subscription,
                                         final Activity activity, final OnBoolResultListener listener) {
        final List<String> skus = new ArrayList<>();
        String owned = SelfieUtil.getInAppPurchasedList();
        StringBuilder names = new StringBuilder();
        for (ResourceInfo info : infos) {
            // Example: a resource with an empty product id and the name "rose" is checked and
            // bought as "rose".
            String sku = TextUtils.isEmpty(info.getProductId()) ? info.getResourceName() : info.getProductId();
            // A product counts as owned only when the saved list contains its id directly followed
            // by the path separator, e.g. "rose/".
            if (!owned.contains(sku + File.separator)) {
                skus.add(sku);
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(info.getResourceName());
            }
        }
        // When everything is owned, true is answered at once, with no dialog and without touching
        // mAnswered.
        if (skus.isEmpty()) {
            listener.onResultAttached(true);
            return;
        }
        // Reset for each dialog, so one instance used again can answer again.
        mAnswered = false;
        mSubscription = subscription;
        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(R.layout.dialog_purchase_unlock_resource);
        ((TextView) dialog.findViewById(R.id.resource_purchase_hint)).setText(
                activity.getString(R.string.resource_purchase_hint, names.toString()));
        dialog.findViewById(R.id.resource_purchase_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener is removed first so that closing the dialog for the
                // purchase does not answer false; the answer comes from billing instead.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                buy(activity, skus, listener);
            }
        });
        dialog.findViewById(R.id.resource_purchase_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Cancel, back press or a touch outside all land here and answer false, unless an
                // answer was already given.
                answer(listener, false);
            }
        });
        dialog.show();
    }

    private void buy(final Activity activity, final List<String> skus, final OnBoolResultListener listener) {
        final List<String> bought = new ArrayList<>();
        mBillingManager = new InAppBillingManager(activity, null, new InAppBillingManager.OnAppBillingListener() {
            @Override
            public void onInitFinished(boolean success) {
                // If billing fails to start, the flow ends with a toast and false.
                if (!success) {
                    finish(activity, listener, false);
                    return;
                }
                // Only the first product is launched here; each further one is launched from
                // onPurchaseFinished.
                launch(activity, skus.get(0));
            }

            @Override
            public void onQueryInventoryFinished(boolean success, Inventory inventory) {
            }

            @Override
            public void onPurchaseFinished(boolean success, Purchase purchase) {
                // Any failed, missing or unpurchased result stops the chain. Products bought
                // before it stay bought, but the answer is false.
                if (!success || purchase == null || !purchase.hasPurchased()) {
                    finish(activity, listener, false);
                    return;
                }
                bought.add(purchase.getSku());
                // bought.size() is also the index of the next product. With skus [a, b], the first
                // purchase gives size 1, so b is launched; the second gives 2, equal to the list
                // size, so finish answers true.
                if (bought.size() < skus.size()) {
                    launch(activity, skus.get(bought.size()));
                } else {
                    finish(activity, listener, true);
                }
            }

            @Override
            public void onConsumeAsyncFinished(boolean success, Purchase purchase) {
            }
        });
    }

    /**
     * Buys one product: as a subscription when the dialog was asked for one, else in-app.
     */
    private void launch(Activity activity, String sku) {
        if (mSubscription) {
            mBillingManager.launchSubscriptionPurchaseFlow(activity, sku, REQUEST_CODE_PURCHASE);
        } else {
            mBillingManager.launchPurchaseFlow(activity, sku, REQUEST_CODE_PURCHASE);
        }
    }

    private void finish(Activity activity, OnBoolResultListener listener, boolean ok) {
        if (!ok) {
            ToastUtil.showShortToast(activity, R.string.resource_purchase_failed);
        }
        // The billing manager is destroyed and cleared before answering, so no later callback
        // reaches it.
        if (mBillingManager != null) {
            mBillingManager.destroy();
            mBillingManager = null;
        }
        answer(listener, ok);
    }

    private void answer(OnBoolResultListener listener, boolean ok) {
        // Any answer after the first is dropped.
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        listener.onResultAttached(ok);
    }
}
