/*
 * Entry activity with no layout. It records launch timings with Firebase's AppStartTrace, logs a
 * shortcut event when the intent carries short_cut as true, then routes to main with
 * is_from_shortcut set and finishes itself.
 */
package com.spring.gallery;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.makeup.route.Router;
import com.spring.onevent.OnEvent_2_22;

public class ShortCutEmptyActivity extends Activity {
    public static final String KEY_GO_TO_GALLERY = "is_from_shortcut";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.gallery.ShortCutEmptyActivity");
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra("short_cut", false)) {
            OnEvent_2_22.onEventWithoutArgs(getApplicationContext(), "gallery_shortcut_enter");
        }
        // finish follows the routing call, so this screen closes as soon as the main route has
        // been requested.
        Router.getInstance().build("main").putExtra(KEY_GO_TO_GALLERY, true).exec(this);
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.gallery.ShortCutEmptyActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.gallery.ShortCutEmptyActivity");
        super.onStart();
    }
}
