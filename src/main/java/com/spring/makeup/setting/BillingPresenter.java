package com.spring.makeup.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.spring.makeup.R;
import com.spring.makeup.route.Router;

/**
 * The subscription offer of the 8th launch. The home screen creates it on that launch only and
 * asks it first when Back would leave the app: the first such Back shows the offer instead.
 */
public class BillingPresenter {
    private final Activity mActivity;
    /** True once the offer has been shown. */
    public boolean mIsShowed = false;

    public BillingPresenter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows the offer once. True when this Back was taken.
     */
    public boolean onBackPressed() {
        if (mIsShowed) {
            return false;
        }
        mIsShowed = true;
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.billing_offer_title)
                .setMessage(R.string.billing_offer_message)
                .setPositiveButton(R.string.billing_offer_subscribe, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Router.getInstance().build("subsribeact").putExtra("from", "home").exec(mActivity);
                    }
                })
                .setNegativeButton(R.string.billing_offer_later, null)
                .show();
        return true;
    }
}
