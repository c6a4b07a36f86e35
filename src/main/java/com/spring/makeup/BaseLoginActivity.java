package com.spring.makeup;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.spring.login.LoginManager;
import com.spring.makeup.route.Router;
import com.ufotosoft.fresbo.thumb.ThumbCacher;
import com.ufotosoft.login.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens that show the signed-in user.
 */
public class BaseLoginActivity extends BaseActivity {
    /** The login button last given to refreshLoginButton, refreshed again when a user signs in. */
    private ImageView mLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the signed-in user's picture; the layout's own picture stays while nobody is signed in
     * or the picture cannot be had.
     */
    public void updatePersonCenterIcon(final ImageView imageView) {
        UserInfo userInfo = LoginManager.getIntance().getUserInfo(this);
        if (imageView == null || userInfo == null || userInfo.getHeadImage() == null) {
            return;
        }
        ThumbCacher.getInstance().getBitmap(this, userInfo.getHeadImage(),
                new ThumbCacher.OnLoadResThumbListener() {
                    @Override
                    public void onLoadResThumb(Bitmap bitmap) {
                        if (bitmap != null && !isFinishing()) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    /**
     * Opens the user's own page: the social profile while the social entry is on, otherwise the
     * user's contest works.
     */
    public void showPersonalCenter(UserInfo userInfo, boolean socialOn) {
        if (userInfo == null) {
            return;
        }
        if (socialOn) {
            Router.getInstance().build("challenge/user/profile").exec(this);
            return;
        }
        Router.getInstance().build("personalworklist")
                .putExtra("uid", userInfo.uid)
                .putExtra("token", userInfo.token)
                .putExtra("userName", userInfo.userName)
                .putExtra("headImg", userInfo.getHeadImage())
                .putExtra("gender", userInfo.gender)
                .putExtra("need_head", true)
                .exec(this);
    }

    /**
     * Shows the signed-in user's picture on the login button, or the signed-out picture.
     */
    public void refreshLoginButton(ImageView imageView) {
        mLoginButton = imageView;
        if (imageView == null) {
            return;
        }
        if (LoginManager.getIntance().getUserInfo(this) == null) {
            imageView.setImageResource(R.drawable.ic_personal_nofill_headimg_default);
        } else {
            updatePersonCenterIcon(imageView);
        }
    }

    /**
     * Opens a user's contest works; the user's own works when it is the signed-in user.
     */
    public void openUserHomePage(UserInfo userInfo) {
        showPersonalCenter(userInfo, false);
    }

    public void showUserInfoPage(UserInfo userInfo) {
        openUserHomePage(userInfo);
    }

    public void openOwnerPage(String userName, int gender, String headImg, String uid, String token) {
        UserInfo userInfo = new UserInfo();
        userInfo.userName = userName;
        userInfo.gender = gender;
        userInfo.addHeadImage(headImg);
        userInfo.uid = uid;
        userInfo.token = token;
        openUserHomePage(userInfo);
    }

    /**
     * A user signed in (posted by the sign-in screen).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLoginAttached(UserInfo userInfo) {
        if (mLoginButton != null) {
            refreshLoginButton(mLoginButton);
        }
    }

    /**
     * Keeps the given user as the signed-in one, so later requests use its fresh token.
     */
    public void refreshSelfUserInfo(UserInfo userInfo) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            LoginManager.getIntance().saveUserInfo(this, userInfo);
        }
    }
}
