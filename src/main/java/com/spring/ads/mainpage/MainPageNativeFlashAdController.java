/*
 * Shows native ad 246 as a launch-screen overlay with a countdown, a random like-percentage line
 * and a looping hint arrow. initControls finds the views and wires the close and time views to
 * hideLaunchView. With a network, it also shows the overlay and starts the launch animation and
 * the three-second timer. initAd requests the ad and binds it to the ad layout. On render it logs
 * events, marks today's flag and reveals the ad no sooner than one second after construction.
 * hideLaunchView stops the timer, hides the overlay, messages the handler and sets the flag that
 * isLaunchClose returns.
 */
package com.spring.ads.mainpage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.ads.NativeAdsFactory;
import com.spring.makeup.AppConfig;
import com.spring.makeup.LaunchAnimView;
import com.spring.makeup.R;
import com.spring.onevent.OnEventChangedOnCreate2OnResume;
import com.spring.onevent.OnEvent_2_32;
import com.spring.onevent.OnEvent_2_34;
import com.ufotosoft.ad.nativead.ViewBinder;
import com.ufotosoft.shop.util.NetworkUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏原生广告
 */
public class MainPageNativeFlashAdController extends BaseMainPageFlashAdController {
    private final String TAG = MainPageNativeFlashAdController.class.getSimpleName();

    private LinearLayout mLaunchAdsView;

    private ImageView mLaunchADLogo;
    private TextView mLaunchLikePercent;
    private LinearLayout mLaunchTimeView;
    private View mLaunchView;

    private Timer timer;
    private TimerTask timerTask;

    private View mIvClose = null;
    private ImageView mIvDragAlterAd;
    /**
     * Non-null only while the hint runs; startDragHelpAnimator(false) cancels and clears it.
     */
    ObjectAnimator dragAnimator = null;

    private int mCurrTime = 3;

    private boolean isLaunchClose;

    public MainPageNativeFlashAdController(Activity act, Handler h) {
        super(act, h);
        isLaunchClose = false;
    }

    @Override
    public void initAd() {
        // Requests ad 246 before binding; the binder below uses mLaunchAdsView, which initControls
        // must already have set.
        NativeAdsFactory.loadAd(activity, 246);

        ViewBinder viewBinder = new ViewBinder.Builder(mLaunchAdsView)
                .titleId(R.id.ads_title_txt)
                .iconImageId(R.id.ads_icon_image)
                .textId(R.id.ads_description_txt)
                .callToActionId(R.id.ads_action_btn)
                .privacyInfoLayoutId(R.id.adchoicesrootview)
                .build();

        NativeAdsFactory.setViewBinder(246, viewBinder, new NativeAdsFactory.AdsListener() {
            @Override
            public void render() {
                // Nothing is shown, logged or marked when isVipAds is true.
                if (!AppConfig.getInstance().isVipAds()) {
                    OnEvent_2_32.onEventWithoutArgs(activity, "home_ad_flashPage_loadAD_show");
                    markTodayFlashAdLoaded();

                    long curr = System.currentTimeMillis();
                    long loadTime = curr - startTime;
                    // Holds the ad until one second after construction; for example, a render at
                    // 400 ms waits another 600 ms.
                    if (loadTime >= 1000) {
                        setLaunchView();
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setLaunchView();
                            }
                        }, (1000 - loadTime));
                    }
                }
            }

            @Override
            public void onClicked() {
            }
        });
    }

    @Override
    public void initControls() {
        mIvClose = activity.findViewById(com.spring.filter.R.id.iv_close);
        mLaunchView = activity.findViewById(R.id.load_ads_launch_view);
        // Consumes taps on the overlay so they don't pass to views beneath it.
        mLaunchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mLaunchAdsView = (LinearLayout) activity.findViewById(R.id.ad_view_ll);
        mLaunchADLogo = (ImageView) activity.findViewById(R.id.ad_logo_icon);
        mLaunchTimeView = (LinearLayout) activity.findViewById(R.id.load_time_rl);

        // The close button and the time view share this listener, and either one ends the launch
        // screen early.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLaunchView();
            }
        };

        mIvClose.setOnClickListener(clickListener);

        mLaunchTimeView.setOnClickListener(clickListener);

        mLaunchLikePercent = (TextView) activity.findViewById(R.id.launch_like_txt);
        Random random = new Random();
        // Yields 80 to 99: nextInt(99) gives 0 to 98, and the remainder by 20 is 0 to 19. For
        // example, 57 gives 80 + 17 = 97.
        int per = random.nextInt(99);
        per = 80 + per % 20;
        mLaunchLikePercent.setText("You have " + per + "% might like");

        // 拖拽引用点
        mIvDragAlterAd = activity.findViewById(R.id.iv_drag_alter_ad);
        launchAnimView = (LaunchAnimView) mLaunchView.findViewById(R.id.lav_animview);

        // Without a network the overlay stays hidden and no timer starts, so the countdown never
        // calls hideLaunchView.
        if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            OnEvent_2_32.onEventWithoutArgs(activity, "home_ad_flashPage_onresume");
            OnEventChangedOnCreate2OnResume.onEvent("ad_home_flash_view_show");
            mLaunchView.setVisibility(View.VISIBLE);
            startTimer();
            launchAnimView.startAnim();
        } else {
            mLaunchView.setVisibility(View.GONE);
        }
    }

    /**
     * true starts or restarts the hint, and false cancels it; cancelling hides the arrow through
     * the listener. The return value is always true.
     */
    public boolean startDragHelpAnimator(boolean start) {

        if (start) {
            // 创建新动画
            if (null == dragAnimator) {

                mIvDragAlterAd.setVisibility(View.VISIBLE);

                // Moves the arrow 30 px down and back in 400 ms steps, repeating until cancelled.
                dragAnimator = ObjectAnimator.ofFloat(mIvDragAlterAd, "translationY", 0, 30f);
                dragAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mIvDragAlterAd.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                dragAnimator.setDuration(400);
                dragAnimator.setRepeatCount(ValueAnimator.INFINITE);
                dragAnimator.setRepeatMode(ValueAnimator.REVERSE);
            }
            dragAnimator.start();
        } else {
            if (null != dragAnimator) {
                dragAnimator.cancel();
                dragAnimator = null;
            }
        }
        return true;

    }

    @Override
    public void destroy() {
        // Drops ad 246, stops the countdown and cancels the hint.
        NativeAdsFactory.remove(246);
        stopTimer();
        startDragHelpAnimator(false);
    }

    private void setLaunchView() {
        // Skips all UI work once the activity is finishing, since this call may arrive after a
        // delay.
        if (!activity.isFinishing()) {
            // If the launch view was already closed, the ad views stay hidden, but the hint still
            // starts below.
            if (!isLaunchClose) {
                mLaunchADLogo.setVisibility(View.VISIBLE);
                mLaunchAdsView.setVisibility(View.VISIBLE);
                mIvClose.setVisibility(View.VISIBLE);
                OnEvent_2_34.onEvent(activity.getApplicationContext(), "ad_home_flash_show");
            }

            startDragHelpAnimator(true);
        }
    }


    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            // Runs on the handler; starting from 3, the third tick, about three
                            // seconds in, reaches 0 and closes the view.
                            mCurrTime--;
                            if (mCurrTime == 0) {
                                hideLaunchView();
                            }
                        }
                    });
                }

            };
        }

        timer.schedule(timerTask, 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void hideLaunchView() {
        stopTimer();
        mLaunchView.setVisibility(View.GONE);
        // Sends an empty message with what = 3 to the handler after the overlay is hidden.
        handler.sendEmptyMessage(3);
        isLaunchClose = true;
    }

    @Override
    public boolean isLaunchClose() {
        return isLaunchClose;
    }
}
