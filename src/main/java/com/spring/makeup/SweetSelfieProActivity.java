/*
 * Shows a promotion page for a second app, with a close button and a download button. The download
 * button logs a click event tagged with the screen that opened this page, then asks the system to
 * view the "uri" extra. If no app can handle that link, a toast is shown instead.
 */
package com.spring.makeup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.spring.onevent.OnEvent_2_61;
import com.spring.util.ToastUtil;

/**
 * Promotion page of our other camera app. Extra "uri" is its store link, opened by the download
 * button; extra "from" names the screen that opened this page.
 */
public class SweetSelfieProActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        // Both extras are read once and captured by the listeners. Either can be null if the
        // caller did not set it.
        final String uri = getIntent().getStringExtra("uri");
        final String from = getIntent().getStringExtra("from");
        findViewById(R.id.pro_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pro_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no link the button does nothing, and nothing is logged.
                if (TextUtils.isEmpty(uri)) {
                    return;
                }
                // String.valueOf turns a missing "from" extra into the text "null" rather than
                // failing.
                OnEvent_2_61.onEventWithArgs(getApplicationContext(), "pro_page_download_click",
                        "from", String.valueOf(from));
                try {
                    // ACTION_VIEW needs an app that can open the link; without one the exception
                    // below is raised.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShortToast(SweetSelfieProActivity.this,
                            R.string.share_app_not_installed);
                }
            }
        });
    }
}
