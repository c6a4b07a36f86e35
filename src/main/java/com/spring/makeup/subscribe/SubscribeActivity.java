/*
 * Shows a subscription screen with one-, three- and twelve-month plans, fills in prices from the
 * billing service, and starts a subscription purchase for the chosen plan. onCreate builds the
 * views first and then, only when the network is up, creates the billing manager. Its init
 * callback fetches SKU details on a background thread and posts them to the main thread, where
 * per-month prices are rendered. Plan clicks update mSelectSku and the highlighted view. The
 * purchase button checks the network, logs an event, skips a SKU the cached inventory already
 * owns, and calls order. A successful purchase is stored through SubscribeManager, turns on the
 * VIP flag, is broadcast, and finishes the screen, which also destroys the billing manager.
 */
package com.spring.makeup.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.makeup.AppConfig;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.makeup.route.Activity;
import com.spring.onevent.OnEvent_2_61;
import com.spring.onevent.OnEvent_2_62;
import com.spring.util.CommonUtil;
import com.spring.util.DensityUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;
import com.ufotosoft.billing.InAppBillingManager;
import com.ufotosoft.billing.util.Inventory;
import com.ufotosoft.billing.util.Purchase;
import com.ufotosoft.billing.util.SkuDetails;
import com.ufotosoft.common.utils.ToastUtils;
import com.ufotosoft.common.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Activity(path = "subsribeact")
public class SubscribeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Product ids requested from the billing service and matched in showProductDetail, onClick and
     * SubscribeManager.sync.
     */
    public static final String SKU_1 = "vip_month";
    public static final String SKU_2 = "vip_month_3";
    public static final String SKU_3 = "vip_month_12";

    /**
     * Shared list of the three SKUs passed to getSkuDetails, filled once by the static block in
     * the order monthly, quarterly, annual.
     */
    public static ArrayList<String> skuList = new ArrayList<>();

    static {
        skuList.add(SKU_1);
        skuList.add(SKU_2);
        skuList.add(SKU_3);
    }

    // The selected sku. Quarterly by default
    private String mSelectSku = SKU_2;

    private PurchaseItemView mMonthly;
    private PurchaseItemView mQuarterly;

    private PurchaseItemView mAnnual;
    private TextView mPurchaseBtn;
    /**
     * View currently drawn as selected; it starts as mQuarterly so that the first tap on another
     * plan can unselect it.
     */
    private PurchaseItemView mLastSelectItem;
    /**
     * Last inventory from a successful query callback; while it is null, the already-purchased
     * check in onClick is skipped.
     */
    private Inventory mInventory;

    /**
     * Request code handed to the purchase flow; the result comes back through onActivityResult,
     * which passes it to billingManager.
     */
    public static final int RC_REQUEST = 10001;
    InAppBillingManager billingManager;
    SubscribeManager subscribeManager;

    /**
     * Set by onInitFinished; order refuses to launch a purchase until it is true.
     */
    private boolean isInitSuccess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.makeup.subscribe.SubscribeActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        subscribeManager = SubscribeManager.getInstance();
        // Views must exist before initBilling, because billing callbacks write prices into them.
        initControl();
        initBilling();
    }

    private void initControl() {
        mPurchaseBtn = (TextView) findViewById(R.id.tv_purchase);
        mPurchaseBtn.setOnClickListener(this);
        mMonthly = (PurchaseItemView) findViewById(R.id.pur_item_view_monthly);
        mQuarterly = (PurchaseItemView) findViewById(R.id.pur_item_view_quarterly);
        mAnnual = (PurchaseItemView) findViewById(R.id.pur_item_view_annual);

        // The "..." prices are placeholders until showProductDetail replaces them with real SKU
        // details.
        mMonthly.setPurchaseData("1", R.string.subscribe_monthly, "...", "");
        mMonthly.setOnClickListener(this);
        mQuarterly.setPurchaseData("3", R.string.subscribe_quarterly, "...", "");
        mQuarterly.setOnClickListener(this);
        // This selection must match the default mSelectSku of SKU_2, or the highlighted plan and
        // the plan bought would differ.
        mQuarterly.setPurchaseSelected(true);
        mQuarterly.setmTvMostPopular("3");
        mLastSelectItem = mQuarterly;
        mAnnual.setPurchaseData("12", R.string.subscribe_annual, "...", "");
        mAnnual.setOnClickListener(this);

        findViewById(R.id.pur_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithoutAnim();
            }
        });
        // A tap on the outer layout closes the screen like the close icon.
        findViewById(R.id.act_sub_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithoutAnim();
            }
        });
        // The empty listener makes the content card clickable, so taps on it are consumed instead
        // of reaching the outer layout and closing the screen.
        findViewById(R.id.sub_context_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // On narrow screens the card is sized to the screen width less a 19dp margin on each side;
        // at 2x density the margin is 38px, so a 480px screen gives 404px.
        if (mConfig.screenWidth <= 480) {
            RelativeLayout sub_context_rl = (RelativeLayout) findViewById(R.id.sub_context_rl);

            int margin = DensityUtil.dip2px(this, 19.0F);

            sub_context_rl.getLayoutParams().width = mConfig.screenWidth - 2 * margin;
            sub_context_rl.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Without network, billingManager stays null and isInitSuccess stays false, so prices keep
     * their placeholders and order returns early.
     */
    private void initBilling() {
        if(!CommonUtil.isNetworkAvailable(this)){
            return;
        }
        // The public key comes from an encrypted asset decoded by SubscribeManager.
        String base64EncodedPublicKey = subscribeManager.getBase64EncodedPublicKey(this);
        billingManager = new InAppBillingManager(this, base64EncodedPublicKey, new InAppBillingManager.OnAppBillingListener() {
            @Override
            public void onInitFinished(boolean success) {
                isInitSuccess = success;
                if (success) {
                    syncProductInfo();
                }
            }

            @Override
            public void onQueryInventoryFinished(boolean success, Inventory inventory) {
                if (success) {
                    // The inventory is both synced into the stored subscription state and cached
                    // for the already-purchased check in onClick.
                    SubscribeManager.getInstance().sync(inventory);
                    mInventory = inventory;
                }
            }

            @Override
            public void onPurchaseFinished(boolean success, Purchase purchase) {
                Map<String, String> map = new HashMap<>();

                String buyOrRecover = "buy";
                // Only a successful result holding a purchased item grants the subscription; the
                // click event is logged in every case.
                if (success) {
                    if (purchase != null && purchase.hasPurchased()) {
                        onSubSuccess(purchase);
                        buyOrRecover = "recover";
                    }
                }
                OnEvent_2_61.onEventWithArgs(SubscribeActivity.this, "setting_ad_buy_click", "buy_or_recover", buyOrRecover);
            }

            @Override
            public void onConsumeAsyncFinished(boolean success, Purchase purchase) {
            }
        });
    }


    /**
     * Stores the purchase, turns on the ad-free flag, tells listeners through a broadcast, then
     * closes the screen; finish also releases the billing manager.
     */
    private void onSubSuccess(Purchase purchase) {
        Log.e("SubscribeActivity", "******onSubSuccess********");
        SubscribeManager.getInstance().putPurChase(this, purchase);
        AppConfig.getInstance().setVipAds(true);
        sendBroadcast(new Intent("com.spring.makeup.pay.for.ad.success"));

        finish();
    }

    private void syncProductInfo() {
        // getSkuDetails runs off the main thread, and rendering is posted back because it touches
        // views.
        UIUtils.postToSub(new Runnable() {
            @Override
            public void run() {
                // billingManager may have been set to null by finish while this task waited.
                if (billingManager != null) {
                    List details = billingManager.getSkuDetails(getPackageName(), "subs", skuList);
                    if (details != null) {
                        UIUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                showProductDetail(details);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Monthly shows the raw price. Quarterly and annual split the price into a currency prefix and
     * a numeric part, divide the number by 3 or 12, and show a per-month figure. For example,
     * "$29.99" on SKU_2 gives index 1, prefix "$", and 29.99/3 formatted with "##0.00" as "10.00".
     * If parsing fails, the full price is shown instead.
     */
    private void showProductDetail(List<SkuDetails> details) {
        for (SkuDetails detail : details) {
            if (SKU_1.equals(detail.getSku())) {
                if (!TextUtils.isEmpty(detail.getPrice())) {
                    mMonthly.setPrice(detail.getPrice() + "/" + getString(R.string.subscribe_mo));
                    mMonthly.setSAVE("");
                }
            } else if (SKU_2.equals(detail.getSku())) {
                if (!TextUtils.isEmpty(detail.getPrice())) {

                    int numericIndex = getNumericIndex(detail.getPrice());
                    float avarageFloat = getPrice(detail.getPrice().substring(numericIndex), 3);

                    if (avarageFloat != -1) {
                        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                        String avarage = decimalFormat.format(avarageFloat);
                        mQuarterly.setPrice(detail.getPrice().substring(0, numericIndex) + avarage + "/" + getString(R.string.subscribe_mo));
                    } else {
                        mQuarterly.setPrice(detail.getPrice() + "/" + getString(R.string.subscribe_mo));
                    }
                }

                if (!TextUtils.isEmpty(detail.getDescription())) {
                    // The SKU description fills the subscribe_btn_off format and is upper-cased
                    // for the savings badge.
                    mQuarterly.setSAVE(String.format(getString(R.string.subscribe_btn_off), detail.getDescription() + "").toUpperCase());
                }
            } else if (SKU_3.equals(detail.getSku())) {
                if (!TextUtils.isEmpty(detail.getPrice())) {

                    int numericIndex = getNumericIndex(detail.getPrice());
                    float avarageFloat = getPrice(detail.getPrice().substring(numericIndex), 12);

                    if (avarageFloat != -1) {
                        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                        String avarage = decimalFormat.format(avarageFloat);
                        mAnnual.setPrice(detail.getPrice().substring(0, numericIndex) + avarage + "/" + getString(R.string.subscribe_mo));
                    } else {
                        mAnnual.setPrice(detail.getPrice() + "/" + getString(R.string.subscribe_mo));

                    }
                }

                if (!TextUtils.isEmpty(detail.getDescription())) {

                    mAnnual.setSAVE(String.format(getString(R.string.subscribe_btn_off), detail.getDescription() + "").toUpperCase());
                }
            }

        }
    }

    /**
     * Parses with the default-locale number format and returns the amount divided by monthCount,
     * or -1 when parsing fails, which tells callers to fall back to the full price. parse stops at
     * the first character it cannot use, so trailing text after the number is ignored; "29.99"
     * with 3 gives about 9.9967.
     */
    private float getPrice(String costNumber, int monthCount) {
        float price = -1;

        NumberFormat nf = NumberFormat.getNumberInstance();
        Number parse = null;
        try {
            parse = nf.parse(costNumber);
            price = parse.floatValue() / monthCount;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return price;
    }

    /**
     * Returns the index of the first ASCII digit, which separates a leading currency symbol from
     * the amount; "US$4.99" gives 3, and a string with no digit gives -1.
     */
    public int getNumericIndex(String str) {
        String numeric = "0123456789";
        for (int i = 0; i < str.length(); i++) {
            if (numeric.indexOf(str.charAt(i)) != -1) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Plan clicks only change the selection; the purchase button uses whatever mSelectSku
        // holds at that moment.
        switch (v.getId()) {
            case R.id.pur_item_view_monthly:
                setSelectItemView(mMonthly, "1");
                mSelectSku = SKU_1;
                break;
            case R.id.pur_item_view_quarterly:
                setSelectItemView(mQuarterly, "3");
                mSelectSku = SKU_2;
                break;
            case R.id.pur_item_view_annual:
                setSelectItemView(mAnnual, "12");
                mSelectSku = SKU_3;
                break;
            case R.id.tv_purchase:

                if (!Util.isNetworkAvailable(this)) {
                    ToastUtil.showShortToast(SubscribeActivity.this, R.string.common_network_error);
                    return;
                }

                // Maps the SKU to the label sent with the click event; any other value is reported
                // as quarter.
                String type = "";
                switch (mSelectSku) {
                    case SKU_1:
                        type = "monty";
                        break;
                    case SKU_2:
                        type = "quarter";
                        break;
                    case SKU_3:
                        type = "year";
                        break;
                    default:
                        type = "quarter";
                        break;
                }
                OnEvent_2_61.onEventWithArgs(SubscribeActivity.this, "subscribe_page_buybtn_click", "type", type);

                // already purchased?
                if (mInventory != null) {
                    // If the chosen SKU is already owned, the click ends silently without
                    // launching billing.
                    Purchase subPurchase = mInventory.getPurchase(mSelectSku);
                    if (subPurchase != null && subPurchase.hasPurchased()) {
                        return;
                    }
                }
                order(mSelectSku);
                break;
        }
    }

    /**
     * Unselects the previous view before selecting the new one, so only one plan stays
     * highlighted; months is passed on to setmTvMostPopular.
     */
    private void setSelectItemView(PurchaseItemView selected, String months) {
        if (mLastSelectItem != null) {
            mLastSelectItem.setPurchaseSelected(false);
        }


        mLastSelectItem = selected;
        mLastSelectItem.setPurchaseSelected(true);

        mLastSelectItem.setmTvMostPopular(months);
    }

    /**
     * Lost network returns silently, while billing that has not initialized shows the
     * network-error toast; the purchase result arrives through onActivityResult with RC_REQUEST.
     */
    public void order(String ids) {
        if (!CommonUtil.isNetworkAvailable(this)) {
            return;
        }

        if (!isInitSuccess) {
            ToastUtils.showShortToast(this, R.string.common_network_error);
            return;
        }

        if (billingManager != null) {
            billingManager.launchSubscriptionPurchaseFlow(this, ids, RC_REQUEST);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithoutAnim();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.makeup.subscribe.SubscribeActivity");
        super.onResume();
        // The page-show event is logged on each resume, but only when the launching intent carried
        // a non-empty from extra.
        String from = getIntent().getStringExtra("from");
        if(!TextUtils.isEmpty(from)){
            Map<String, String> map = new HashMap<>();
            map.put("from", from);
            OnEvent_2_62.onEventWithArgs(this, "subscribe_page_show", map);
        }
    }

    /**
     * Closing through finish, as onSubSuccess does, releases the billing manager; setting it to
     * null keeps later callbacks and pending tasks from using it.
     */
    @Override
    public void finish() {
        super.finish();

        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the billing manager reports as handled are consumed here; unhandled ones go to
        // the superclass.
        if (billingManager != null && !billingManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.makeup.subscribe.SubscribeActivity");
        super.onStart();
    }
}
