/*
 * Checks the image path before showing anything, then displays the photo and the campaign title. A
 * click on submit looks for a signed-in user. Without one, it opens the login route for a result
 * and retries once login returns RESULT_OK. With one, it reads the image's bounds and hands the
 * campaign, user, path, width and height to the presenter. The presenter answers through the
 * ISubmitPageView callbacks, and each of them re-enables the submit button that was disabled when
 * the upload started. Only a non-null submit result closes the screen.
 */
package com.spring.beautycontest;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cam001.util.BitmapUtil;
import com.spring.beautycontest.presenter.impl.SubmitPagePrensterImpl;
import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.resp.ImplResponse;
import com.spring.login.LoginManager;
import com.spring.makeup.BaseLoginActivity;
import com.spring.makeup.R;
import com.spring.makeup.route.Router;
import com.spring.util.ToastUtil;
import com.ufotosoft.login.UserInfo;

import java.io.File;

/**
 * Submits a photo (extra img_path, the cropped file) as a work of the signed-in user to the
 * campaign in intent_key_campaigninfo. Returns RESULT_OK once the server keeps it.
 */
public class JoinActivity extends BaseLoginActivity implements View.OnClickListener, PageViewInterface.ISubmitPageView {
    private static final int REQUEST_LOGIN = 8;

    private SubmitPagePrensterImpl mPresenter;
    private CampaignInfo mCampaignInfo;
    private String mImagePath;
    private View mSubmitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBooleanAlwaysLTRLayout = true;
        super.onCreate(savedInstanceState);
        mImagePath = getIntent().getStringExtra("img_path");
        // A missing extra, or a path that is not an existing regular file, closes the screen
        // before any layout is set, so the rest of the code can take mImagePath as a real file.
        // mPresenter then stays null, which onDestroy checks for.
        if (TextUtils.isEmpty(mImagePath) || !new File(mImagePath).isFile()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_join);
        // The campaign may be missing; the title then shows nothing, and the presenter receives
        // null.
        mCampaignInfo = (CampaignInfo) getIntent().getSerializableExtra("intent_key_campaigninfo");
        mPresenter = new SubmitPagePrensterImpl(this);
        mPresenter.setActivity(this);

        ((TextView) findViewById(com.spring.common.R.id.tv_title_center)).setText(R.string.bct_join_title);
        findViewById(com.spring.common.R.id.iv_back).setOnClickListener(this);
        TextView campaignTitle = (TextView) findViewById(R.id.tv_join_campaign);
        campaignTitle.setText(mCampaignInfo == null ? null : mCampaignInfo.getDescTitle());
        ImageView photo = (ImageView) findViewById(R.id.iv_join_photo);
        // Disk and memory caching are off, so a file rewritten at the same path is read fresh
        // instead of being served from Glide's caches.
        Glide.with(this).load(new File(mImagePath))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(photo);
        mSubmitButton = findViewById(R.id.tv_join_submit);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.spring.common.R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_join_submit) {
            submit();
        }
    }

    private void submit() {
        UserInfo userInfo = LoginManager.getIntance().getUserInfo(this);
        if (userInfo == null) {
            // Opens login under REQUEST_LOGIN. onActivityResult calls submit again after a
            // successful login, so the user does not have to tap twice.
            Router.getInstance().build("login").putExtra("config", "login/a").exec(this, REQUEST_LOGIN);
            return;
        }
        Rect size = BitmapUtil.getBitmapBounds(mImagePath);
        // Stays disabled until a presenter callback re-enables it, so a second upload cannot start
        // while one is running.
        mSubmitButton.setEnabled(false);
        mPresenter.upLoadWork(mCampaignInfo, userInfo, mImagePath, size.width(), size.height());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            submit();
        }
    }

    @Override
    public void onTokenInvalid() {
        mSubmitButton.setEnabled(true);
        ToastUtil.showShortToast(this, com.spring.common.R.string.str_login_tokeninvalid);
        // Uses the same request code as the first login, so a successful login resubmits
        // automatically.
        Router.getInstance().build("login").putExtra("config", "login/a").exec(this, REQUEST_LOGIN);
    }

    @Override
    public void onSubmitLimitAttached() {
        mSubmitButton.setEnabled(true);
        ToastUtil.showShortToast(this, R.string.bct_join_limit);
    }

    @Override
    public void onSubmitResultAttached(ImplResponse.StringResponse response) {
        mSubmitButton.setEnabled(true);
        // A null response counts as a failure: the screen stays open and the button can be used
        // again.
        if (response == null) {
            ToastUtil.showShortToast(this, R.string.bct_join_failed);
            return;
        }
        ToastUtil.showShortToast(this, R.string.bct_join_success);
        // RESULT_OK tells the calling screen that the work was accepted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate stopped early because of an invalid path.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
