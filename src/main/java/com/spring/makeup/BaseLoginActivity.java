package com.spring.makeup;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.spring.login.LoginManager;
import com.spring.makeup.route.Router;
import com.ufotosoft.fresbo.thumb.ThumbCacher;
import com.ufotosoft.login.UserInfo;

/**
 * Base of the screens that show the signed-in user.
 */
public class BaseLoginActivity extends BaseActivity {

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
}
