/*
 * Shows one redeemable points card and lets the user spend points on it. onCreate reads the shop
 * id, color tag, day count and price from the launching Intent, loads the cached user and points
 * record, and styles the card and exchange button to match. Tapping exchange either asks the
 * exchange presenter to consume points, or, when the local balance is short, shows a dialog that
 * leads to the earn-points screen. The presenter answers through onResult, which deducts the price
 * locally and saves it, or through onTokenInvalid, which opens login with request code 8 so that
 * onActivityResult can reload the user and record.
 */
package com.spring.point.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.login.LoginManager;
import com.spring.makeup.AppConfig;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.makeup.dialog.NoticeDialog;
import com.spring.makeup.route.Router;
import com.spring.onevent.OnEvent_2_70;
import com.spring.point.Impl.CardItemExchangePresenterImpl;
import com.spring.point.PointManager;
import com.spring.point.PointPageViewInterface;
import com.spring.point.presenter.PointUserInfo;
import com.spring.util.ToastUtil;
import com.ufotosoft.common.utils.UIUtils;
import com.ufotosoft.login.UserInfo;

/**
 * 积分兑换详情
 */

public class PointExchangeActiivty extends BaseActivity implements PointPageViewInterface.ExchangePointResponse{
    /**
     * Created in onCreate with this activity as its callback, so replies arrive in onResult or
     * onTokenInvalid.
     */
    private CardItemExchangePresenterImpl mExchangePresenterImpl;
    private PointListCardItemView mCardView;
    private TextView mTvExchange;
    private UserInfo mUserInfo;
    private PointUserInfo mPointUserInfo;
    /**
     * Stays -1 when the Intent carries no shop id, and the click handler then refuses to exchange.
     */
    private int mShopId = -1;
    /**
     * Price in points of this card, taken from the Intent and defaulting to 0; with 0, any balance
     * of 0 or more passes the check in the click handler.
     */
    private int mCurrIntegralNum;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it through hideDialog.
     */
    private Dialog mNoEnoughPointDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The create time is recorded before super.onCreate so the timing covers the whole
        // creation.
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.point.ui.PointExchangeActiivty");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_card_item_activity);

        mExchangePresenterImpl = new CardItemExchangePresenterImpl(this);

        // May be null when no user is logged in; the click handler checks for this before using
        // uid or token.
        mUserInfo = LoginManager.getIntance().getUserInfo(this);
        mPointUserInfo = PointManager.getInstance().getPointUserInfo(this, mUserInfo);
        // When nothing is cached, an empty record is created and persisted at once, so later
        // balance checks and deductions always have an object to work on.
        if (mPointUserInfo == null) {
            mPointUserInfo = new PointUserInfo();
            PointManager.getInstance().savePointUserInfo(this, mPointUserInfo, mUserInfo);
        }

        findViewById(R.id.card_item_back_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mCardView = (PointListCardItemView) findViewById(R.id.card_item_view);
        mTvExchange = (TextView) findViewById(R.id.exchange_btn_txt);

        // These extras are put by PointListActivity when a grid card is tapped.
        mShopId = getIntent().getIntExtra("detail_point_shop_id", -1);
        String tag = getIntent().getStringExtra("detail_card_view_color");
        if (!TextUtils.isEmpty(tag)) {
            // The card takes any tag, but the switch below gives the button a matching selector
            // only for the four big tags; other tags leave the layout's default button background.
            mCardView.setBackgroundColor(tag);
            switch(tag) {
                case PointListCardItemView.COLOR_BLUE_BIG:
                    mTvExchange.setBackgroundResource(R.drawable.point_card_item_blue_selector);
                    break;
                case PointListCardItemView.COLOR_GREEN_BIG:
                    mTvExchange.setBackgroundResource(R.drawable.point_card_item_green_selector);
                    break;
                case PointListCardItemView.COLOR_RED_BIG:
                    mTvExchange.setBackgroundResource(R.drawable.point_card_item_red_selector);
                    break;
                case PointListCardItemView.COLOR_YELLOW_BIG:
                    mTvExchange.setBackgroundResource(R.drawable.point_card_item_yellow_selector);
                    break;
            }
        }
        // Despite the key name, this holds the card's day count as a string, because the list
        // screen puts dayNum + "" under it.
        String dateCount = getIntent().getStringExtra("detail_point_name");
        mCurrIntegralNum = getIntent().getIntExtra("detail_point_integral_num", 0);
        // Without a day count, the card text and the first instruction line keep their layout
        // defaults.
        if (!TextUtils.isEmpty(dateCount)) {
            mCardView.setName(dateCount, mCurrIntegralNum + "");
            ((TextView) findViewById(R.id.product_instructions_item_1)).setText(String.format(getResources().
                    getString(com.spring.common.R.string.txt_point_card_instruction_1), dateCount));
        }

        // Card width is the screen width minus four 15dp margins; for example, a 480px screen with
        // 15dp = 22px gives 480 - 88 = 392px.
        int width = getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2px(this, 15) * 4;
        if (width < 600) {
            // Only narrower cards are resized, with height = width / 2.1818182, so 392px gives a
            // height of 179px; wider cards keep the layout size.
            mCardView.mIvBg.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (width / 2.1818182F)));
        }

        mTvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this preference is true, the user only sees the already-paid toast and no
                // request is sent.
                if (mConfig.getPreferenceBooleanValue("sp_key_vip_ads", false)) {
                    ToastUtil.showShortToast(PointExchangeActiivty.this, com.spring.common.R.string.setting_pay_for_ad_payed);
                    return;
                }

                // Exchange needs a points record, a logged-in user for uid and token, and a shop
                // id from the Intent.
                if (mPointUserInfo == null || mUserInfo == null || mShopId == -1) {
                    return;
                }

                // The check uses the locally cached balance, not a server value: a balance of 120
                // against a price of 100 sends the request, while 80 shows the not-enough dialog.
                if (mPointUserInfo.integralNum >= mCurrIntegralNum) {
                    mExchangePresenterImpl.consumePointResponse(mUserInfo.uid, mUserInfo.token, mShopId);
                    // Logged as soon as the request is issued, whatever its outcome.
                    OnEvent_2_70.onEventWithArgs(PointExchangeActiivty.this, "point_custompage_item_custombtn_click", "productid", mShopId + "");
                } else {
                    OnEvent_2_70.onEventWithArgs(PointExchangeActiivty.this, "point_custompage_lesspointdlg", "action", "show");
                    mNoEnoughPointDialog = NoticeDialog.showNormalAlterDialogLikeSystemStyle(PointExchangeActiivty.this, getString(com.spring.common.R.string.txt_point_not_enough),
                            getString(com.spring.common.R.string.txt_point_dialog_btn_ok), getString(com.spring.common.R.string.txt_point_dialog_btn_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is dismissed before leaving so it is not left
                                    // attached to a finishing activity.
                                    hideDialog(mNoEnoughPointDialog);
                                    // RESULT_OK makes PointListActivity finish as well in its
                                    // onActivityResult, so both the list and this screen close
                                    // when moving to the earn-points screen.
                                    setResult(RESULT_OK);
                                    OnEvent_2_70.onEventWithArgs(PointExchangeActiivty.this, "point_custompage_lesspointdlg", "action",
                                            "watchvideo");
                                    // 跳转到看视频界面
                                    Intent intent = new Intent(PointExchangeActiivty.this, MakePointActivity.class);
                                    intent.putExtra("from_less_point", true);
                                    // CLEAR_TOP means that if MakePointActivity is already in the
                                    // back stack, the activities above it are removed and it is
                                    // brought forward.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finishWithoutAnim();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    hideDialog(mNoEnoughPointDialog);
                                    OnEvent_2_70.onEventWithArgs(PointExchangeActiivty.this, "point_custompage_lesspointdlg", "action",
                                            "cancel");
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Dismisses only a showing dialog of a live activity; on API 17 and up it uses isDestroyed,
     * and below that, where isDestroyed is not available, it falls back to isFinishing and catches
     * any exception from dismiss.
     */
    private void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    dialog.dismiss();
                }
            } else {
                if (!isFinishing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * On success the cached balance is reduced by the card price and saved, for example 150 - 100
     * = 50, and then the success broadcast and the point VIP flag follow; on failure only a
     * network error toast is shown and nothing changes.
     */
    @Override
    public void onResult(boolean ret) {
        if (ret) {
            ToastUtil.showShortToast(this, com.spring.common.R.string.txt_point_exchange_success);
            mPointUserInfo.integralNum -= mCurrIntegralNum;
            PointManager.getInstance().savePointUserInfo(this, mPointUserInfo, mUserInfo);
            // Sent as an app-wide broadcast, so any receiver registered for this action is told
            // that the ad-free purchase succeeded.
            sendBroadcast(new Intent("com.spring.makeup.pay.for.ad.success"));
            AppConfig.getInstance().setPointVipAds(true);
        } else {
            ToastUtil.showShortToast(this, com.spring.common.R.string.common_network_error);
        }
    }

    @Override
    public void onTokenInvalid() {
        // The failed exchange is not retried; the user has to tap exchange again after logging in.
        ToastUtil.showShortToast(this, com.spring.common.R.string.str_login_tokeninvalid);
        // Request code 8 is matched in onActivityResult to reload the user and their points record
        // after login.
        Router.getInstance().build("login").putExtra("config", "login/a").exec(this, 8);
    }

    /**
     * Only request code 8 with RESULT_OK reloads state; if no record is cached for the reloaded
     * user, mPointUserInfo becomes null and the click handler returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8:
                    mUserInfo = LoginManager.getIntance().getUserInfo(this);
                    mPointUserInfo = PointManager.getInstance().getPointUserInfo(this, mUserInfo);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // The resume time is recorded before super.onResume, as in onCreate.
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.point.ui.PointExchangeActiivty");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.point.ui.PointExchangeActiivty");
        super.onStart();
    }
}
