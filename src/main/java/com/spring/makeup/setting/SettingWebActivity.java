/*
 * Shows a web page in an in-app WebView, taking the page address and header text from the
 * launching intent's http and text extras. A spinning loading image covers the load until the page
 * finishes. When the device is offline or the load fails, a network error layout appears instead,
 * and its retry button reloads the same address once a network is available. Links clicked in the
 * page open in the same WebView.
 */
package com.spring.makeup.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.makeup.route.Activity;
import com.ufotosoft.shop.util.NetworkUtil;

@Activity(path = "SettingWebActivity")
public class SettingWebActivity extends BaseActivity {
    private ImageView mBack;
    private WebView mSettingWeb;
    private LinearLayout mNetWorkErrorLayout;
    private TextView mWebTxt;
    private String mText;
    /**
     * These are the intent extra keys: the page address comes from http and the header text from
     * text.
     */
    private static final String URL_KEY = "http";
    private static final String TEXT_KEY = "text";
    private String mHttp;
    private ImageView mLoadingImage;
    private TextView mRetry;
    /**
     * Loaded into the WebView in place of a failed page.
     */
    private String errorHtml = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.makeup.setting.SettingWebActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_web);
        Intent intent = getIntent();
        mText = intent.getStringExtra(TEXT_KEY);
        Log.e("jdoe", mText + "==mText");
        mHttp = intent.getStringExtra(URL_KEY);
        initView();
    }

    private void initView() {

        mLoadingImage = (ImageView) findViewById(R.id.loading_image);
        // Final so the retry listener can restart the same animation; the cast relies on the
        // layout giving the loading image an AnimationDrawable.
        final AnimationDrawable animation = (AnimationDrawable) mLoadingImage.getDrawable();

        mNetWorkErrorLayout = (LinearLayout) findViewById(R.id.about_network);
        mRetry = (TextView) findViewById(R.id.about_network_error_retry);
        mRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.about_network_error_retry_press).setVisibility(View.VISIBLE);
                // The pressed overlay is hidden again after 100 ms, whatever the retry then does.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        findViewById(R.id.about_network_error_retry_press).setVisibility(View.INVISIBLE);
                    }
                }, 100);
                // The network is checked again on each tap, and the address is reloaded only when
                // it is available.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    mNetWorkErrorLayout.setVisibility(View.VISIBLE);
                    mLoadingImage.setVisibility(View.GONE);
                } else {
                    mNetWorkErrorLayout.setVisibility(View.GONE);
                    mLoadingImage.setVisibility(View.VISIBLE);
                    animation.start();
                    mSettingWeb.loadUrl(mHttp);
                }
            }
        });
        // Only toggles the error layout and the spinner; the load at the end of this method runs
        // with or without a network.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            mNetWorkErrorLayout.setVisibility(View.VISIBLE);
            mLoadingImage.setVisibility(View.GONE);
        } else {
            mNetWorkErrorLayout.setVisibility(View.GONE);
            mLoadingImage.setVisibility(View.VISIBLE);
            animation.start();
        }
        mBack = (ImageView) findViewById(R.id.setting_back_btn);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBack.setBackgroundResource(R.drawable.ripple_round_preeditor_bg);
        }
        mWebTxt = (TextView) findViewById(R.id.web_txt);
        // A missing or empty text extra leaves the layout's own header text.
        if (!TextUtils.isEmpty(mText)) {
            mWebTxt.setText(mText);
        }

        mSettingWeb = (WebView) findViewById(R.id.setting_web);
        mSettingWeb.getSettings().setJavaScriptEnabled(true);
        mSettingWeb.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mSettingWeb.requestFocus();
        // With caching off, every load, each retry included, fetches the page from the network.
        mSettingWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSettingWeb.getSettings().setLoadsImagesAutomatically(true);
        mSettingWeb.getSettings().setBlockNetworkImage(false);
        mSettingWeb.getSettings().setBlockNetworkLoads(false);
        // Together with the wide viewport, pages are laid out at their own viewport width and
        // zoomed out to fit the screen.
        mSettingWeb.getSettings().setLoadWithOverviewMode(true);
        mSettingWeb.getSettings().setDomStorageEnabled(true);
        mSettingWeb.getSettings().setUseWideViewPort(true);
        mSettingWeb.loadUrl(mHttp);

        mSettingWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mSettingWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("jdoe", "start");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner once a page finishes loading.
                mLoadingImage.setVisibility(View.GONE);
                mLoadingImage.clearAnimation();
                Log.e("jdoe", "onPageFinished");
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mLoadingImage.setVisibility(View.GONE);
                mLoadingImage.clearAnimation();
                // The failed page is replaced by errorHtml and the error layout is shown; retry
                // then reloads the original address, not the failing one.
                view.loadData(errorHtml, "text/html", "UTF-8");
                mNetWorkErrorLayout.setVisibility(View.VISIBLE);
                Log.e("jdoe", "error");
            }
        });
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.makeup.setting.SettingWebActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.makeup.setting.SettingWebActivity");
        super.onStart();
    }
}
