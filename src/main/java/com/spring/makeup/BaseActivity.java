package com.spring.makeup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.spring.util.ToastUtil;

/**
 * Base of the app's screens: the shared config, a main-thread handler whose messages reach
 * {@link #handleMessage(Message)}, and starts and finishes without a transition.
 */
public class BaseActivity extends FragmentActivity {
    /** Message that toasts the string resource in arg1. */
    protected static final int MSG_SHOW_TOAST = 4100;

    public AppConfig mConfig = AppConfig.getInstance();

    /** Set before super.onCreate to keep the layout left to right in right-to-left locales. */
    protected boolean mBooleanAlwaysLTRLayout = false;

    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBooleanAlwaysLTRLayout) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    protected void handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_TOAST && msg.arg1 != 0) {
            ToastUtil.showShortToast(this, msg.arg1);
        }
    }

    public void startActivityWithoutAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Hands a result to the fragments shown in this screen.
     */
    protected void onLifeFragmentOnActivityResult(int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Removes the ads a screen shows, once the user no longer sees ads.
     */
    public void clearAdView() {
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
