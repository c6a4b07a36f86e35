/*
 * Shows the share screen for a saved image: back and camera buttons, a "continue" button whose
 * label and destination depend on which screen launched it, a remotely configured recommend
 * button, a subscribe entry and share-page ads. onCreate reads the image path and URI from the
 * intent and stores the path in preferences. It then calls initControl to wire the views and
 * initSharePageAds to load ads, unless VIP ads status is set. Leaving the screen goes through
 * returnToActivity or mReturnHandler. Both set RESULT_OK with an extra and finish, so the caller
 * reads the result to decide where to go next. ShareOverlayView is handed mReturnHandler, and
 * onActivityResult also posts to it.
 */
package com.spring.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.ads.IAdCondition;
import com.spring.ads.NativeAdsFactory;
import com.spring.ads.setting.ShareAds;
import com.spring.config.ShareConstant;
import com.spring.makeup.AppConfig;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.makeup.SweetSelfieProActivity;
import com.spring.makeup.route.Activity;
import com.spring.makeup.route.Router;
import com.spring.onevent.OnEvent_2_17;
import com.spring.onevent.OnEvent_2_20_B;
import com.spring.onevent.OnEvent_2_21;
import com.spring.onevent.OnEvent_2_36;
import com.spring.onevent.OnEvent_2_61;
import com.spring.onevent.OnEvent_2_62;
import com.spring.util.Util;
import com.ufotosoft.fresbo.thumb.ThumbCacher;
import com.ufotosoft.service.homebutton.FirebaseRemoteConfigUtil;
import com.ufotosoft.share.ui.widget.ShareOverlayView;

import java.net.URLDecoder;

/**
 * Registered under a route path for Router, the same mechanism onClick uses to open the subscribe
 * screen by path.
 */
@Activity(path = "share")
public class ShareActivity extends BaseActivity
        implements View.OnClickListener, IAdCondition {
    /**
     * Result-intent extra that carries one of the RETURN_TYPE_* codes; mReturnHandler sets it
     * before finishing.
     */
    public static final String KEY_RETURN_TYPE = "shareActivityReturnType";
    public static final String KEY_CALL_ACTIVITY = "shareActivityCallFrom";
    public static final String KEY_JUMP_TO_STICKER = "shareActivityJumpToSticker";
    public static final String KEY_SHARE_IMAGE_PATH = "shareImagePath";

    /**
     * Request code whose non-null result data, when Facebook does not consume it, makes
     * onActivityResult post RETURN_TYPE_NEW_FILTER_SHOP and so close this screen.
     */
    public static final int NEW_FUNC_REQUEST_CODE = 0x1343;
    public static final int REQUEST_CODE = 233;
    public static final int SHARE_ITEM_COUNT = 0;
    /**
     * mReturnHandler treats every code from 0 to 6, and 8, the same way: it returns the code and
     * finishes. The unnamed value 9 triggers the first-time scroll hint instead, and 7 falls
     * through to the default handling.
     */
    public static final int RETURN_TYPE_NONE = 0;
    public static final int RETURN_TYPE_HOME = 1;
    public static final int RETURN_TYPE_CAMERA = 2;
    public static final int RETURN_TYPE_OPEN_STICKER = 3;
    public static final int RETURN_TYPE_OPEN_COLLAGE = 4;
    public static final int RETURN_TYPE_NEW_FILTER_SHOP = 5;
    public static final int RETURN_TYPE_COLLAGE = 6;
    public static final int RETURN_TYPE_FIRST = 8;

    /**
     * Request code checked in onActivityResult so an editor's "toback" target can be passed
     * further up.
     */
    public static final int START_EDITORACTIVITY = 23;


    /**
     * Intent extras naming the calling screen. Each holds an int that is compared with a FROM_*
     * constant, and a missing extra reads as FROM_CAMERA_ACTIVITY.
     */
    public static final String KEY_CAMERA_ACTIVITY = "cameratoshare";
    public static final String KEY_GALLERY_ACTIVITY = "shareActivityCallFromGallery";
    public static final String KEY_COLLAGE_ACTIVITY = "shareActivityCallFromCollage";
    public static final String KEY_BROWSE_ACTIVITY = "shareActivityCallFromBrowse";
    public static final String KEY_BROWSEIMAGE_ACTIVITY = "shareActivityCallFromBrowseimage";
    public static final int FROM_EDITOR_ACTIVITY = 0;
    public static final int FROM_GALLERY_ACTIVITY = 2;
    public static final int FROM_CAMERA_ACTIVITY = 1;
    public static final int FROM_COLLAGE_ACTIVITY = 3;
    public static final int FROM_BROWSE_ACTIVITY = 4;
    public static final int FROM_BROWSEIMAGE_ACTIVITY = 5;
    ImageView cameraImage, backImage;
    ShareOverlayView shareOverlayView;
    /**
     * TO_* codes are written by returnToActivity under the "from_type" preference; TO_EMPTY_TYPE
     * is the one value that skips that write.
     */
    public static final int TO_EMPTY_TYPE = -1;
    public static final int TO_GALLERACTIVITY = 13;
    public static final int TO_COLLAGEACTIVITY = 14;
    public static final int TO_MAIN = 15;
    public static final int TO_EDITORACTIVITY = 12;
    public static final int TO_EVENTACTIVITY = 16;

    public static final int TO_MAKEUP = 17;
    public static final int TO_BEAUTYCONTEST_POST = 18;
    public static final int TO_CAMERA = 19;
    public static final int REQUEST_GALLER = 11;
    /**
     * Set in onCreate from KEY_SHARE_IMAGE_PATH, then handed to ShareOverlayView together with
     * mUri, which comes from the intent data.
     */
    private String mPath;
    private Uri mUri;
    /**
     * Read from the KEY_COLLAGE_ACTIVITY extra, so it equals FROM_COLLAGE_ACTIVITY only for
     * collage callers and FROM_CAMERA_ACTIVITY when the extra is absent.
     */
    private int mFromActivity;

    /**
     * Created in onCreate and given the first chance at every activity result, before the
     * NEW_FUNC_REQUEST_CODE handling.
     */
    CallbackManager facebookCallbackManager;

    private LinearLayout mBtnsGoLayoutRoot;
    private LinearLayout mBtnsGoLeftLayout = null, mBtnsGoRightLayout = null;
    private ImageView mIvGoRight = null;
    private TextView mTvGoLeft = null, mTvGoRight = null;
    private int alwaysFinish = 0;
    /**
     * Cleared for browse-image callers. It is passed to ShareOverlayView.saveAnim, and when false,
     * onStart runs the scroll hint directly.
     */
    boolean animateItems = true;
    /**
     * Event argument describing the caller; initControl overwrites it, and it is only sent by the
     * makeup branch of the left-button click.
     */
    private String mFromActivityUmengEvent = "from_camera";
    /**
     * Comes from the "share_from_activity" extra with default 1; matching
     * ShareConstant.FROM_MAKEUP_ACTIVITY switches the left button to the makeup label and target.
     */
    private int mKeyFrom = 1;
    /**
     * Remote-config link for the right button; when null or empty, the right button keeps its
     * layout defaults and clicking it opens nothing.
     */
    private String recommednLink = null;
    /**
     * Store link handed to SweetSelfieProActivity when the recommended package is not installed or
     * gives no launch intent.
     */
    private static final String URL_SHRAE_RECOMMENDJSPATH =
            "market://details?id=com.ufotosoft.justshot&referrer=utm_source%3Dintrosaveicon";
    private static final String PACKAGENAME_JS = "com.ufotosoft.justshot";
    private String mRecommendPackageName = null;
    private TextView mTvPercentOff = null;
    private TextView mTvLowestPrice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.share.ShareActivity");
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the callback manager is created, so the manager is built
        // against an initialized SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        facebookCallbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_share);
        mUri = getIntent().getData();
        mPath = getIntent().getStringExtra(KEY_SHARE_IMAGE_PATH);
        // Persists the image path under the "path" key of mConfig.
        mConfig.setPreferenceValue("path", mPath);
        mFromActivity = getIntent().getIntExtra(KEY_COLLAGE_ACTIVITY, FROM_CAMERA_ACTIVITY);
        // Must run before initSharePageAds, because ad loading uses shareOverlayView, which
        // initControl assigns.
        initControl();
        initSharePageAds();
    }

    @Override
    public void clearAdView() {
        returnToActivity(TO_MAIN, "com.spring.makeup.SpringActivity");
    }

    private void initControl() {
        backImage = findViewById(R.id.share_back_image);
        cameraImage = findViewById(R.id.share_camera_image);

        shareOverlayView = findViewById(R.id.share_overlay_view);
        // The overlay is given the caller type, the return handler and the image before the button
        // layout is taken from it.
        shareOverlayView.setFromActivity(mFromActivity);
        shareOverlayView.setReturnHandler(mReturnHandler);
        shareOverlayView.setShareInfo(mPath, mUri);
        mBtnsGoLayoutRoot = shareOverlayView.findViewById(R.id.button_layout);

        View v = findViewById(R.id.rl_subscribe);
        v.setOnClickListener(this);
        // canLoadAd is false under VIP ads status, which hides the subscribe entry.
        if (!canLoadAd()) {
            v.setVisibility(View.GONE);
        }

        // Inflates the two-button layout into the overlay's button container, so the following
        // lookups search that container.
        View.inflate(this, R.layout.have_two_button, mBtnsGoLayoutRoot);
        mBtnsGoLeftLayout = mBtnsGoLayoutRoot.findViewById(R.id.ll_left);
        mBtnsGoRightLayout = mBtnsGoLayoutRoot.findViewById(R.id.ll_right);
        mIvGoRight = mBtnsGoLayoutRoot.findViewById(R.id.iv_right);
        mTvGoLeft = mBtnsGoLayoutRoot.findViewById(R.id.tv_left);
        mTvGoRight = mBtnsGoLayoutRoot.findViewById(R.id.tv_right);

        // Ripple drawables need API 21, so older devices keep the layout's own backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backImage.setBackgroundResource(com.spring.filter.R.drawable.ripple_round_preeditor_bg);
            cameraImage.setBackgroundResource(com.spring.filter.R.drawable.ripple_round_preeditor_bg);
        }
        // The caller checks below run in order, and each later match overwrites resoutId. For
        // example, a gallery extra plus a collage extra ends with the collage text, and a makeup
        // mKeyFrom overrides both. resoutId left at -1 keeps the layout's default left text.
        mKeyFrom = getIntent().getIntExtra("share_from_activity", 1);
        int resoutId = -1;
        if (getIntent().getIntExtra(KEY_GALLERY_ACTIVITY, FROM_CAMERA_ACTIVITY) == FROM_GALLERY_ACTIVITY) {
            // Gallery callers hide the right button, but a non-empty recommend link later makes it
            // visible again.
            mBtnsGoRightLayout.setVisibility(View.INVISIBLE);
            resoutId = com.spring.common.R.string.from_share_toto_galler;
            mFromActivityUmengEvent = "from_gallery";
        }

        if (getIntent().getIntExtra(KEY_BROWSEIMAGE_ACTIVITY, FROM_CAMERA_ACTIVITY)
                == FROM_BROWSEIMAGE_ACTIVITY) {
            mBtnsGoRightLayout.setVisibility(View.INVISIBLE);
            resoutId = com.spring.common.R.string.from_share_to_galler;
            // Browse-image callers turn off item animation, so onStart runs the scroll hint
            // instead.
            animateItems = false;
            mFromActivityUmengEvent = "from_browse";
        }

        if (getIntent().getIntExtra(KEY_COLLAGE_ACTIVITY, FROM_CAMERA_ACTIVITY) == FROM_COLLAGE_ACTIVITY) {
            resoutId = com.spring.common.R.string.from_share_toto_collage;
            mFromActivityUmengEvent = "from_gallerycollage";
        }
        if (mKeyFrom == ShareConstant.FROM_MAKEUP_ACTIVITY) {
            resoutId = com.spring.common.R.string.makeup_name;
        }

        if (resoutId != -1) {
            mTvGoLeft.setText(resoutId);
        }

        mBtnsGoLeftLayout.setOnClickListener(this);
        mBtnsGoRightLayout.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        mTvPercentOff = findViewById(com.spring.common.R.id.tv_percentoff);
        mTvLowestPrice = findViewById(com.spring.common.R.id.tv_lowestprice);
        setPercentOff();
        setLowestPrice();
        shareOverlayView.saveAnim(animateItems);

        recommednLink = FirebaseRemoteConfigUtil.getInstance().getConfig("ss_share_recommend_btn_link");
        boolean hasRecommendConfig = !TextUtils.isEmpty(recommednLink);
        if (hasRecommendConfig) {
            if (recommednLink.contains("market://details?id=")) {
                int startIndex = recommednLink.indexOf("id=");
                int endIndex = recommednLink.indexOf("&");
                if (endIndex > 0) {
                    mRecommendPackageName = recommednLink.substring(startIndex + 3, endIndex);
                } else {
                    mRecommendPackageName = recommednLink.substring(startIndex + 3,
                            recommednLink.length());
                }

                // For the PACKAGENAME_JS package, the button gets a built-in label and an animated
                // icon, and the show event is logged at once.
                if (mRecommendPackageName != null
                        && mRecommendPackageName.equals(PACKAGENAME_JS)) {
                    mTvGoRight.setText(com.spring.common.R.string.mainact_str_recommend_justshot);
                    mIvGoRight.setImageResource(R.drawable.anim_share_recommend);
                    AnimationDrawable anim = (AnimationDrawable) mIvGoRight.getDrawable();
                    if (anim != null) {
                        anim.start();
                    }

                    OnEvent_2_61.onEventWithoutArgs(
                            getApplicationContext(), "share_introduce_probtn_show");
                }
            }

            // Any non-empty link shows the right button, whatever the caller type is.
            mBtnsGoRightLayout.setVisibility(View.VISIBLE);
            String thumb = FirebaseRemoteConfigUtil.getInstance().
                    getConfig("ss_share_recommend_btn_thumb");
            String text = FirebaseRemoteConfigUtil.getInstance().
                    getConfig("ss_share_recommend_btn_name");

            // The remote name is applied after the built-in label, so it overrides that label as
            // well.
            if (!TextUtils.isEmpty(text)) {
                mTvGoRight.setText(text);
            }

            // A remote thumbnail is used only for other packages. It loads asynchronously, and the
            // show event is logged only when a bitmap actually arrives.
            if (mRecommendPackageName == null
                    || !mRecommendPackageName.equals(PACKAGENAME_JS)) {
                if (!TextUtils.isEmpty(thumb)) {
                    ThumbCacher.getInstance().getBitmap(this, thumb,
                            new ThumbCacher.OnLoadResThumbListener() {
                                @Override
                                public void onLoadResThumb(Bitmap bm) {
                                    if (bm != null) {
                                        mIvGoRight.clearAnimation();
                                        mIvGoRight.setImageBitmap(bm);
                                        OnEvent_2_61.onEventWithoutArgs(getApplicationContext(),
                                                "share_introduce_probtn_show");
                                    }
                                }
                            });
                }
            }
        }
    }

    // Percent-off label: the number part and the rest get different text styles
    private void setPercentOff() {
        String percentStr = getResources().getString(com.spring.common.R.string.str_shop_resaddlg_precentoff);
        try {
            String subStr = getResources().getString(com.spring.common.R.string.str_shop_resaddlg_precentoff_numb);
            SpannableStringBuilder spannableStr = new SpannableStringBuilder(percentStr);
            // The number part is assumed to be either at the start or at the end of the full text.
            // For a full length of 10 and a number length of 3, the front case styles [0,3) large
            // and [3,10) small. The other case styles [0,7) small and [7,10) large.
            boolean indexFront = percentStr.startsWith(subStr);
            TextAppearanceSpan smallTextStyle = new TextAppearanceSpan(this,
                    com.spring.common.R.style.style_shopaddlg_small_percentoff);
            TextAppearanceSpan largeTextStyle = new TextAppearanceSpan(this,
                    com.spring.common.R.style.style_shopaddlg_large_percentoff);
            if (indexFront) {
                spannableStr.setSpan(largeTextStyle, 0, subStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(smallTextStyle, subStr.length(), percentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int pos = subStr.length();
                spannableStr.setSpan(smallTextStyle, 0, percentStr.length() - pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(largeTextStyle, percentStr.length() - pos,
                        percentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvPercentOff.setText(spannableStr);
        } catch (Exception e) {
            mTvPercentOff.setText(percentStr);
        }
    }

    // Lowest-price label: the price part and the rest get different text styles
    private void setLowestPrice() {
        String str = getResources().getString(com.spring.common.R.string.str_shop_resaddlg_lowprice);
        try {
            String subStr = getResources().getString(com.spring.common.R.string.str_shop_resaddlg_lowprice_numb);
            SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
            // Same split as setPercentOff, with the price part in the yellow style and the rest in
            // the normal style.
            boolean indexFront = str.startsWith(subStr);
            TextAppearanceSpan normalStyle = new TextAppearanceSpan(this,
                    com.spring.common.R.style.style_shopaddlg_normal_lowestprice);
            TextAppearanceSpan yellowStyle = new TextAppearanceSpan(this,
                    com.spring.common.R.style.style_shopaddlg_yellow_lowestprice);
            if (indexFront) {
                spannableStr.setSpan(yellowStyle, 0, subStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(normalStyle, subStr.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int pos = subStr.length();
                spannableStr.setSpan(normalStyle, 0, str.length() - pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(yellowStyle, str.length() - pos, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvLowestPrice.setText(spannableStr);
        } catch (Exception e) {
            mTvLowestPrice.setText(str);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Left button: the branches are tried as gallery, collage, browse-image, then makeup
            // or camera. Each one stores a TO_* code through returnToActivity and finishes.
            case R.id.ll_left:
                String toolName = null;
                if (getIntent().getIntExtra(KEY_GALLERY_ACTIVITY, FROM_CAMERA_ACTIVITY) == FROM_GALLERY_ACTIVITY) {
                    returnToActivity(TO_GALLERACTIVITY, "com.spring.makeup.SpringActivity");
                    OnEvent_2_21.onEventWithoutArgs(getApplicationContext(), "sharePage_continue_edit_click");
                    toolName = "togalleryedit";
                } else if (mFromActivity == FROM_COLLAGE_ACTIVITY) {
                    returnToActivity(TO_COLLAGEACTIVITY, "com.spring.makeup.SpringActivity");
                    OnEvent_2_21.onEventWithoutArgs(getApplicationContext(), "sharePage_continue_collage_click");
                    toolName = "tocollage";
                } else if (getIntent().getIntExtra(KEY_BROWSEIMAGE_ACTIVITY, FROM_CAMERA_ACTIVITY) == FROM_BROWSEIMAGE_ACTIVITY) {
                    OnEvent_2_21.onEventWithoutArgs(getApplicationContext(), "sharePage_edit_click");
                    returnToActivity(TO_EDITORACTIVITY, "com.spring.makeup.SpringActivity");
                    toolName = "toeditor";
                } else {
                    // The makeup branch leaves toolName null, so the "sharepage_nextitem_click"
                    // event below is not sent for it.
                    if (mKeyFrom == ShareConstant.FROM_MAKEUP_ACTIVITY) {
                        OnEvent_2_36.onEventWithArgs(getApplicationContext(), "share_photobooth_click",
                                "share_channel", mFromActivityUmengEvent);
                        returnToActivity(TO_MAKEUP, "com.spring.makeup.SpringActivity");
                    } else {
                        OnEvent_2_21.onEventWithoutArgs(getApplicationContext(), "sharePage_makeup_click");
                        returnToActivity(TO_CAMERA, "com.spring.makeup.SpringActivity");
                        toolName = "tocamera";
                    }
                }

                if (!TextUtils.isEmpty(toolName)) {
                    OnEvent_2_62.onEventWithArgs(getApplicationContext(), "sharepage_nextitem_click",
                            "continue", toolName);
                }

                break;
            case R.id.ll_right:
                recommendJustShotShortNameJs(this);
                break;
            // Back finishes without calling setResult, so the caller sees the activity's default
            // result.
            case R.id.share_back_image:
                if (mFromActivity == FROM_COLLAGE_ACTIVITY) {
                    OnEvent_2_17.onEvent(getApplicationContext(), "collage_sharepage_back_click");
                }
                OnEvent_2_61.onEventWithoutArgs(getApplicationContext(), "sharepage_backbtn_click");
                ShareActivity.this.finish();
                break;
            case R.id.share_camera_image:
                returnToActivity(TO_MAIN, "com.spring.makeup.SpringActivity");
                break;
            // Opens the subscribe route with from=share; this screen stays open underneath.
            case R.id.rl_subscribe:
                Router.getInstance().build("subsribeact")
                        .putExtra("from", "share").exec(ShareActivity.this);
                OnEvent_2_62.onEventWithoutArgs(getApplicationContext(), "sharepage_subscribe_click");
                break;
        }
    }

    /**
     * For the PACKAGENAME_JS package, an installed app with a launch intent is started and the
     * method returns early. Otherwise SweetSelfieProActivity is opened with the fixed store link.
     * Any other non-empty link goes to jumpAppStore. The final "Market" event is logged on every
     * path except the early return.
     */
    private void recommendJustShotShortNameJs(@NonNull android.app.Activity activity) {
        if (mRecommendPackageName != null
                && mRecommendPackageName.equals(PACKAGENAME_JS)) {
            if (Util.isAppInstalled(activity, PACKAGENAME_JS)) {
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(PACKAGENAME_JS);
                if (intent != null) {
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // setFlags replaces whatever flags the launch intent already had; NEW_TASK
                    // starts the other app in its own task.
                    intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK |
                            android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    activity.startActivity(intent);
                    OnEvent_2_61.onEventWithArgs(this, "share_introduce_probtn_click",
                            "open", "SweetSelfiePro");
                    return;
                }
            }

            Intent intent = new Intent();
            intent.setClass(this, SweetSelfieProActivity.class);
            intent.putExtra("uri", URL_SHRAE_RECOMMENDJSPATH);
            intent.putExtra("from", "sharepage");
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(recommednLink)) {
                jumpAppStore();
            }
        }

        OnEvent_2_61.onEventWithArgs(this, "share_introduce_probtn_click",
                "open", "Market");
    }

    private void jumpAppStore() {
        // Percent-escapes are decoded before parsing, so a link stored in encoded form still
        // becomes a usable URI.
        String enableUrl = URLDecoder.decode(recommednLink);
        Uri uri = Uri.parse(enableUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives return codes from ShareOverlayView and from onActivityResult: known RETURN_TYPE_*
     * codes finish the screen with KEY_RETURN_TYPE set, and 9 plays the scroll hint.
     */
    private Handler mReturnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            Intent intent = new Intent();
            switch (what) {
                case RETURN_TYPE_NONE:
                case RETURN_TYPE_HOME:
                case RETURN_TYPE_CAMERA:
                case RETURN_TYPE_OPEN_STICKER:
                case RETURN_TYPE_OPEN_COLLAGE:
                case RETURN_TYPE_NEW_FILTER_SHOP:
                case RETURN_TYPE_COLLAGE:
                case RETURN_TYPE_FIRST: {
                    intent.putExtra(KEY_RETURN_TYPE, what);
                    setResult(android.app.Activity.RESULT_OK, intent);
                    ShareActivity.this.finish();
                    break;
                }
                case 9: {
                    shareItemsAnimatorFirstTimeIn();
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    };

    /**
     * Every caller in this class passes the same target class name, so the chosen destination is
     * carried by the "from_type" preference rather than by the "toback" extra.
     */
    protected void returnToActivity(int from, String toActivity) {
        if (from != TO_EMPTY_TYPE) {
            mConfig.setPreferenceValue("from_type", from);
        }
        Intent intent = new Intent();
        intent.putExtra("toback", toActivity);
        setResult(android.app.Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.share.ShareActivity");
        super.onStart();
        // Runs on every start while animateItems is false, but the "isScroll" flag limits the
        // actual scroll to the first run.
        if (animateItems == false) {
            shareItemsAnimatorFirstTimeIn();
        }
    }

    private void shareItemsAnimatorFirstTimeIn() {
        SharedPreferences settings;
        // Scrolls only while "isScroll" is 0, then sets it to 1 unconditionally, so the hint plays
        // at most once until app data is cleared.
        settings = getSharedPreferences("share_scroll", MODE_PRIVATE);
        if (settings.getInt("isScroll", 0) == 0) {
            handleCollageListViewPosition();
        }
        settings.edit().putInt("isScroll", 1).apply();
    }

    /**
     * Both delays count from the same moment, so the list starts scrolling toward the end at 800
     * ms and starts scrolling back to the top 700 ms later, at 1500 ms.
     */
    private void handleCollageListViewPosition() {
        int delay = 800;
        int backToTopDelay = 1500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareOverlayView.mRecyclerViewShareItems.smoothScrollToPosition(shareOverlayView
                        .shareRecyclerItemAdater.getItemCount());
            }
        }, delay);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareOverlayView.mRecyclerViewShareItems.smoothScrollToPosition(0);
            }
        }, backToTopDelay);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.share.ShareActivity");
        super.onResume();
        try {
            // Settings.Global exists from API 17, and the try guards against the class missing on
            // a device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                alwaysFinish = android.provider.Settings.Global.getInt(getContentResolver(),
                        Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        //添加share的OnResume统计
        OnEvent_2_20_B.onEventWithoutArgs(getApplicationContext(), "share_onresume");
    }

    @Override
    protected void onDestroy() {
        // The icon animation is cleared before teardown; the overlay and ShareAds are torn down on
        // every destroy, ads loaded or not.
        if (mIvGoRight != null) {
            mIvGoRight.clearAnimation();
        }
        super.onDestroy();
        shareOverlayView.onDestroy();
        ShareAds.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ShareActivity.START_EDITORACTIVITY:
                // If the editor returned a "toback" naming a class other than this one, it is
                // passed up unchanged and this screen finishes, chaining the return through it.
                if (data != null && data.hasExtra("toback")
                        && !getClass().getCanonicalName().equals(data.getStringExtra("toback"))) {
                    Intent intent = new Intent();
                    intent.putExtra("toback", data.getStringExtra("toback"));
                    setResult(android.app.Activity.RESULT_OK, intent);
                    ShareActivity.this.finish();
                }
                break;

            default:
                break;
        }
        // Facebook gets first pick of the result. Only unconsumed results reach the
        // NEW_FUNC_REQUEST_CODE case, whose message finishes the screen asynchronously through
        // mReturnHandler.
        if (facebookCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            Log.v("ShareActivity", "onActivityResult:" + requestCode + "@" + resultCode + "@");
        } else {
            switch (requestCode) {
                case ShareActivity.NEW_FUNC_REQUEST_CODE:
                    if (data != null) {
                        Message msg = new Message();
                        msg.what = RETURN_TYPE_NEW_FILTER_SHOP;
                        mReturnHandler.sendMessage(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initSharePageAds() {
        // Under VIP ads status nothing is loaded. Otherwise a native ad is loaded into the
        // overlay's ad container, and an interstitial is loaded as well.
        if (!AppConfig.getInstance().isVipAds()) {
            ShareAds.loadAd(this,
                    shareOverlayView.getAdRootView(), new NativeAdsFactory.AdsListener() {
                        @Override
                        public void render() {
                            shareOverlayView.getAdRootView().setVisibility(View.VISIBLE);
                            findViewById(R.id.view_divider).setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onClicked() {

                        }
                    });

            ShareAds.getInstance(this).loadInterstitialAd(this);
        }
    }

    @Override
    public boolean canLoadAd() {
        return !mConfig.isVipAds();
    }

    @Override
    public boolean canShowAd() {
        return true;
    }
}
