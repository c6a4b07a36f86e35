/*
 * Runs the app's home screen: on create it syncs subscription state through the billing manager,
 * sets up ads, then either opens the gallery (shortcut launch), jumps straight to the camera, or
 * builds the home layout with its button page and controls. Pulling the page down moves the layout
 * and grows a camera logo; releasing past a third of the screen height animates to full height and
 * opens the camera, otherwise the page snaps back. The pull is tracked in scrollOffset, which the
 * gesture detector, the background-image touch listener, dragViewAction and dragAnimator all read
 * and write. For logged-in users, onResume shows cached points, reports point work once and
 * replays pending order ids, and the presenters' callbacks merge the server total with 20 per
 * confirmed order. onActivityResult sends results from share, shop, login and gallery screens on
 * to the next screen.
 */
package com.spring.makeup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.ads.RetrofitAdConfigs;
import com.spring.ads.mainpage.BaseMainPageFlashAdController;
import com.spring.ads.mainpage.IMainAdCondition;
import com.spring.ads.mainpage.MainPageAds;
import com.spring.ads.setting.ShareAds;
import com.spring.ads.shop.ResourceDownloadAds;
import com.spring.event.webfiles.FileDownloadThread;
import com.spring.login.LoginManager;
import com.spring.makeup.camera.CameraActivity;
import com.spring.makeup.dialog.NoticeDialog;
import com.spring.makeup.editor.advance.EditorActivity;
import com.spring.makeup.home.MainButtonPage;
import com.spring.makeup.mainpage.MainpageBackgroundAction;
import com.spring.makeup.route.Activity;
import com.spring.makeup.route.Router;
import com.spring.makeup.setting.BillingPresenter;
import com.spring.makeup.setting.SettingActivity;
import com.spring.makeup.subscribe.SubscribeManager;
import com.spring.makeup.videoplayer.MPlayer;
import com.spring.makeup.videoplayer.MPlayerException;
import com.spring.makeup.videoplayer.MinimalDisplay;
import com.spring.makeup.widget.AutoVerticalTextView;
import com.spring.onevent.OnEventChangedOnCreate2OnResume;
import com.spring.onevent.OnEvent_2_15;
import com.spring.onevent.OnEvent_2_16;
import com.spring.onevent.OnEvent_2_19;
import com.spring.onevent.OnEvent_2_50;
import com.spring.onevent.OnEvent_2_61;
import com.spring.onevent.OnEvent_2_70;
import com.spring.point.Impl.HomePointWksPagePresenterImpl;
import com.spring.point.Impl.MakePointPesenterImpl;
import com.spring.point.PointManager;
import com.spring.point.PointPageViewInterface;
import com.spring.point.presenter.PersonalPointWork;
import com.spring.point.presenter.PointUserInfo;
import com.spring.push.firebase.FirebaseAction;
import com.spring.share.ShareActivity;
import com.spring.util.CommonConfig;
import com.spring.util.CommonUtil;
import com.spring.util.DensityUtil;
import com.spring.util.LogUtil;
import com.spring.util.PermissionUtil;
import com.spring.util.SelfieUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;
import com.ufotosoft.billing.InAppBillingManager;
import com.ufotosoft.billing.util.Inventory;
import com.ufotosoft.billing.util.Purchase;
import com.ufotosoft.common.utils.UIUtils;
import com.ufotosoft.fresbo.thumb.ThumbCacher;
import com.ufotosoft.login.UserInfo;
import com.ufotosoft.service.BaseManager;
import com.ufotosoft.service.contestbutton.ContestButtonInfo;
import com.ufotosoft.service.homebutton.FirebaseRemoteConfigUtil;
import com.ufotosoft.service.homebutton.HomeButtonInfo;
import com.ufotosoft.service.homebutton.HomeButtonManager;
import com.ufotosoft.service.launch.LaunchServer;
import com.ufotosoft.service.update.CheckUpdateInfo;
import com.ufotosoft.service.update.CheckUpdateServer;
import com.ufotosoft.shop.util.NetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the callbacks that the main-page ad controller, the two point presenters and the home
 * button manager call back into.
 */
@Activity(path = "main")
public class SpringActivity extends BaseLoginActivity implements IMainAdCondition,
        PointPageViewInterface.IPersonalPointWork, PointPageViewInterface.MakePointResponse, BaseManager.NewDataUpdateListeren {

    private static final String TAG = "SpringActivity";
    /**
     * Request codes passed to startActivityForResult or the router's exec; onActivityResult tests
     * KEY_SHORT_CUT_TO_GALLERY, and reuses OPEN_CAMERAFILTER as the request code for shop category
     * 4.
     */
    public static final int OPEN_GALLER = 41;
    public static final int OPEN_COLLAGE = 61;
    public static final int OPEN_EDITOR = 51;
    public static final int KEY_SHORT_CUT_TO_GALLERY = 1655;
    public static final int OPEN_BEAUTYCONTEST = 4212;
    public static final int OPEN_CAMERACOLLAGE = 4210;
    public static final int OPEN_CAMERAFILTER = 4211;
    private static final String URL_BACK_RECOMMENDJSPATH =
            "market://details?id=com.example.camerapro&referrer=utm_source%3Dsweetpopup";
    private static final String JS_PRO_PACKAGE = "com.example.camerapro";


    private MainButtonPage mButtonPage;

    private ImageView mIvPersonCenter = null;// 个人中心
    private View mViewSettingDot = null;
    /**
     * Set by the settings, camera, gallery-shortcut and pull-down actions; while it stays null,
     * onDestroy logs home_ondestroy for TR users.
     */
    private String mEventName = null;
    /**
     * Set once the like-app dialog has been shown, so estimateLikeAppLogic shows it at most once
     * per activity instance.
     */
    public boolean mIslikedialogshown = false;
    /**
     * Read once when the activity object is built, so a later country change is not seen until the
     * next instance.
     */
    public boolean mIsCountryTR = AppConfig.getInstance().isTRCountry();

    /**
     * Loaded from the cached JSON in initButtonsAndContestButtonServer and replaced by
     * getHomeBtnData only when a non-null list arrives; setHomeBitmapFromNet and the background
     * touch listener read it.
     */
    private List<HomeButtonInfo> mHomeBtnInfos = null;
    private ImageView mMainBgImage;
    private ImageView mCameraImage; // 主页面的相机图标

    private LinearLayout mLlLayout = null;
    private GestureDetector mGestureDetector = null;
    public ImageView mIvCameraLogo = null;
    public ImageView mIvDragAlter = null;
    /**
     * Pull distance, in pixels, at which the camera logo reaches full size; set to 40dp in
     * initControls.
     */
    private float mViewW = 0;
    /**
     * Pull distance, kept between -screenHeight and 0; negative means the page is pulled down by
     * that many pixels.
     */
    int scrollOffset = 0;
    /**
     * True while the pull-through animation runs; set only by that animation's start and cleared
     * in onResume, and onTouchEvent ignores touches while it is set.
     */
    private boolean mIsAnimatorRunning = false;
    public static final String SHORT_CUT_EXTRA = "short_cut";
    /**
     * Set when launched from the gallery shortcut; it stops estimateLikeAppLogic from showing the
     * like-app dialog.
     */
    private boolean mIsFromShortCutEmpty = false;
    private HomeButtonManager mHomeButtonManager = null;

    // 首页广告
    private final MainPageAds mMainPageAds = new MainPageAds(this);

    // 首页闪屏广告
    private BaseMainPageFlashAdController mBaseMainPageFlashAdController = null;
    /**
     * Message id that handleMessage receives 2000 ms after the first back press, clearing mIsExit
     * so a later press starts the double-press over.
     */
    public static final int SP_SET_EXIT_FLAG = 0x4515;
    /**
     * Set by user clicks on the home screen; canLoadAd(248) returns it and clears it, so each
     * click allows one ad load.
     */
    public boolean mClicked = false;

    //首页点赞教程
    private boolean mIsShowPointGuide = false;
    private View mPointGudeView;
    /**
     * Non-null only between creating the hint animation and cancelling it;
     * startDragHelpAnimator(false) drops it so the next start builds a new one.
     */
    ObjectAnimator dragHelpAnimator = null;

    /**
     * Non-null only while the guide overlay is set up and not dismissed; it becomes null after a
     * failed setSource or after uninitProHelpPlayer, and every use checks it first.
     */
    private RelativeLayout mPart_ProView;
    private MPlayer mProHelpPlayer;

    private BillingPresenter mBillingPresenter;

    private boolean mIsExit = false;
    private boolean isPause = false;

    /**
     * Last point count passed to setIntegralNum, so the rolling text animates only when the number
     * changes.
     */
    private int mLastPointNum = 0;
    /**
     * Ensures reportPersonalPointWork is sent at most once per activity instance, even though
     * getPointData runs on every resume.
     */
    private boolean mIsReportPoint = false;
    private InAppBillingManager mInAppBillingManager;
    private PointUserInfo mPointUserInfo;
    private PointUserInfo mSavePointUserInfo;
    /**
     * Point total last reported by the server in onPointWork.
     */
    private int mBaseIntegralNum;
    /**
     * Grows by 20 for each order that onResult confirms; the shown total is mBaseIntegralNum plus
     * this value.
     */
    private int mFailOrderIntegralNum;

    private ImageView mIvGuidePersonal;
    private TextView mTvGuideLogoPoint;
    private AutoVerticalTextView mTvGuidePoint;
    private AutoVerticalTextView mTvPoint;
    private TextView mTvLogoPoint;
    private UserInfo mUserInfo;
    private MakePointPesenterImpl mMakePointImpl;

    public HomePointWksPagePresenterImpl mGetPersonalPointImpl;

    /**
     * Starts true and can only be turned false by getHomeBtnData; setHomeBitmapFromNet loads the
     * remote camera thumbnail only while it is still true.
     */
    public boolean mHasDownloadedAllBmp = true;

    /**
     * Releases the flash-ad controller, button manager, button page, ads, billing manager and
     * guide player before handing off to super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mIsCountryTR && mEventName == null) {
            OnEvent_2_15.onEventMainAct(AppConfig.getInstance().appContext,
                    "home_ondestroy");
        }
        if (mConfig.getSettingHomeOpenValue()) {
        }
        if (mBaseMainPageFlashAdController != null) {
            mBaseMainPageFlashAdController.destroy();
        }

        if (mHomeButtonManager != null) {
            mHomeButtonManager.onDestroy();
        }

        if (mButtonPage != null) {
            mButtonPage.onDestroy();
        }

        // mMainPageAds is final and built with the activity, so it needs no null check here.
        mMainPageAds.onDestroy();
        ShareAds.getInstance(this).destoryInterstitalAd();
        ResourceDownloadAds.onDestroy();

        if (mInAppBillingManager != null) {
            mInAppBillingManager.destroy();
        }
        if (mProHelpPlayer != null) {
            mProHelpPlayer.onDestroy();
        }
        super.onDestroy();
    }




    /**
     * jump to camera without animation.
     */
    private void jumpToCameraWithoutAnim() {
        // Clears the flag that doCameraBtnClick sets to true, marking that the camera was opened
        // directly rather than from the home button.
        mConfig.isMainActivtyAlive = false;

        Intent intent = new Intent();
        intent.setClass(this, CameraActivity.class);
        intent.setAction("android.intent.action.MAIN");
        startActivityWithoutAnim(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the launch timing before super.onCreate so the base class's setup is included in
        // the trace.
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.makeup.SpringActivity");
        super.onCreate(savedInstanceState);

        //检查特色图标活动入口是否显示
        TrendSplashActivity.initIcon(this);
        TrendEnterAdUtil.checkShowAble(this);

        // Creates mInAppBillingManager; this must happen in onCreate because onActivityResult
        // calls it without a null check.
        syncSubscribeInfo();
        // When the watermark preference is off (its default is on), the stored watermark index is
        // reset to 0.
        if (!mConfig.getPreferenceBooleanValue("set_watermark", true)) {
            mConfig.setWaterMarkIndex(0);
        }

        RetrofitAdConfigs.getInstance().init();
        initAdSdk();

        // A shortcut launch opens the gallery with KEY_SHORT_CUT_TO_GALLERY; if that returns
        // RESULT_OK with no data, onActivityResult finishes this activity.
        if (getIntent().getBooleanExtra("is_from_shortcut", false)) {
            mIsFromShortCutEmpty = true;
            doGalleryBtnClickWithRequestCode();
        } else {
            // When the home page is switched off in settings, the camera is opened at once, but
            // the home layout below is still built behind it.
            if (!this.mConfig.getSettingHomeOpenValue()) {
                // jump to camera directly
                jumpToCameraWithoutAnim();
            }
        }
        OnEvent_2_15.onEventMainAct(getApplicationContext(), "home_oncreate");
        // The screen width is stored before initControls, which reads it to shrink the camera
        // button on narrow screens.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        CommonConfig.getInstance(this).mScreenW = dm.widthPixels;
        setContentView(R.layout.activity_main);

        // Removing the window background avoids drawing it under the layout's own background.
        getWindow().setBackgroundDrawable(null);

        // Loads mHomeBtnInfos, which doHomeOtherBtnView needs at the end of onCreate.
        initButtonsAndContestButtonServer();

        // The button page must exist before doHomeOtherBtnView and before clickPersonCenter reads
        // its social button.
        mButtonPage = new MainButtonPage(this);

        CommonUtil.clearShareCount();
        Util.initPraiseVariable(this);

        Util.initLaunchCount(getApplicationContext());


        initControls();

        mConfig.isMainActivtyAlive = false;

        FirebaseAction.initFirebaseNotification(this, getIntent());

        SelfieUtil.getBeautyContestPostOpened(this);


        mMainPageAds.onCreate(this);

        initAdsFlashOrOthers();

        LaunchServer.init(getApplicationContext());

        // Counts each onCreate; the billing presenter is created only on exactly the 8th: a stored
        // 7 becomes 8 and builds it, while on a 9th launch it stays null and onBackPressed skips
        // it.
        int launchTime = mConfig.getLogicInAppTime();
        launchTime += 1;
        mConfig.setLogicInAppTime(launchTime);
        if (launchTime == 8) {
            initBillingPresenter();
        }
        initSettingDot(false);

        // The stored flag only records whether the guide was dismissed; the condition below keeps
        // the guide hidden either way.
        mIsShowPointGuide = mConfig.getPreferenceBooleanValue(
				"sp_key_home_pager_point_guide");
        mPointGudeView = findViewById(R.id.home_point_guide_rl);
        // the point guide is currently never shown
        if (false && mIsShowPointGuide) {
            mPointGudeView.setVisibility(View.VISIBLE);
            mConfig.setPreferenceBooleanValue(
					"sp_key_home_pager_point_guide", false);
            mPointGudeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePointGuideView();
                }
            });
        }

        // The point area opens the personal center exactly as the avatar does.
        findViewById(R.id.point_login_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClicked = true;
                OnEvent_2_50.onEventWithoutArgs(getApplicationContext(), "home_personal_head_btn_click");
                clickPersonCenter();
            }
        });

        // The point views start at "0", which matches mLastPointNum's initial 0, so
        // setIntegralNum(0) leaves them unchanged.
        mIvGuidePersonal = (ImageView) findViewById(R.id.iv_mainact_personalcenter);
        mTvGuideLogoPoint = (TextView) findViewById(R.id.guide_tv_point_show_logo_txt);
        mTvGuideLogoPoint.setTextSize(12.0f);
        mTvGuidePoint = (AutoVerticalTextView) findViewById(R.id.guide_tv_point_show);
        mTvGuidePoint.setText("0");
        mTvPoint = (AutoVerticalTextView) findViewById(R.id.tv_point_show);
        mTvPoint.setText("0");
        mTvLogoPoint = (TextView) findViewById(R.id.tv_point_show_logo_txt);
        mTvLogoPoint.setTextSize(12.0f);

        // The presenters are created after the point views because their callbacks write into
        // mTvPoint.
        mGetPersonalPointImpl = new HomePointWksPagePresenterImpl(this);
        mMakePointImpl = new MakePointPesenterImpl(this);

        // Needs mButtonPage, mMainBgImage and mCameraImage, so it runs last.
        doHomeOtherBtnView();
    }

    public void initBillingPresenter() {
        mBillingPresenter = new BillingPresenter(this);
    }

    private void initSettingDot(boolean isReadyShowNewDot) {
	}

    /**
     * Does nothing for subscribers, since isVipAds then skips every ad step below.
     */
    private void initAdsFlashOrOthers() {
        // 首页全屏广告
        if (!mConfig.isVipAds()) {
            ShareAds.getInstance(this).loadInterstitialAd(this);

            // The flash-ad controller is built only when canShowTodayMainFlashAd returns false,
            // the launch intent's action is ACTION_MAIN, the network is up and the launch status
            // flag is set; onStart then holds back the main-page ads until that controller reports
            // isLaunchClose.
            boolean isShowFlash = BaseMainPageFlashAdController
                    .canShowTodayMainFlashAd();
            String action = getIntent().getAction();
            if (!isShowFlash && !TextUtils.isEmpty(action)
                    && action.equals(Intent.ACTION_MAIN)
                    && NetworkUtil.isNetworkAvailable(getApplicationContext())
                    && CommonConfig.getInstance(getApplicationContext()).getLaunchStatus()) {
                mBaseMainPageFlashAdController = new BaseMainPageFlashAdController.Builder()
                        .addContext(this).addHandler(mHandler).builder();
            }
            OnEventChangedOnCreate2OnResume.onEvent(
                    "ad_homepage_pv",
                    "ad_network_state",
                    NetworkUtil
                            .isNetworkAvailable(getApplicationContext()) ? "on"
                            : "off");
        }
    }

    /**
     * 初始化首页按钮数据并检查更新
     */
    private void initButtonsAndContestButtonServer() {
        // Registers this activity as the data listener, so later updateHomeBtnData,
        // updateContestBtnData and getHomeBtnData calls arrive here.
        mHomeButtonManager = new HomeButtonManager();
        mHomeButtonManager.setNewDataUpdateListener(this);

        // Reads the cached button JSON synchronously so the first layout can use it; checkUpdate
        // may then show the update dialog.
        mHomeBtnInfos = mHomeButtonManager.getHomeButtonInfoJson(mConfig.appContext);
        checkUpdate();
    }

    private void initControls() {

        mMainBgImage = (ImageView) findViewById(R.id.iv_mainact_mainbg);
        mCameraImage = (ImageView) findViewById(R.id.main_btn_camera);
        final ImageView cameraPressedImage = (ImageView) findViewById(R.id.main_btn_camera_pressed);
        // On screens 480 px wide or less, the camera button and its pressed overlay get new
        // 83dp-square RelativeLayout params with only a width and height.
        if (CommonConfig.getInstance(this).mScreenW <= 480) {
            int size = DensityUtil.dip2px(this, 83);
            RelativeLayout.LayoutParams cameraLayoutParams = new RelativeLayout.LayoutParams(size, size);
            mCameraImage.setLayoutParams(cameraLayoutParams);

            RelativeLayout.LayoutParams cameraPressedLayoutParams = new RelativeLayout.LayoutParams(size, size);
            cameraPressedImage.setLayoutParams(cameraPressedLayoutParams);
        }

        // A down event shows the pressed image, up or cancel hides it, and only up opens the
        // camera; returning true keeps the later events of the gesture coming to this listener.
        mCameraImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int evt = event.getAction();
                if (evt == MotionEvent.ACTION_DOWN) {
                    cameraPressedImage.setVisibility(View.VISIBLE);
                } else if (evt == MotionEvent.ACTION_CANCEL
                        || evt == MotionEvent.ACTION_UP) {
                    cameraPressedImage.setVisibility(View.GONE);
                    if (evt == MotionEvent.ACTION_UP) {
                        doCameraBtnClick();
                    }
                }
                return true;
            }

        });

        View mainActSettingBtn = findViewById(R.id.iv_mainact_setting);
        mIvPersonCenter = (ImageView) findViewById(R.id.iv_mainact_personalcenter);
        LoginManager.getIntance().getUserInfo(this);

        mIvPersonCenter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mClicked = true;
                OnEvent_2_50.onEventWithoutArgs(getApplicationContext(), "home_personal_head_btn_click");
                clickPersonCenter();
            }

        });

        mainActSettingBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initSettingDot(true);
                mClicked = true;
                Intent intent = new Intent(SpringActivity.this,
                        SettingActivity.class);
                startActivity(intent);

                // Recording the event name also stops onDestroy from logging home_ondestroy.
                mEventName = "home_setting_click";
                if (mEventName != null) {
                    OnEvent_2_15.onEventMainAct(AppConfig.getInstance().appContext,
                            "home_setting_click");
                }
            }
        });

        // The ripple background is set only on API 21 and up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            findViewById(R.id.iv_mainact_setting).setBackgroundResource(R.drawable.mainact_ripple_round_bg);
        }
        mViewW = DensityUtil.dip2px(getApplicationContext(), 40);

        mLlLayout = (LinearLayout) findViewById(R.id.ll_layout);
        mIvCameraLogo = (ImageView) findViewById(R.id.iv_mainact_camera_logo);
        mIvDragAlter = (ImageView) findViewById(R.id.iv_drag_alter);
        // This detector gets only the touches that reach onTouchEvent, which child views did not
        // consume. distanceY is the previous y minus the current y, so moving the finger down 50
        // px gives -50 and moves scrollOffset from 0 to -50; it is then clamped to 0 at the top
        // and to -screenHeight at the bottom.
        mGestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        scrollOffset += distanceY;
                        if (scrollOffset > 0) {
                            scrollOffset = 0;
                        }
                        if (Math.abs(scrollOffset) > mConfig.screenHeight) {
                            scrollOffset = -mConfig.screenHeight;
                        }

                        // The bouncing hint is stopped while dragging; dragViewAction starts it
                        // again once the offset is back at 0.
                        startDragHelpAnimator(false);

                        dragViewAction(scrollOffset);
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }
                });

        // The particle guide is set up only when the permission dialog path is off and the guide
        // has not been dismissed before (the preference defaults to true).
        if (!getPermissionSwitch() && mConfig.getPreferenceBooleanValue(
				"sp_key_home_pager_particle_guide", true)) {
            initParticle_ProView();
        }

    }

    /**
     * Sets up the video guide overlay; showJS_ProDialog plays it later, and its two buttons tear
     * it down.
     */
    private void initParticle_ProView() {
        mPart_ProView = (RelativeLayout) findViewById(R.id.home_particle_guide_rl);

        mPart_ProView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks on the overlay
            }
        });
        SurfaceView surfaceView = (SurfaceView) mPart_ProView
                .findViewById(R.id.par_help_surfaceView);
        // The video is the screen width minus 30dp on each side, with height = width / 1.1875; for
        // example, a 1080 px screen at 3x density gives 1080 - 180 = 900 px wide and 757 px high.
        int viewW = this.getWindowManager().getDefaultDisplay().getWidth() - UIUtils.dp2px(this, 30) * 2;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(viewW, (int) (viewW / 1.1875f));
        surfaceView.setLayoutParams(param);
        mProHelpPlayer = new MPlayer(this);
        mProHelpPlayer.setDisplay(new MinimalDisplay(surfaceView));

        // If the source cannot be set, the overlay is dropped by nulling mPart_ProView, so the
        // resume, pause, back and show paths all skip it.
        try {
            mProHelpPlayer.setSource("");
        } catch (MPlayerException e) {
            e.printStackTrace();
            mPart_ProView = null;
            return;
        }

        // Try tears the guide down first, which also records it as dismissed, and then opens the
        // gallery.
        mPart_ProView.findViewById(R.id.particle_try_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uninitProHelpPlayer();

                OnEvent_2_70.onEventWithArgs(SpringActivity.this, "home_particleguide_dlg", "action", "use");
                doGalleryBtnClick();
            }
        });

        mPart_ProView.findViewById(R.id.particle_page_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uninitProHelpPlayer();
                OnEvent_2_70.onEventWithArgs(SpringActivity.this, "home_particleguide_dlg", "action", "cancel");
            }
        });
    }

    /**
     * Opens the gallery through the router with extra_switch_mode 23 and OPEN_GALLER as the
     * request code, marking the entry as coming from home.
     */
    private void doGalleryBtnClick() {
        mConfig.isFromHome = true;

        Router.getInstance().build("gallery").putExtra("extra_switch_mode", 23).exec(SpringActivity.this, OPEN_GALLER);
        OnEvent_2_15.onEventMainAct(AppConfig.getInstance().appContext, "home_edit_click");
    }

    /**
     * Called from each onResume while the permission switch is off, so the overlay shows again on
     * every resume until it is torn down.
     */
    private void showJS_ProDialog() {

        if (mPart_ProView != null) {
            try {
                mProHelpPlayer.play();
            } catch (MPlayerException e) {
                e.printStackTrace();
            }
            mPart_ProView.setVisibility(View.VISIBLE);
            OnEvent_2_70.onEventWithArgs(this, "home_particleguide_dlg", "action", "show");
        }
    }

    /**
     * Hides the overlay, releases the player, nulls the view and stores the preference as false,
     * so initControls does not build the guide on later launches.
     */
    private void uninitProHelpPlayer() {
        if (mPart_ProView != null && mProHelpPlayer != null) {
            mPart_ProView.setVisibility(View.GONE);
            mProHelpPlayer.onDestroy();
            mPart_ProView = null;
            mConfig.setPreferenceBooleanValue("sp_key_home_pager_particle_guide", false);
        }
    }

    /**
     * Hides the point guide and stores the flag as false so it is not offered again.
     */
    private void closePointGuideView() {
        mIsShowPointGuide = false;
        mPointGudeView.setVisibility(View.GONE);
        mConfig.setPreferenceBooleanValue(
				"sp_key_home_pager_point_guide", false);
    }

    /**
     * With no logged-in user, opens login with request code 8; onActivityResult calls this method
     * again on RESULT_OK, so a successful login goes straight on to the personal center.
     */
    private void clickPersonCenter() {
        mUserInfo = LoginManager.getIntance().getUserInfo(this);
        if (mUserInfo == null) {
            Router.getInstance().build("login").putExtra("config", "login/a").exec(SpringActivity.this, 8);
            OnEvent_2_61.onEventWithArgs(getApplicationContext(), "loginpage_from", "from", "homepage");
        } else {
            // The second argument tells the personal center whether the button page has a social
            // button.
            showPersonalCenter(mUserInfo, mButtonPage.mSocialBtn != null);
        }
    }

    /**
     * Clearing mIsExit here ends the window in which a second back press counts.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SP_SET_EXIT_FLAG:
                mIsExit = false;
                break;
        }
    }

    /**
     * Sets isMainActivtyAlive to true, the opposite of jumpToCameraWithoutAnim, and tags the
     * intent as coming from home.
     */
    private void doCameraBtnClick() {
        mClicked = true;
        mConfig.isMainActivtyAlive = true;
        Intent intent = new Intent();
        intent.setClass(SpringActivity.this, CameraActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("from_home_to_camera", true);
        startActivityWithoutAnim(intent);
        mEventName = "home_camera_click";
        OnEvent_2_15.onEventMainAct(AppConfig.getInstance().appContext,
                "home_camera_click");
        OnEvent_2_70.onEventWithArgs(AppConfig.getInstance().appContext,"home_enter_camera","type","clickbtn");
    }


    /**
     * 从桌面快捷方式进入到相册的方法
     */
    private void doGalleryBtnClickWithRequestCode() {
        mConfig.isFromHome = true;
        // Using KEY_SHORT_CUT_TO_GALLERY lets onActivityResult tell this launch apart from
        // ordinary gallery opens.
        Router.getInstance().build("gallery").exec(this, KEY_SHORT_CUT_TO_GALLERY);

        mEventName = "home_edit_click";
        if (mEventName != null) {
            OnEvent_2_15.onEventMainAct(AppConfig.getInstance().appContext,
                    "home_edit_click");
        }
    }

    /**
     * With true, the hint animation is built once and started: it moves the arrow 30 px down and
     * back every 400 ms, repeating forever. With false, it is cancelled, which hides the arrow
     * through onAnimationCancel, and the reference is dropped.
     */
    private void startDragHelpAnimator(boolean isStart) {
        if (isStart) {
            if (dragHelpAnimator == null) {
                mIvDragAlter.setVisibility(View.VISIBLE);
                dragHelpAnimator = ObjectAnimator.ofFloat(mIvDragAlter, "translationY", 0.0f, 30f);
                dragHelpAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mIvDragAlter.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                dragHelpAnimator.setDuration(400);
                dragHelpAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                dragHelpAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            }
            dragHelpAnimator.start();
        } else {
            if (dragHelpAnimator != null) {
                dragHelpAnimator.cancel();
                dragHelpAnimator = null;
            }
        }
    }

    /**
     * Stops the hint animation and pauses the guide video only when its overlay is visible,
     * mirroring onResume.
     */
    @Override
    protected void onPause() {
        if (mBaseMainPageFlashAdController != null) {
            mBaseMainPageFlashAdController.onPause();
        }
        isPause = true;
        startDragHelpAnimator(false);
        if (mPart_ProView != null && mPart_ProView.getVisibility() == View.VISIBLE) {
            mProHelpPlayer.onPause();
        }
        super.onPause();
    }

    /**
     * Back presses are handled in this order: close the guide overlay, close the point guide,
     * start the two-second double-press window, and only then offer the billing presenter or
     * like-app dialog before leaving.
     */
    @Override
    public void onBackPressed() {
        if (mPart_ProView != null && mPart_ProView.getVisibility() == View.VISIBLE) {
            uninitProHelpPlayer();
            OnEvent_2_70.onEventWithArgs(this, "home_particleguide_dlg", "action", "cancel");
        } else if (mPointGudeView.getVisibility() == View.VISIBLE) {
            closePointGuideView();
        } else if (!mIsExit) {
            mIsExit = true;
            ToastUtil.showShortToast(this, R.string.home_exit_again);
            // 发送消息，指定时间内再按一次back键就退出该程序
            mHandler.sendEmptyMessageDelayed(SP_SET_EXIT_FLAG, 2000);
        } else if (mBillingPresenter == null || !mBillingPresenter.onBackPressed()) {
            // && binds before ||, so once the billing presenter has shown, the activity exits
            // without evaluating estimateLikeAppLogic; otherwise it exits only if that call did
            // not just show the like-app dialog.
            if (mBillingPresenter != null && mBillingPresenter.mIsShowed || !estimateLikeAppLogic()) {
                super.onBackPressed();
            }
        }

    }

    /**
     * Builds the billing manager with the app's public key; the inventory callback keeps the
     * subscriber flag up to date and removes ads for subscribers.
     */
    private void syncSubscribeInfo() {
        String publicKey = SubscribeManager.getInstance().getBase64EncodedPublicKey(SpringActivity.this);
        mInAppBillingManager = new InAppBillingManager(getApplicationContext(), publicKey, new InAppBillingManager.OnAppBillingListener() {

            @Override
            public void onInitFinished(boolean isSuccess) {
            }

            @Override
            public void onQueryInventoryFinished(boolean isSuccess, Inventory inventory) {
                // The sync time is saved even when the query fails.
                SubscribeManager.getInstance().saveSyncTime(SpringActivity.this);
                if (isSuccess) {
                    SubscribeManager.getInstance().sync(inventory);
                    SelfieUtil.saveInventory(getApplicationContext(), inventory);

                    // Owning "1000d" makes the user a subscriber on its own; otherwise any one of
                    // vip_month, vip_month_3 or vip_month_12 being purchased does, and none of
                    // them clears the flag.
                    boolean isOneOneVip = false;
                    Purchase onepurchaseOneOneVip = inventory.getPurchase("1000d");
                    if (onepurchaseOneOneVip != null && onepurchaseOneOneVip.hasPurchased()) isOneOneVip = true;

                    if (!isOneOneVip) {
                        Purchase onepurchase = inventory.getPurchase("vip_month");
                        Purchase threepurchase = inventory.getPurchase("vip_month_3");
                        Purchase yearpurchase = inventory.getPurchase("vip_month_12");
                        boolean isOneYearVip = (onepurchase != null && onepurchase.hasPurchased())
                                || (threepurchase != null && threepurchase.hasPurchased())
                                || (yearpurchase != null && yearpurchase.hasPurchased());

                        mConfig.setVipAds(isOneYearVip);
                    } else {
                        mConfig.setVipAds(true);
                    }

                    // The flag is read back so ads are cleared whichever SKU set it.
                    if (mConfig.isVipAds()) {
                        clearAdView();
                    }
                }
            }

            @Override
            public void onPurchaseFinished(boolean isSuccess, Purchase info) {
            }

            @Override
            public void onConsumeAsyncFinished(boolean isSuccess, Purchase purchase) {

            }
        });
    }

    /**
     * Works from any thread: off the main thread, the ad clearing is posted to the UI thread.
     */
    @Override
    public void clearAdView() {
        if (com.bumptech.glide.util.Util.isOnMainThread()) {
            if (mMainPageAds != null) {
                mMainPageAds.clearAdView();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMainPageAds != null) {
                        mMainPageAds.clearAdView();
                    }
                }
            });
        }

    }

    /**
     * Returns true only when this call just showed the like-app dialog, and onBackPressed then
     * stays on the screen. It skips shortcut launches, an already shown dialog, a device locale
     * country of ID and country codes in the configured set.
     */
    private boolean estimateLikeAppLogic() {
        boolean needJump = false;
        CommonConfig commonConfig = CommonConfig
                .getInstance(getApplicationContext());
        HashSet<String> gcSet = commonConfig.getCountryCodeSet();
        String countryCode = commonConfig.getCountryCode();
        Log.d("countrygc", gcSet.contains(countryCode) + "");
        if (!mIsFromShortCutEmpty
                && !mIslikedialogshown
                && !Locale.getDefault().getCountry().equalsIgnoreCase("ID")
                && !gcSet.contains(countryCode)) {
            Log.d("countrygc", gcSet.contains(countryCode) + "ttttttt");
            String likeAppSp = "likeapp20151130";
            SharedPreferences sp = getSharedPreferences(likeAppSp,
                    MODE_PRIVATE);
            // On the first run after an update, the whole preference file is cleared, resetting
            // all counters and the tier.
            boolean isFirst = mConfig.isFirstLoadAfterUpdateLikeApp(likeAppSp);
            if (isFirst) {
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.apply();
            }

            // Defaults are 1 launch, 0 shares and tier 1; the share total adds this session's
            // share count to the stored one.
            int launchTime = sp.getInt("launchCountIn7days", 1);
            int shareCounter = sp.getInt("shareCount", 0)
                    + CommonUtil.getShareCount();
            int rateCount = sp.getInt("ratecount", 1);
            // Prompts only in tiers 1 and 2; each prompt raises the tier, so after two prompts the
            // tier is 3 and this block is skipped for good.
            if (rateCount <= 2) {
                SharedPreferences.Editor editor = sp.edit();
                // The merged share total is written back only when this session shared; onCreate
                // clears the session count.
                if (CommonUtil.getShareCount() != 0) {
                    editor.putInt("shareCount", shareCounter);
                    editor.apply();
                }
                Log.d("countrygc", "estimate count=" + launchTime + ", shareCount=" + shareCounter);
                // The threshold grows with the tier: tier 1 needs 12 launches or 4 shares, tier 2
                // needs 24 launches or 8 shares. For example, 5 launches and 4 shares in tier 1
                // qualifies through the share count.
                boolean needcount = launchTime >= (rateCount * 12) || shareCounter >= (rateCount * 4);
                if (needcount) {
                    // The dialog needs a network connection and is skipped once likeappOk is
                    // stored as true.
                    if (CommonUtil.isNetworkAvailable(SpringActivity.this)) {
                        if (!sp.getBoolean("likeappOk", false) && !mIslikedialogshown) {
                            Util.setTodayJumpStateTrue(sp);

                            SelfieUtil.showLikeAppDialog(SpringActivity.this, false);
                            mIslikedialogshown = true;

                            // After the dialog is shown, all counters are reset and the tier
                            // moves up, so the next prompt needs a longer round of launches or
                            // shares.
                            editor.putInt(
                                    "ratecount",
                                    rateCount + 1);
                            editor.putInt("shareCount", 0);
                            editor.putInt("launchCountIn7days", 0);
                            editor.apply();

                            // Tells onBackPressed to stay on the screen so the dialog remains
                            // visible.
                            needJump = true;

                        }
                    }
                }
            }
        }
        return needJump;
    }


    @Override
    protected void onResume() {
        // Resume timing is recorded before super.onResume, as in onCreate and onStart.
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.makeup.SpringActivity");
        super.onResume();


        // The permission dialog and the particle guide exclude each other; exceptions from
        // building the dialog are swallowed so the resume carries on.
        if (getPermissionSwitch()) {
            CommonConfig.getInstance(this).setLoadPermissionTag(false);
            try {
                showPermissionDialog();
            } catch (Exception e) {
            }
        } else {
            showJS_ProDialog();
        }
        OnEvent_2_19.onEvent(getApplicationContext(), "home_display");
        isPause = false;
        // Resets the pull to 0 after returning from the camera, which restores the layout and
        // restarts the bouncing hint.
        dragViewAction(0);
        // Clears the flag the pull-through animation set, so touches are handled again.
        mIsAnimatorRunning = false;
        updatePersonCenterIcon(mIvPersonCenter);
        if (mIsShowPointGuide) {
            updatePersonCenterIcon(mIvGuidePersonal);
        }
        // The user is looked up again on each resume, so a logout elsewhere shows 0 points.
        mUserInfo = LoginManager.getIntance().getUserInfo(this);
        if (mUserInfo == null) {
            setIntegralNum(0);
        } else {
            getPointData();
        }
        // The player is resumed only while the overlay is visible; showJS_ProDialog has already
        // asked it to play.
        if (mPart_ProView != null && mPart_ProView.getVisibility() == View.VISIBLE) {
            mProHelpPlayer.onResume();
        }

    }

    /**
     * True only when the permission utility reports the switch open, the config asks to load the
     * total permission, and the API level is 23 or higher.
     */
    private boolean getPermissionSwitch() {
        return (PermissionUtil.isOpenTotalPermission(this) && CommonConfig.getInstance(this).loadTotalPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Counts above 9999 show "9999+" with no roll; otherwise the text rolls only on a change. For
     * example, going from 120 to 140 rolls to "140", and a second 140 does nothing; the last value
     * is stored either way.
     */
    private void setIntegralNum(int num) {
        if (num > 9999) {
            mTvPoint.setText("9999+");
        } else if (mLastPointNum != num) {
            mTvPoint.next();
            mTvPoint.setText(num + "");
        }
        mLastPointNum = num;
    }

    /**
     * Shows the cached points, sends the point-work report once per instance, and asks for credit
     * for every pending order id; each reply arrives in onResult.
     */
    private void getPointData() {
        mPointUserInfo = PointManager.getInstance().getPointUserInfo(
                this, mUserInfo);
        if (mPointUserInfo != null) {
            mSavePointUserInfo = mPointUserInfo;
            setIntegralNum(mPointUserInfo.integralNum);
        }
        if (mUserInfo != null) {
            if (!mIsReportPoint) {
                mIsReportPoint = true;
                mGetPersonalPointImpl.reportPersonalPointWork(mUserInfo.uid, mUserInfo.token);
            }
            if (mSavePointUserInfo != null && mSavePointUserInfo.orderIds.size() > 0) {
                for (int i = 0; i < mSavePointUserInfo.orderIds.size(); i++) {
                    String orderId = mSavePointUserInfo.orderIds.get(i);
                    mMakePointImpl.makePoint(orderId, mUserInfo.uid,
                            mUserInfo.token);
                }
            }
        }
        // The stored point-based ad-free flag, set in onPointWork, removes ads even before the
        // server replies.
        if (mConfig.isPointVipAds()) {
            clearAdView();
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.makeup.SpringActivity");
        super.onStart();

        // While a flash ad controller exists and its launch screen is not closed, the main-page
        // ads are not started.
        if (mBaseMainPageFlashAdController == null || mBaseMainPageFlashAdController.isLaunchClose()) {
            mMainPageAds.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        // Stops the main-page ads before the flash controller, the reverse of their start order in
        // onStart.
        if (mMainPageAds != null) {
            mMainPageAds.onStop(this);
        }

        if (mBaseMainPageFlashAdController != null) {
            mBaseMainPageFlashAdController.onStop();
        }
        super.onStop();
    }


    /**
     * With button data, loads the background and camera images and hands the list to the button
     * page; the new-icon state is refreshed even with no data.
     */
    private void doHomeOtherBtnView() {
        LogUtil.startLogTime("doHomeOtherBtnView");
        if (mHomeBtnInfos != null && mHomeBtnInfos.size() > 0) {
            setHomeBitmapFromNet();

            mButtonPage.setHomeBtnData(mHomeBtnInfos);
        }

        mButtonPage.updateNewIcon();

        LogUtil.stopLogTime("doHomeOtherBtnView");
    }

    /**
     * The first entry with status "991" decides canDownload from whether its mType is "1"; with no
     * such entry it stays false.
     */
    private void setHomeBitmapFromNet() {
        boolean canDownload = false;
        for (int i = 0; i < mHomeBtnInfos.size(); i++) {
            HomeButtonInfo homeBtnInfo = mHomeBtnInfos.get(i);
            if (homeBtnInfo.mHomeStatus.equals("991")) {
                canDownload = "1".equals(homeBtnInfo.mType);
                break;
            }
        }

        for (int j = 0; j < mHomeBtnInfos.size(); j++) {
            final HomeButtonInfo info = mHomeBtnInfos.get(j);
            // Each "992" entry resets the background to its default first. The break statements
            // inside exit only the switch, so later entries are still processed and the last image
            // to load wins.
            switch (info.mHomeStatus) {
                case "992":
                    mMainBgImage
                            .setImageResource(R.drawable.ic_mainact_mainbg);
                    if (canDownload) {

                        // With canDownload, only an entry whose destination is the contest home
                        // page is skipped; without it, any destination starting with "router@" is
                        // skipped.
                        if (!TextUtils.isEmpty(info.mDestUrl)
                                && info.mDestUrl.equals("com.spring.beautycontest.HomePageActivity")) {
                            break;
                        }
                        ThumbCacher thumbCacher = ThumbCacher.getInstance();
                        thumbCacher
                                .getBitmap(this, info.mThumbUrl,
                                        getThumbCacheListener(
                                                mMainBgImage,
                                                R.drawable.ic_mainact_mainbg,
                                                info.mDestUrl));
                    } else {
                        if (!TextUtils.isEmpty(info.mDestUrl)
                                && info.mDestUrl.startsWith("router@")) {
                            break;
                        }
                        ThumbCacher thumbCacher = ThumbCacher.getInstance();
                        thumbCacher
                                .getBitmap(this, info.mThumbUrl,
                                        getThumbCacheListener(
                                                mMainBgImage,
                                                R.drawable.ic_mainact_mainbg,
                                                info.mDestUrl));
                    }
                    break;
            }
        }

        // The camera button uses the remote-config thumbnail only when a URL is set and no button
        // bitmap has been reported as not yet downloaded.
        String url = FirebaseRemoteConfigUtil.getInstance().getConfig(
                "ss_camera_btn_thumb");
        if (!TextUtils.isEmpty(url) && mHasDownloadedAllBmp) {
            mCameraImage
                    .setImageResource(R.drawable.ic_mainact_camera_normal);
            ThumbCacher thumbCacher = ThumbCacher.getInstance();
            thumbCacher.getBitmap(this, url,
                    getThumbCacheListener(mCameraImage, R.drawable.ic_mainact_camera_normal, null));
        }
    }

    /**
     * Builds a loader callback that shows the bitmap or, when the bitmap is null, falls back to
     * resId; for the background image it also logs the show event and makes the image draggable
     * and tappable.
     */
    private ThumbCacher.OnLoadResThumbListener getThumbCacheListener(final ImageView view, final int resId, final String url) {
        return new ThumbCacher.OnLoadResThumbListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void onLoadResThumb(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    if (resId == R.drawable.ic_mainact_mainbg) {
                        OnEvent_2_61.onEventWithArgs(SpringActivity.this, "home_bk_activity_ex_show", "link", url);
                        // Takes the destination of the last "992" entry, since the loop does not
                        // stop at the first match.
                        String destUrl = null;
                        for (int k = 0; k < mHomeBtnInfos.size(); k++) {
                            if (mHomeBtnInfos.get(k).mHomeStatus
                                    .equals("992")) {
                                destUrl = mHomeBtnInfos.get(k).mDestUrl;
                            }
                        }
                        final String dest = destUrl;
                        mMainBgImage.setOnTouchListener(new View.OnTouchListener() {

                            // Per-listener state: downTime marks the press for tap detection, and
                            // lastY of 0 means no earlier point in the current gesture.
                            long downTime = 0;
                            float lastY = 0;

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // The change is lastY minus the new raw y, so moving from y 500 to
                                // 560 takes 60 from scrollOffset, then it is clamped as in the
                                // gesture detector. A raw y of exactly 0 is also read as no
                                // earlier point.
                                if (lastY != 0) {
                                    scrollOffset += lastY - event.getRawY();
                                    if (scrollOffset > 0) {
                                        scrollOffset = 0;
                                    }
                                    if (Math.abs(scrollOffset) > mConfig.screenHeight) {
                                        scrollOffset = -mConfig.screenHeight;
                                    }

                                    startDragHelpAnimator(false);

                                    dragViewAction(scrollOffset);
                                }

                                lastY = event.getRawY();
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    downTime = System.currentTimeMillis();
                                }
                                // A release within 300 ms with less than 10 px of pull counts as a
                                // tap and runs the background action; every release then settles
                                // the page and clears lastY for the next gesture.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if ((System.currentTimeMillis() - downTime < 300)
                                            && Math.abs(scrollOffset) < 10) {
                                        mClicked = true;
                                        MainpageBackgroundAction.setAction(
                                                SpringActivity.this,
                                                mMainBgImage, dest);
                                    }
                                    dragAnimator();
                                    lastY = 0;
                                }
                                // Returning true keeps the move and up events coming to this
                                // listener instead of onTouchEvent.
                                return true;
                            }
                        });


                    }
                } else {
                    view.setImageResource(resId);
                }
            }
        };
    }

    /**
     * 显示提示的对话框*
     */
    private void showPermissionDialog() throws Exception {
        Resources resources = getResources();
        final Dialog dialog = NoticeDialog.showNormalAlterDialog(this, R.style.Theme_dialog,
                resources.getString(R.string.request_permission_show_title),
                resources.getString(R.string.request_permission_show_tips),
                resources.getString(R.string.request_permission_show_btn_ok),
                null, null, null);
        dialog.setCancelable(false);
        TextView submit = (TextView) dialog.findViewById(R.id.alter_dialog_confirm);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestTotalPermission(SpringActivity.this);
                dialog.dismiss();
            }
        });
    }

    /**
     * Gets only touches not consumed by child views; the detector handles the drag, and an up
     * event settles the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsAnimatorRunning) {
            mGestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dragAnimator();
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Shows pull distance scroll by scrolling the layout and scaling the logo. With mViewW of 120
     * px, scroll -60 gives a 60x60 logo, while -300 gives 120x120 with a top margin of (300 - 120)
     * / 2 = 90. At 0 the hint animation restarts.
     */
    private void dragViewAction(int scroll) {
        scrollOffset = scroll;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvCameraLogo
                .getLayoutParams();

        float scale = Math.abs(scroll) / mViewW;
        if (scale > 1) {
            scale = 1;
        }
        int topMargin = 0;
        if (scale == 1) {
            topMargin = (int) ((Math.abs(scroll) - mViewW) / 2f);
        }
        params.width = (int) (scale * mViewW);
        params.height = (int) (scale * mViewW);
        params.topMargin = topMargin;
        mIvCameraLogo.setLayoutParams(params);
        mLlLayout.scrollTo(0, scroll);

        if (scrollOffset == 0) {
            startDragHelpAnimator(true);
        }
    }

    /**
     * Settles the pull. Exactly full height opens the camera at once; more than a third of the
     * height animates to full height and then opens the camera; anything less animates back to 0.
     * With a height of 1920, -700 goes through (2100 > 1920) while -600 snaps back.
     */
    private void dragAnimator() {

        if (!mIsAnimatorRunning) {
            ValueAnimator animator = null;
            int height = mConfig.screenHeight;
            if (Math.abs(scrollOffset) == height) {
                Intent intent = new Intent(SpringActivity.this,
                        CameraActivity.class);
                intent.putExtra("from_home_to_camera", true);
                startActivityWithoutAnim(intent);
            } else {
                // Only the pull-through animation sets mIsAnimatorRunning, which onResume clears,
                // so touches are ignored until the user comes back from the camera.
                if (Math.abs(scrollOffset * 3) > height) {
                    animator = ObjectAnimator.ofInt(new int[]{scrollOffset,
                            -height});
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            mIsAnimatorRunning = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Intent intent = new Intent(SpringActivity.this,
                                    CameraActivity.class);
                            intent.putExtra("from_home_to_camera", true);
                            startActivityWithoutAnim(intent);
                            // The layout stays scrolled after the camera opens; onResume resets it
                            // through dragViewAction(0).
                            scrollOffset = 0;

                            mEventName = "home_pulldown_click";
                            OnEvent_2_16.onEventMainAct(AppConfig.getInstance().appContext, mEventName);
                            OnEvent_2_70.onEventWithArgs(AppConfig.getInstance().appContext,"home_enter_camera","type","draginto");
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                } else {
                    animator = ObjectAnimator.ofInt(new int[]{scrollOffset, 0});
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                }

                // Each 200 ms frame passes the animated offset through dragViewAction, so the logo
                // and layout follow the animation.
                if (animator != null) {
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            dragViewAction(value);
                        }
                    });
                    animator.start();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the billing manager handles the result, super is skipped, but the checks below
        // still run.
        if (!mInAppBillingManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK && KEY_SHORT_CUT_TO_GALLERY == requestCode && data == null) {
            // 使用快捷方式
            this.finish();
        }

        // Only the first matching branch runs: the three share return types come first, and the
        // request-code checks are reached only when none of them matches.
        if (data != null) {
            int type = data.getIntExtra("shareActivityReturnType",
                    ShareActivity.RETURN_TYPE_NONE);
            if (type == ShareActivity.RETURN_TYPE_OPEN_COLLAGE) {
                Log.v(TAG, "RETURN_TYPE_OPEN_COLLAGE");
                // 打开自拍
                Intent intent = new Intent(SpringActivity.this, CameraActivity.class);
                intent.putExtra("shareActivityReturnType", ShareActivity.RETURN_TYPE_OPEN_COLLAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, OPEN_CAMERACOLLAGE);
            } else if (type == ShareActivity.RETURN_TYPE_NEW_FILTER_SHOP) {
                Log.v(TAG, "RETURN_TYPE_NEW_FILTER_SHOP");
                Intent intent = new Intent(SpringActivity.this,
                        CameraActivity.class);
                intent.putExtra("shopNewFilterEn", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, OPEN_CAMERAFILTER);
            } else if (type == ShareActivity.RETURN_TYPE_CAMERA) {
                mConfig.isMainActivtyAlive = true;
                Intent intent = new Intent();
                intent.setClass(SpringActivity.this, CameraActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.putExtra("from_home_to_camera", true);
                startActivityWithoutAnim(intent);
            } else if (requestCode == 4) {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(SpringActivity.this, CameraActivity.class);
                    intent.putExtra("shopNewFilterEn", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, OPEN_CAMERAFILTER);
                }
            } else if (requestCode == MainButtonPage.OPEN_SHOP && resultCode == RESULT_OK && data.hasExtra("packageCategoryId")) {
                Intent intent = new Intent();
                intent.setComponent(data.getComponent());
                intent.putExtras(data);
                int id = data.getIntExtra("packageCategoryId", -1);
                int req = 0;
                if (id == 4) {
                    req = OPEN_CAMERAFILTER;
                } else if (id == 7) {
                    req = 4098;
                } else if (id == 9) {
                    req = 4099;
                } else if (id == 16) {
                    req = 4100;
                }
                try {
                    startActivityForResult(intent, req);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // 个人中心返回判断
        if (requestCode == 8 && resultCode == RESULT_OK) {
            clickPersonCenter();
        }

        // Runs only when the returned intent names this class in its toback extra; the screen to
        // open next comes from the stored config type.
        if (data != null && data.hasExtra("toback") && this.getClass().getCanonicalName().equals(data.getStringExtra("toback"))) {
            switch (mConfig.getType()) {
                case ShareActivity.TO_EDITORACTIVITY:
                    Intent intent = new Intent(SpringActivity.this, EditorActivity.class);
                    if (mConfig.getPath() != null) {
                        intent.setData(Uri.fromFile(new File(mConfig.getPath())));
                    }
                    startActivityForResult(intent, OPEN_EDITOR);
                    break;
                case ShareActivity.TO_GALLERACTIVITY:
                    mConfig.isFromHome = true;
                    Router.getInstance().build("gallery").exec(this, OPEN_GALLER);
                    break;
                case ShareActivity.TO_COLLAGEACTIVITY:
                    Intent intentCollage = new Intent(SpringActivity.this,
                            GalleryCollageActivity.class);
                    startActivityForResult(intentCollage, OPEN_COLLAGE);
                    break;
                case ShareActivity.TO_EVENTACTIVITY:
                    // With the always-finish-activities developer option on (API 17+), the event
                    // action runs only when the share-to-event flag is set, and the flag is then
                    // cleared; otherwise the method returns early and from_type is left as it was.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                            Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1) {
                        if (!CommonConfig.getInstance(getApplicationContext()).getShareToEvent()) {
                            return;
                        } else {
                            CommonConfig.getInstance(getApplicationContext()).setShareToEvent(false);
                        }
                    }
                    mButtonPage.doEventAction();

                    break;
                case ShareActivity.TO_MAKEUP:
                    if (mButtonPage != null) {
                        mButtonPage.doMakeUpBtnClick();
                    }
                    break;
                case ShareActivity.TO_BEAUTYCONTEST_POST:
                    if (!TextUtils.isEmpty(mConfig.getPath())) {
                        Router.getInstance().build("bcthomepage")
                                .setData(Uri.fromFile(new File(mConfig.getPath())))
                                .exec(SpringActivity.this, OPEN_BEAUTYCONTEST);
                    }
                    break;
                case ShareActivity.TO_CAMERA:
                    Intent camera = new Intent(this, CameraActivity.class);
                    camera.putExtra("from_home_to_camera", true);
                    startActivityWithoutAnim(camera);
                    break;
                default:
                    break;
            }
            // Resets the stored type so a stale value is not acted on by a later result.
            mConfig.setPreferenceValue("from_type", ShareActivity.TO_EMPTY_TYPE);
        }
    }

    /**
     * Posts to mHandler and downloads every non-empty thumbnail into the cache; "992" entries and
     * all others take the same download.
     */
    @Override
    public void updateHomeBtnData(final List<HomeButtonInfo> infos) {
        if (infos != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < infos.size(); i++) {
                        HomeButtonInfo info = infos.get(i);
                        if (info != null && info.mThumbUrl != null
                                && !TextUtils.isEmpty(info.mThumbUrl)) {
                            ThumbCacher thumbCacher;
                            if (info.mHomeStatus.equalsIgnoreCase("992")) { // 首页大图
                                thumbCacher = ThumbCacher.getInstance();
                                thumbCacher.downloadBmp2Cache(
                                        getApplicationContext(),
                                        info.mThumbUrl);
                            } else {
                                thumbCacher = ThumbCacher.getInstance();
                                thumbCacher.downloadBmp2Cache(
                                        getApplicationContext(),
                                        info.mThumbUrl);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Pre-caches contest thumbnails in the same way as updateHomeBtnData.
     */
    @Override
    public void updateContestBtnData(final List<ContestButtonInfo> infos) {
        if (infos != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < infos.size(); i++) {
                        ContestButtonInfo info = infos.get(i);
                        if (info != null && info.mThumbUrl != null
                                && !TextUtils.isEmpty(info.mThumbUrl)) {
                            ThumbCacher thumbCacher;
                            if (info.mHomeStatus.equalsIgnoreCase("992")) { // 首页大图
                                thumbCacher = ThumbCacher.getInstance();
                                thumbCacher.downloadBmp2Cache(
                                        getApplicationContext(),
                                        info.mThumbUrl);
                            } else {
                                thumbCacher = ThumbCacher.getInstance();
                                thumbCacher.downloadBmp2Cache(
                                        getApplicationContext(),
                                        info.mThumbUrl);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getContestBtnData(List<ContestButtonInfo> infos) {

    }

    /**
     * A null list keeps the previous data. Once the all-downloaded flag is false it stays false:
     * the values true, false, true leave it false.
     */
    @Override
    public void getHomeBtnData(List<HomeButtonInfo> infos, boolean hasDownloadedAllBmp) {
        Log.e("homebtn", "isPause " + isPause + ", hasDownloadedAllBmp=" + hasDownloadedAllBmp);
        if (infos != null) {
            mHomeBtnInfos = infos;
        }
        if (mHasDownloadedAllBmp) {
            mHasDownloadedAllBmp = hasDownloadedAllBmp;
        }
    }

    /**
     * Returns whether the bitmap was cached before this call, then requests it with an empty
     * listener so it gets loaded into the cache.
     */
    @Override
    public boolean hasDownloadedBmp(String url) {
        boolean hasDownloadedBmp = ThumbCacher.getInstance().hasDownloadedBmp(getApplicationContext(), url);
        ThumbCacher
                .getInstance()
                .getBitmap(
                        getApplicationContext(),
                        url, new ThumbCacher.OnLoadResThumbListener() {

                            @Override
                            public void onLoadResThumb(
                                    Bitmap bitmap) {
                            }
                        });
        return hasDownloadedBmp;
    }

    private FileDownloadThread fileDownloadThread;

    @Override
    public boolean canClearConfigFile(String filePath) {
        // A config file may be cleared only when its stored preference value is 0.
        return mConfig.getPreference(filePath) == 0;
    }

    /**
     * Each call starts a new named download thread and replaces the reference to the previous one.
     */
    public void webFileDownload() {
        fileDownloadThread = new FileDownloadThread(getApplicationContext());
        fileDownloadThread.setName("FileDownloadThread");
        fileDownloadThread.start();
    }

    private Dialog mDlgCheckUpdate = null;

    /**
     * Shows the update dialog only when update info exists and the server allows it for this
     * version; the dismiss listener calls setDisableCheckUpdateThisVersion and logs which button
     * was used.
     */
    public void checkUpdate() {
        final CheckUpdateServer server = new CheckUpdateServer(getApplicationContext());
        CheckUpdateInfo checkUpdateInfo = server.getCheckUpdateInfo();
        if (checkUpdateInfo != null) {
            if (server.canShowCheckUpdateThisVersion(checkUpdateInfo)) {
                final Map<String, String> clickMap = new HashMap<>();
                // Defaults to cancel, so closing the dialog in any way other than install is
                // logged as cancel.
                clickMap.put("click_button", "cancel");
                mDlgCheckUpdate = SelfieUtil.showCheckUpdateDialog(this, checkUpdateInfo,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Opens the store page for this package, showing a toast when
                                    // no app can handle the market link.
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(SpringActivity.this, R.string.text_not_installed_market_app, Toast.LENGTH_SHORT).show();
                                }
                                clickMap.put("click_button", "install");
                                mDlgCheckUpdate.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickMap.put("click_button", "cancel");
                                mDlgCheckUpdate.dismiss();
                            }
                        });
                mDlgCheckUpdate.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        server.setDisableCheckUpdateThisVersion(checkUpdateInfo);
                        OnEvent_2_19.onEventWithArgs(getApplicationContext(), "checkupdate_dialog", clickMap);
                    }
                });
                String imgUrl = checkUpdateInfo.getImgUrl();
                // The header image is loaded only when the info has an image URL, with the
                // built-in image as a placeholder.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageView imageView = (ImageView) mDlgCheckUpdate.findViewById(R.id.iv_checkupdate_top);
                    Glide.with(getApplicationContext())
                            .load(imgUrl)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_checkupdate_top)
                                    .centerCrop()
                                    .dontAnimate())
                            .into(imageView);
                }
                mDlgCheckUpdate.show();

                Map<String, String> showMap = new HashMap<>();
                showMap.put("show", "yes");
                OnEvent_2_19.onEventWithArgs(getApplicationContext(), "checkupdate_dialog", showMap);
            }
        }
    }

    /**
     * The flag lives in the shared config, so the ad SDK is set up once even when this activity is
     * created again.
     */
    private void initAdSdk() {
        if (!mConfig.mBoolAlreadyInitSdk) {
            mConfig.initAdSdk(this, false);
            mConfig.mBoolAlreadyInitSdk = true;
        }
    }

    /**
     * Ads may load only for users without the subscriber ad-free flag.
     */
    @Override
    public boolean canLoadAd() {
        return !mConfig.isVipAds();
    }

    @Override
    public boolean canShowAd() {
        return false;
    }


    /**
     * Only ad type 248 can return true; it gives the pending click flag and clears it, so one
     * click allows one load.
     */
    @Override
    public boolean canLoadAd(int adType) {
        boolean canLoad = false;
        switch (adType) {
            case 248:
                canLoad = mClicked;
                mClicked = false;
                break;
            default:
                break;
        }
        return canLoad;
    }

    /**
     * Creates a blank record when none is cached. With work, sets the ad-free flag when
     * adRemainHour is above 0 and saves a total of base plus order credit; for example, a base of
     * 100 with two confirmed orders gives 140. The record's total is then shown.
     */
    @Override
    public void onPointWork(PersonalPointWork work) {
        if (mPointUserInfo == null) {
            mPointUserInfo = new PointUserInfo();
        }
        if (work != null) {
            boolean isAdVipAds = work.adRemainHour > 0;
            mConfig.setPointVipAds(isAdVipAds);
            if (isAdVipAds) {
                clearAdView();
            }
            mBaseIntegralNum = work.integralNum;
            mPointUserInfo.integralNum = mBaseIntegralNum
                    + mFailOrderIntegralNum;

            PointManager.getInstance().savePointUserInfo(this, mPointUserInfo,
                    mUserInfo);
            Log.e("PointManager", "integralNum:"
                    + mPointUserInfo.integralNum);
            Log.e("PointManager", "adRemainHour:" + work.adRemainHour);
        }
        mSavePointUserInfo = mPointUserInfo;
        setIntegralNum(mPointUserInfo.integralNum);
    }

    @Override
    public void onResult(boolean isOk, String orderId, int resultIntegralNum) {
        // As in onPointWork, a blank record is created when none is cached.
        if (mPointUserInfo == null) {
            mPointUserInfo = new PointUserInfo();
        }
        // On success, removes the order id, adds 20 to the order credit and recomputes the total;
        // the record is saved whether or not the order succeeded.
        if (isOk) {
            if (mPointUserInfo != null) {
                mPointUserInfo.orderIds.remove(orderId);
            }
            mFailOrderIntegralNum = mFailOrderIntegralNum + 20;
            mPointUserInfo.integralNum = mBaseIntegralNum
                    + mFailOrderIntegralNum;
        }
        PointManager.getInstance().savePointUserInfo(this, mPointUserInfo,
                mUserInfo);
    }

    /**
     * An invalid point token triggers no action here.
     */
    @Override
    public void onTokenInvalid() {

    }
}
