/*
 * Shows a grid of share targets for a web link and hands the tapped target to ShareWebUtil.
 * onCreate copies the link, title and thumbnail path from intent extras into one WebShareItemInfo.
 * The default target list can be replaced by the "shareItem" extra. The adapter and the click
 * handler both read mSharePackName, so a grid position maps straight to an array index. Tapping
 * the background view or pressing back closes the screen without animation.
 */
package com.spring.share;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.spring.event.EventShareItemAdapter;
import com.spring.event.ShareWebUtil;
import com.spring.event.WebShareItemInfo;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.onevent.OnEvent_2_30;

import java.io.File;
import java.util.ArrayList;

@com.spring.makeup.route.Activity(path = "web/share")
public class WebShareActivity extends BaseActivity {
    private GridView mGridView;
    private WebShareItemInfo mWebShareInfo;
    private EventShareItemAdapter mItemAdapter;
    /**
     * Package names, or the "more" entry, shown in the grid in this order; onCreate replaces the
     * array when the intent carries a "shareItem" list.
     */
    private String[] mSharePackName =
            new String[]{
                    ShareWebUtil.FACEBOOK, ShareWebUtil.WHATSAPP, ShareWebUtil.MORE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the create time for the Firebase Performance app start trace before the
        // superclass runs.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.spring.share.WebShareActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_share);
        findViewById(R.id.view_onclick)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishWithoutAnim();
                            }
                        });

        mWebShareInfo = new WebShareItemInfo();
        // Any of these three extras may be absent, which leaves the matching field null.
        mWebShareInfo.link = getIntent().getStringExtra("web_share_link");
        mWebShareInfo.title = getIntent().getStringExtra("web_share_title");
        mWebShareInfo.thumbUriPath = getIntent().getStringExtra("web_share_thumb");

        ArrayList<String> shareItems = getIntent().getStringArrayListExtra ("shareItem");

        // The extra's names replace the default targets, so the adapter and the click handler
        // both see them.
        if(shareItems != null)
            mSharePackName = shareItems.toArray(new String[shareItems.size()]);

        // The thumbnail extra is treated as a local file path; when it is null or empty, mThumbUri
        // is not set.
        if (!TextUtils.isEmpty(mWebShareInfo.thumbUriPath)) {
            mWebShareInfo.mThumbUri = Uri.fromFile(new File(mWebShareInfo.thumbUriPath));
        }

        mGridView = (GridView) findViewById(R.id.share_grid_view);

        // The adapter gets the same array the click handler indexes, so item order in the grid
        // matches mSharePackName.
        mItemAdapter = new EventShareItemAdapter(getApplicationContext(), mSharePackName);
        mGridView.setAdapter(mItemAdapter);
        mGridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // shareName stays null for package names not listed below. Then no analytics
                        // event is sent, but the share still runs.
                        String shareName = null;
                        // Maps a package name to its analytics label; for example
                        // "com.facebook.orca" is sent as share_name "messenger".
                        switch (mSharePackName[position]){
                            case "com.facebook.katana":
                                shareName = "fb";
                                break;

                            case "com.whatsapp":
                                shareName = "whatsapp";
                                break;

                            case "com.facebook.orca":
                                shareName = "messenger";
                                break;

                            case "more":
                                shareName = "more";
                                break;
                        }
                        if(!TextUtils.isEmpty(shareName)){
                            OnEvent_2_30.onEventWithArgs(WebShareActivity.this, "challengeActivity_share_detail", "share_name", shareName);
                        }
                        // The raw package name, not the analytics label, selects the share target.
                        ShareWebUtil.getInstance().shareItem(WebShareActivity.this, mWebShareInfo, mSharePackName[position]);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finishWithoutAnim();
    }

    @Override
    protected void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.spring.share.WebShareActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.spring.share.WebShareActivity");
        super.onStart();
    }
}
