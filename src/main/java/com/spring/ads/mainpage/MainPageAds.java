/*
 * Drives the native ad on the main page by swapping a background layout for an ad container.
 * onCreate finds the views and builds a ViewBinder. onStart either shows an ad that is already
 * rendered or loaded, or binds a listener that reveals the ad with a slide animation. onStop
 * removes the ad or queues a reload for the next start. Every load decision goes through
 * canLoadAd, which combines a remote-config switch, re-read on each call, with the injected
 * condition. A looping hint arrow animates while an ad is on screen and is cancelled whenever the
 * ad is hidden.
 */
package com.spring.ads.mainpage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.spring.ads.NativeAdsFactory;
import com.spring.makeup.R;
import com.spring.util.CommonConfig;
import com.spring.util.CommonUtil;
import com.spring.util.DensityUtil;
import com.spring.util.ScreenSizeUtil;
import com.spring.util.Util;
import com.ufotosoft.ad.nativead.ViewBinder;
import com.ufotosoft.ad.utils.DebugUtil;
import com.ufotosoft.service.homebutton.FirebaseRemoteConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPageAds implements IMainAdCondition {
    private View mAdsContainer;
    private ImageView mMainBg;
    /**
     * onCreate adds id 115 and onStop replaces it with 248; only the first element is ever read.
     */
    private List<Integer> mAdsIdList;
    private RelativeLayout mMainBgLayout;
    /**
     * Set by setupAdIcon so the icon is scaled and shifted only once per instance.
     */
    private boolean mUpdateIconStatus;

    private ImageView mIvDragAlterAd;
    private ObjectAnimator mTransAnimator = null;
    private ViewBinder mViewBinder;

    /**
     * Stays -1 until onStart takes the first listed id.
     */
    private int mCurrentAds = -1;
    /**
     * Both canLoadAd methods check this for null and return false when it is missing.
     */
    private IMainAdCondition mAdCondition = null;

    /**
     * 是否启用广告的统一控制
     * 该开关用于在判断是否加载广告之前
     * 优先判断
     */
    private boolean mEnableLoadAd = true;

    public MainPageAds(@NonNull IMainAdCondition adCondition) {
        mAdsIdList = new ArrayList<>();
        mUpdateIconStatus = false;
        mAdCondition = adCondition;
    }

    public void onCreate(Activity activity) {
        // Id 115 is listed only when loading is allowed at creation; otherwise onStart finds an
        // empty list and shows no ad.
        if (canLoadAd()) {
            NativeAdsFactory.init(activity);
            mAdsIdList.add(115);
        }

        mMainBgLayout = activity.findViewById(R.id.main_bg_alter_rl);
        mMainBg = activity.findViewById(R.id.iv_mainact_mainbg);
        mAdsContainer = activity.findViewById(R.id.main_native_ad_imageview);

        // 调整封面图高度
        View coverImage = mAdsContainer.findViewById(com.spring.filter.R.id.native_coverImage);
        // Sets the cover image height from the screen width, e.g. a 1080 px wide screen gives 1080
        // / 1.9 = 568 px.
        coverImage.getLayoutParams().height = (int) (ScreenSizeUtil.getScreenWidth() / 1.9);


        // 拖拽引用点
        mIvDragAlterAd = activity.findViewById(R.id.iv_drag_alter_ad);

        // Maps the container's child views to ad fields; onStart reuses this binder for every
        // later binding.
        mViewBinder = new ViewBinder.Builder(mAdsContainer)
                .setActivity(activity)
                .titleId(com.spring.filter.R.id.native_title)
                .iconImageId(com.spring.filter.R.id.native_icon)
                .mainLayoutId(com.spring.filter.R.id.native_coverImage)
                .textId(com.spring.filter.R.id.native_description)
                .callToActionId(com.spring.filter.R.id.native_titleForAdButton)
                .privacyInfoLayoutId(com.spring.filter.R.id.fb_adchoicesrootview)
                .build();
    }

    public void onStart(Activity activity) {
        DebugUtil.logV("onStart render banner ads");

        if (!mUpdateIconStatus) {
            setupAdIcon();
        }
        // Starts from the no-ad state each time (container hidden, hint stopped, background
        // shown); the branches below undo this only when an ad is ready.
        mAdsContainer.setVisibility(View.INVISIBLE);
        stopDragHelpAnimator();
        mMainBgLayout.setVisibility(View.VISIBLE);
        if (canLoadAd()) {
            if (!mAdsIdList.isEmpty()) {
                mCurrentAds = mAdsIdList.get(0);

                // An ad that has already rendered needs no new binder, so the container is simply
                // shown.
                if (NativeAdsFactory.isRendered(mCurrentAds)) {
                    Log.e("UfotoAdSdk", mCurrentAds + " has rendered! dont need to render again.");
                    mAdsContainer.setVisibility(View.VISIBLE);
                    mMainBgLayout.setVisibility(View.INVISIBLE);
                } else {
                    // 如果已经加载过广告则立即显示
                    if (NativeAdsFactory.isLoaded(mCurrentAds)) {
                        mAdsContainer.setVisibility(View.VISIBLE);
                        mMainBgLayout.setVisibility(View.INVISIBLE);
                    }

                    // Clears any earlier binder for this id before attaching the current one with
                    // its listener.
                    NativeAdsFactory.clearViewBinder(mCurrentAds);
                    NativeAdsFactory.setViewBinder(mCurrentAds, mViewBinder, new NativeAdsFactory.AdsListener() {
                        @Override
                        public void render() {
                            // Re-checks the switch at render time, because the remote value may
                            // have changed to "0" since onStart.
                            if (MainPageAds.this.canLoadAd()) {
                                // The slide runs only when the ad was not yet visible; an ad
                                // already shown as loaded above skips it.
                                if (mAdsContainer.getVisibility() == View.INVISIBLE) {
                                    mAdsContainer.setVisibility(View.VISIBLE);
                                    startShiftUpAnim();
                                }
                                startDragHelpAnimator();
                            }
                        }

                        @Override
                        public void onClicked() {

                        }
                    });
                }

            }
        }
    }

    public void onStop(Activity activity) {
        mMainBgLayout.clearAnimation();
        if (!canLoadAd())
            return;


        // Without a network the current ad is dropped and nothing is requested.
        if (!Util.isNetworkAvailable(activity)) {
            NativeAdsFactory.remove(mCurrentAds);
            Log.e("UfotoAdSdk", mCurrentAds + " networkerror  no request.");
        } else {
            // Unless it is still loading, id 115 is discarded for 248 at the first stop, so later
            // starts use 248.
            if (mCurrentAds == 115 && !NativeAdsFactory.isLoading(mCurrentAds)) {
                NativeAdsFactory.remove(mCurrentAds);
                mAdsIdList.clear();
                mCurrentAds = 248;
                mAdsIdList.add(248);
            }

            // Reloads 248 for the next onStart unless its per-id condition refuses or a load is
            // already in progress.
            if (mCurrentAds == 248 && canLoadAd(mCurrentAds) && !NativeAdsFactory.isLoading(mCurrentAds)) {
                NativeAdsFactory.reloadAd(activity, 248);
            }
        }
    }

    public void onDestroy() {
        NativeAdsFactory.destroy();
        stopDragHelpAnimator();
    }

    private void startShiftUpAnim() {
        // 用背景图片的高度作为偏移
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationY", 0, -mMainBg.getHeight());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mMainBgLayout, holder);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts the layout back at y 0, then hides it and shows the ad in its place.
                mMainBgLayout.setY(0);
                mAdsContainer.setVisibility(View.VISIBLE);
                mMainBgLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void startDragHelpAnimator() {
        // Builds the animator only when none exists; stopDragHelpAnimator nulls it, so the next
        // start makes a fresh one.
        if (null == mTransAnimator) {

            mIvDragAlterAd.setVisibility(View.VISIBLE);

            // Bobs the hint 30 px down and back in 400 ms steps, repeating until cancelled.
            mTransAnimator = ObjectAnimator.ofFloat(mIvDragAlterAd, "translationY", 0, 30f);
            mTransAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Hides the hint when it is cancelled, which stopDragHelpAnimator does.
                    mIvDragAlterAd.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mTransAnimator.setDuration(400);
            mTransAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mTransAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        mTransAnimator.start();
    }

    private void stopDragHelpAnimator() {
        if (null != mTransAnimator) {
            mTransAnimator.cancel();
            mTransAnimator = null;
        }
    }

    protected void setupAdIcon() {
        mUpdateIconStatus = true;
        View adIcon = mAdsContainer.findViewById(com.spring.filter.R.id.native_icon);

        // Shrinks the icon to 60% and slides it from the centre toward the leading edge.
        adIcon.setScaleX(0.6f);
        adIcon.setScaleY(0.6f);
        int targetSize = DensityUtil.dip2px(adIcon.getContext(), 70);

        // The offset is half the screen width minus half of 70 dp. For example, 1080 px with 70 dp
        // = 210 px gives 540 - 105 = 435, applied as -435 in left-to-right layouts and +435 in
        // right-to-left ones.
        int offset = CommonConfig.getInstance(adIcon.getContext()).mScreenW / 2 - targetSize / 2;
        adIcon.setTranslationX(CommonUtil.isRtlLayout() ? offset : -offset);
    }

    /**
     * 初始化获取FireBase的广告开关信息
     */
    private void initFirebaseSwitch() {
        String mainadswitchValueStr = FirebaseRemoteConfigUtil.getInstance().getConfig("ss_mainpagetopad_switcher");
        if (CommonUtil.DEBUG) {
            Log.e("xuan", "mainadswitchValueStr : " + mainadswitchValueStr);
        }
        // A null or empty value keeps the previous switch; only the exact string "0" disables
        // loading, and any other value re-enables it.
        if (!TextUtils.isEmpty(mainadswitchValueStr)) {
            try {
                mEnableLoadAd = !mainadswitchValueStr.equals("0");
            } catch (NumberFormatException e) {
                // DO NOTHING
            }
        }
    }

    @Override
    public boolean canLoadAd() {
        // Re-reads the remote switch on every call, so a changed value takes effect at the next
        // check.
        initFirebaseSwitch();
        return mEnableLoadAd && (mAdCondition != null && mAdCondition.canLoadAd());
    }

    @Override
    public boolean canShowAd() {
        // Always reports false.
        return false;
    }

    @Override
    public boolean canLoadAd(int adId) {
        initFirebaseSwitch();
        return mEnableLoadAd && (mAdCondition != null && mAdCondition.canLoadAd(adId));
    }

    /**
     * Returns to the no-ad state; the null checks allow this call before onCreate has found the
     * views.
     */
    public void clearAdView() {
        if (mAdsContainer != null)
            mAdsContainer.setVisibility(View.INVISIBLE);
        stopDragHelpAnimator();
        if (mMainBgLayout != null)
            mMainBgLayout.setVisibility(View.VISIBLE);
    }
}
