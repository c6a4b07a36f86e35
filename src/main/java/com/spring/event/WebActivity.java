/*
 * Hosts an event page in a WebView under a title taken from the intent, and exposes a script
 * bridge named "android" to it. When the page calls joinEvent, the camera is opened for a result.
 * A successful camera result with data is handed back to this activity's caller, and the activity
 * then closes. Back presses walk the page history before leaving.
 */
package com.spring.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.makeup.route.Router;

/**
 * An event's page (route "webview"): the page at extra "http" under the title in extra "text",
 * with the app's script bridge as "android". The page's join call opens the camera; what the
 * camera and share screens return is handed back to the caller.
 */
public class WebActivity extends BaseActivity {
    public static final String KEY_URL = "http";
    public static final String KEY_TITLE = "text";
    public static final String JS_NAME = "android";
    public static final int REQUEST_CODE_CAMERA = 1;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        findViewById(R.id.web_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        // Script must be enabled for the page to call the bridge at all; DOM storage is needed by
        // pages that use localStorage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting any WebViewClient keeps links loading inside this WebView instead of handing
        // them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new WebAppInterface(), JS_NAME);
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    /**
     * The shared bridge plus the event's join call.
     */
    public class WebAppInterface extends BaseWebAppInterface {
        WebAppInterface() {
            super(WebActivity.this, WebActivity.this.mHandler);
        }

        /**
         * Bridge methods run on a WebView background thread, so the camera start is posted to
         * mHandler instead of being run here.
         */
        @JavascriptInterface
        public void joinEvent() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Router.getInstance().build("camera").exec(WebActivity.this, REQUEST_CODE_CAMERA);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history and only closes the activity once there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result that carries data is passed on; a cancelled camera
        // leaves the page open.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is removed before the WebView is destroyed, so the page can no longer reach
        // it while it is being torn down.
        mWebView.removeJavascriptInterface(JS_NAME);
        mWebView.destroy();
        super.onDestroy();
    }
}
