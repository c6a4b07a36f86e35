/*
 * Shows the photo named by the intent's data Uri in a PreviewEditorFilterView and applies the
 * filter, strength, beauty, blur, vignette, brightness, particles and face rect passed as extras.
 * onCreate reads the Uri and the filter rotation. initControl then builds the views and a
 * PreEditorViewNewMode, and starts loadImage on a background job. Touch callbacks switch filters,
 * toggle menus or show the unfiltered image. savePicture writes a JPEG and registers it with the
 * media store. It then either hands the path to a callback or, for a capture intent, copies the
 * image to the caller's Uris and finishes with a result. onActivityResult handles the edit, filter
 * shop or manage, and share screens this activity starts.
 */
package com.spring.makeup.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.cam001.filter.BlingEffect;
import com.cam001.util.BeautyUtil;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.ads.setting.ShareAds;
import com.spring.filter.Filter;
import com.spring.filter.FilterFactory;
import com.spring.filter.FilterView;
import com.spring.filter.PreviewEditorFilterView;
import com.spring.makeup.AppConfig;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.makeup.camera.CameraConfig;
import com.spring.makeup.camera.TouchControlView;
import com.spring.makeup.route.Activity;
import com.spring.onevent.OnEvent_2_20_B;
import com.spring.share.ShareActivity;
import com.spring.util.CameraUtil;
import com.spring.util.CommonUtil;
import com.spring.util.DensityUtil;
import com.spring.util.ExifUtil;
import com.spring.util.PermissionUtil;
import com.spring.util.SelfieUtil;
import com.spring.util.StorageUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;
import com.ufotosoft.share.utils.ShareUtil;
import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the touch callbacks of the TouchControlView that initControl registers. Only
 * onTouchDown, onChangeFilter and onShowOriginalImg act; the capture and strength callbacks are
 * empty.
 */
@Activity(path="preedit")
public class PreEditorActivity extends BaseActivity implements TouchControlView.TouchControlListener {
    /**
     * Request codes onActivityResult switches on. Request code 2 is matched as a literal and
     * handled like REQUEST_CODE_FILTER_MANAGE when data is present.
     */
    public static final int  REQUEST_CODE_EDIT = 1;
    public static final int REQUEST_CODE_SHARE = 0;
    
    public static final int REQUEST_CODE_FILTER_MANAGE=111;
    /**
     * Shared app settings; supplies the watermark index, the return Uri list for capture intents
     * and the context for new Filter objects.
     */
    private AppConfig mAppConfig =AppConfig.getInstance();
    public PreviewEditorFilterView mFilterView = null;
    public Uri mOrigUri = null;
    public Uri mSaveUri = null;
    private boolean isStartFromCaptureIntent = false;
    private ArrayList<Filter> mFilterList = null;
    private PreEditorViewNewMode mModeView = null;
    private String mSavePath = null;
    private String mPath = null;
    private ShareUtil mShareUtil = null;
    /**
     * Set when the share screen returns RETURN_TYPE_OPEN_STICKER, instead of finishing.
     */
    public boolean mJumpToSticker  = false;
    public boolean mIsFromBrowseActivity = false;
    /**
     * Where the photo came from, read from the shareActivityCallFromGallery extra. It decides the
     * cover, the start animation and whether a watermark is used.
     */
    public int mFromActivity;
    public boolean mIsPaused = false;
    private static final int ANIMATION_DELAY_TIME = 150;
    private static final int DISPLAY_DELAY_TIME = 1000;
    
    public static final int CALLER_PREDITOR_ACTIVITY = 2;
    /**
     * Extra keys that loadImage and initControl read; each read supplies its own default when the
     * key is absent.
     */
    public static final String INTENT_EXTRA_FILTER="filter";
    public static final String INTENT_EXTRA_STRENGTH="strength";
    public static final String INTENT_EXTRA_BLUR="blur";
    public static final String INTENT_EXTRA_VIGNETTE="vignette";
    public static final String INTENT_EXTRA_BEAUTY="beauty";
    public static final String INTENT_EXTRA_BRIGHTNESS="brightness";
    public static final String INTENT_EXTRA_PARTICLES="particles";
    public static final String INTENT_EXTRA_FACERECT="faceRect";
    public static final String INTENT_EXTRA_ASPECT="aspect";
    public static final String INTENT_EXTRA_MIRROR="mirror";
    public static final String INTENT_EXTRA_CAMID="cameraId";
    public static final String INTENT_EXTRA_DEVROTATE="deviceRotation";
    public static final String INTENT_EXTRA_FILTER_DEGREE="filterDegree";
    public static final String INTENT_EXTRA_START_MODE ="camera_start_from_what_intent";
    public static final String INTENT_EXTRA_SETTING_OPENEFFECT = "settingact_openeffect";
    public static final String INTENT_EXTRA_TOP_OFFSET = "height_top_offset";
    
    /**
     * True when the isFromCamera extra is set; false hides the top and bottom panels and turns the
     * open effect off.
     */
    public boolean isFromCameraToPre = false;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	AppStartTrace.setLauncherActivityOnCreateTime("com.spring.makeup.editor.PreEditorActivity");
        SelfieUtil.initFilterLockVariable(this, null);
        mBooleanAlwaysLTRLayout = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_editor);
        // Static effect settings. savePicture clears SAVE_MASK before writing a file, and each new
        // instance sets it true again here.
        BlingEffect.STAR_NUM = 50;
        BlingEffect.SAVE_MASK = true;

        mOrigUri = getIntent().getData();
        // Read before initControl because loadImage and setFilter pass this rotation with every
        // filter they set.
        mFilterRotateDegree = getIntent().getIntExtra(INTENT_EXTRA_FILTER_DEGREE, 0);
        // Without a Uri the activity finishes before initControl, so mFilterView and mModeView
        // stay null; onDestroy checks for that.
        if (mOrigUri == null) {
            ToastUtil.showShortToast(this, R.string.invalid_file);
            finishWithoutAnim();
            return;
        }

        initControl();

    }

    private void initControl() {
        Intent intent=getIntent();
        // Defaults to FROM_CAMERA_ACTIVITY when the extra is missing, which shows the cover and
        // enables the watermark.
        mFromActivity = getIntent().getIntExtra("shareActivityCallFromGallery", ShareActivity.FROM_CAMERA_ACTIVITY);
        isFromCameraToPre = getIntent().getBooleanExtra("isFromCamera", false);
        
        // Registered on mFilterView before mModeView is assigned below, so the callback checks
        // mModeView for null before forwarding the display rect.
        FilterView.onSetPreviewDisplayRectDoneListener displayRectDoneListener = new FilterView.onSetPreviewDisplayRectDoneListener() {
            
            @Override
            public void onSetDisplayRectDone(RectF destRect) {
                if (mModeView != null) {
                    mModeView.lowDpiUi(destRect);
                }
            }
        };
        
        mFilterView = (PreviewEditorFilterView) findViewById(R.id.pre_edit_filter_view);
        // A missing aspect extra gives 0.75; both aspect setters receive the same value.
        float aspectRatio = intent.getFloatExtra(INTENT_EXTRA_ASPECT, 0.75F);
        mFilterView.setAspect(aspectRatio);
        mFilterView.setmAspect(aspectRatio);
        mFilterView.setPreviewDisplayRectDoneListener(displayRectDoneListener);
        if (!isFromCameraToPre) {
            findViewById(R.id.top_panel_rl).setVisibility(View.GONE);
            findViewById(R.id.bottom_panel_rl).setVisibility(View.GONE);
        }
        if (isFromCameraToPre) {
            mFilterView.setOpenEffect(true);
        } else {
            mFilterView.setOpenEffect(false);
        }
        // Only camera-origin photos get the cover.
        if (mFromActivity == ShareActivity.FROM_CAMERA_ACTIVITY) {
            mFilterView.showCover();
        }
        mFilterView.setScaleToFit(false);
        float beauty = intent.getFloatExtra(INTENT_EXTRA_BEAUTY, 0.5f);
        intent.getIntExtra(INTENT_EXTRA_TOP_OFFSET, 0);
        String filterName = intent.getStringExtra(INTENT_EXTRA_FILTER);
        isStartFromCaptureIntent = intent.getBooleanExtra(INTENT_EXTRA_START_MODE, false);
        

        // The mode view gets the same filter name and beauty default (0.5) that loadImage applies,
        // so its controls start in step with the preview.
        mModeView = new PreEditorViewNewMode(this, mFilterView, filterName, beauty, isStartFromCaptureIntent,
                isFromCameraToPre, aspectRatio);
        // loadImage runs off the UI thread; when it returns false the activity finishes without an
        // animation.
        Util.startBackgroundJob(this, new Runnable() {
            public void run() {
                if (!loadImage()) {
                    finishWithoutAnim();
                }
            }
        }, mHandler);

        // Beauty and filter strength adjustment are enabled, but onChangeFilterStrength below does
        // nothing.
        TouchControlView tcv = (TouchControlView) findViewById(R.id.pre_edit_touch_controller);
        tcv.enableBeautyAdjust(true);
        tcv.enableFilterStrengthAdjust(true);
        tcv.setTouchControlListener(this);

        // Reverse of showSaveToast: it hides the text, then plays a 150 ms slide down by 100 dp
        // with a fade to transparent.
        hideSaveToastRunnable = new Runnable() {
            
            @Override
            public void run() {
                findViewById(R.id.pre_edit_save_toast_text).setVisibility(View.GONE);
                int distination = DensityUtil.dip2px(PreEditorActivity.this, 100F);
                Animation translateAnim = new TranslateAnimation(0, 0, 0, distination);
                Animation alphaAnim = new AlphaAnimation(1F, 0F);
                translateAnim.setDuration(ANIMATION_DELAY_TIME);
                alphaAnim.setDuration(ANIMATION_DELAY_TIME);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(translateAnim);
                animationSet.addAnimation(alphaAnim);
                animationSet.setFillEnabled(true);
                findViewById(R.id.pre_edit_save_toast_text).setAnimation(animationSet);
                animationSet.startNow();
            }
        };
        
        // The mode view's root is added to fill this panel, which puts its controls in the layout.
        RelativeLayout loadCameraPannelRL = (RelativeLayout) this.findViewById(R.id.load_camera_pannelr_rl);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadCameraPannelRL.addView(mModeView.getRootView(), params);
    }

    /**
     * Reads the extras with defaults: strength 0.7, blur and vignette 0, beauty and brightness
     * 0.5, open effect true. It returns false only when the Uri is null or setImage fails. The
     * filter settings are applied only after the image is set.
     */
    private boolean loadImage() {

        Intent intent = getIntent();
        String filterName = intent.getStringExtra(INTENT_EXTRA_FILTER);
        float strength = intent.getFloatExtra(INTENT_EXTRA_STRENGTH, 0.7f);
        float blur = intent.getFloatExtra(INTENT_EXTRA_BLUR, 0.f);
        float vignette = intent.getFloatExtra(INTENT_EXTRA_VIGNETTE, 0.f);
        float beauty = intent.getFloatExtra(INTENT_EXTRA_BEAUTY, 0.5f);
        float brightness = intent.getFloatExtra(INTENT_EXTRA_BRIGHTNESS, 0.5f);
        boolean mirror = intent.getBooleanExtra(INTENT_EXTRA_MIRROR, false);
        float particles[] = intent.getFloatArrayExtra(INTENT_EXTRA_PARTICLES);
        RectF faceRect = intent.getParcelableExtra(INTENT_EXTRA_FACERECT);
        int devRotate = intent.getIntExtra(INTENT_EXTRA_DEVROTATE, 0);
        int cameraId = intent.getIntExtra(INTENT_EXTRA_CAMID, 0);
        boolean openEffect = intent.getBooleanExtra(INTENT_EXTRA_SETTING_OPENEFFECT, true);
        // Mirroring of the face rect applies only to the front camera with mirror set; a mirrored
        // back camera photo keeps its rect unflipped.
        boolean frontMirror = (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT && mirror);
        
        // Map the face rect into the rotated and mirrored image space.
        if (faceRect != null && (devRotate != 0 || frontMirror)) {
            // The rect is treated as lying in a unit square centred at (0.5, 0.5). For the back
            // camera at 90 degrees, (0.2,0.3)-(0.4,0.5) is shifted to (-0.3,-0.2)-(-0.1,0),
            // rotated to (0,-0.3)-(0.2,-0.1), and shifted back to (0.5,0.2)-(0.7,0.4). The front
            // camera rotates by 360 minus the device rotation, so 90 becomes 270.
            Matrix matrix = new Matrix();
            matrix.postTranslate(-0.5f, -0.5f);
            matrix.postRotate(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 360 - devRotate : devRotate);
            if (frontMirror) {
                matrix.postScale(-1f, 1f);
            }
            matrix.postTranslate(0.5f, 0.5f);
            matrix.mapRect(faceRect);
        }

        if (mOrigUri == null) {
            return false;
        }

        // The same mirror flag is passed for both mirror arguments.
        mFilterView.setRotation(0, mirror, mirror);

        if (!mFilterView.setImage(mOrigUri)) {
            return false;
        }
        // The start animation runs only for non-gallery photos when the open effect extra is
        // false.
        if (mFromActivity != ShareActivity.FROM_GALLERY_ACTIVITY && !openEffect) {
            mFilterView.startAnimation(mOrigUri);
        }

        // With no filter name the view keeps whatever filter it already has.
        if (filterName != null) {
            mFilterView.setFilter(new Filter(mAppConfig.appContext, filterName), mFilterRotateDegree);
        
            Log.d("luyizhou", "Pre Editor FilterRotate:" + mFilterRotateDegree);
        }
        
        // particles and faceRect are passed as read and may be null when their extras are absent.
        mFilterView.setStrength(strength);
        mFilterView.setBlur(blur);
        mFilterView.setVignette(vignette);
        mFilterView.setBrightness(brightness);
        mFilterView.setBeauty(beauty);
        mFilterView.setParticles(particles);
        mFilterView.setFaceRect(faceRect);
        
        return true;
    }

    /**
     * Gallery photos get no watermark. Any other source takes the entry at the configured index of
     * the factory's list, and a browse-activity source also sets mIsFromBrowseActivity.
     */
    public Watermark getWaterMark() {
        Watermark wm;
        if(mFromActivity == ShareActivity.FROM_GALLERY_ACTIVITY){
            wm = null;
        }else{
            if(mFromActivity == ShareActivity.FROM_BROWSE_ACTIVITY){
                mIsFromBrowseActivity = true;
            }
            wm = WatermarkFactory.createWatermarkList().get(mAppConfig.getWaterMarkIndex());
        }
        return wm;
    }

    private int mFilterRotateDegree = 0;

    /**
     * Used by the mode view to change filters; applies the rotation read in onCreate so every
     * filter is rotated the same way.
     */
    public void setFilter(Filter filter) {
        mFilterView.setFilter(filter, mFilterRotateDegree);
        Log.d("luyizhou", "Pre Editor FilterRotate 2:" + mFilterRotateDegree);
    }

    private Runnable hideSaveToastRunnable;

    /**
     * Slides the save text up 100 dp into place while fading in over 150 ms. Removing the pending
     * hide before posting it again restarts the one-second display for repeated calls instead of
     * stacking hides.
     */
    public void showSaveToast() {
        findViewById(R.id.pre_edit_save_toast_text).setVisibility(View.VISIBLE);
        int distination = DensityUtil.dip2px(PreEditorActivity.this, 100F);
        Animation translateAnim = new TranslateAnimation(0, 0, distination, 0);
        Animation alphaAnim = new AlphaAnimation(0.1F, 1F);
        translateAnim.setDuration(ANIMATION_DELAY_TIME);
        alphaAnim.setDuration(ANIMATION_DELAY_TIME);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setFillEnabled(true);
        findViewById(R.id.pre_edit_save_toast_text).setAnimation(animationSet);
        animationSet.startNow();

        mHandler.removeCallbacks(hideSaveToastRunnable);
        mHandler.postDelayed(hideSaveToastRunnable, DISPLAY_DELAY_TIME);

        mHandler.sendEmptyMessageDelayed(4098, 500);
    }

    @Override
    protected void onResume() {
    	AppStartTrace.setLauncherActivityOnResumeTime("com.spring.makeup.editor.PreEditorActivity");
        ShareAds.loadAd(this);
       OnEvent_2_20_B.onEventWithoutArgs(getApplicationContext(),"preedit_onresume");
        // The beautify state is reset and put in editor mode on every resume, before the filter
        // view resumes.
        BeautyUtil.beautifyUnInit();
        BeautyUtil.beautifySetIsEditor(true);
        mFilterView.onResume();
        mModeView.resume();
        
        super.onResume();    
    }

    @Override
    protected void onPause() {
        // Public flag set on every pause for other classes to read.
        mIsPaused = true;
        mFilterView.onPause();
        mModeView.pause();
        super.onPause();
    }

    @Override
    public void onTouchCapture(float x, float y) {

    }

    @Override
    public void onTouchDown() {
        // A tap first closes open menus; only when none are visible does it toggle the brightness
        // seek bar.
        if (mModeView.isMenuVisible()) {
            mModeView.hideMenus();
        } else {
            mModeView.showOrHideBrightSeekbar();
        }
    }

    @Override
    public void onChangeFilter(int count) {
        // count is a relative step from the current adapter index: at index 4 a count of -1
        // selects index 3 with direction -1. A count of 0 also gives direction -1.
        int currIndex = mModeView.mFilterRecyclerAdapter.getCurrentIndex() + count;
        mModeView.setFilter(currIndex, ((count > 0) ? 1 : -1));
    }

    @Override
    public void onChangeFilterStrength(float diff, boolean increase) {
    }

    @Override
    public void onShowOriginalImg(boolean show) {
        // Lets the user compare with the unfiltered image while showing is true.
        if (show) {
            mFilterView.showOriginalImg();
        } else {
            mFilterView.showEffectImg();
        }
        
    }

    /**
     * Receives the saved file path and Uri on the UI thread, or two nulls when the storage check
     * fails.
     */
    interface saveDoneCallback {
        void saveDone(String path, Uri uri);
    }

    /**
     * Starts the save on a background job. Without storage permission it returns at once and the
     * callback never runs. In capture mode the callback is not called; the activity sets a result
     * and finishes instead.
     */
    public void savePicture(final saveDoneCallback callback) {

        if (!PermissionUtil.requestExternalStoragePermission(this)) {
            return;
        }

        Util.startBackgroundJob(this, new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                ArrayList<Uri> returnUriList = mAppConfig.getReturnUriList();
                Uri uri = null;
                // When the image is unmodified and was saved before, no file is written. The
                // callback then receives the path and Uri of that save.
                if (mFilterView.isModified() || mSavePath == null) {
                    // A failed storage check reports two nulls through the callback and skips
                    // writing.
                    if (!StorageUtil.checkStorage()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.saveDone(null, null);
                            }
                        });
                        return;
                    }
                    StorageUtil.ensureOSXCompatible();

                    // The default path is derived from the start time. For a capture intent every
                    // file-scheme return Uri replaces it, so the last such Uri in the list wins.
                    mSavePath = CameraUtil.createJpegPath(startTime);
                    if (isStartFromCaptureIntent && returnUriList != null && returnUriList.size() > 0) {
                        for (Uri returnUri : returnUriList) {
                            if (returnUri.getScheme().equals("file")) {
                                mSavePath = returnUri.getPath();
                            }
                        }
                    }

                    BlingEffect.SAVE_MASK = false; // don't save the mask png.
                    // Watermark index 0 passes null without calling getWaterMark; any other index
                    // uses getWaterMark, which still gives null for gallery photos.
                    Point size  = mFilterView.save(mSavePath, (mAppConfig.getWaterMarkIndex() == 0) ? null : getWaterMark());
                    BeautyUtil.beautifyUnInit();
                    BeautyUtil.beautifySetIsEditor(true);
                    // The EXIF orientation is read back from the written file and stored with the
                    // media store entry.
                    int rotation = ExifUtil.getOrientation(mSavePath);
                    try {
                        // A zero or negative size queues a save-failed toast and returns. No
                        // callback runs, and in capture mode no result is set.
                        if(size.x <=0 || size.y <=0){
                            Message msg = mHandler.obtainMessage();
                            msg.arg1 = R.string.save_failed_tips;
                            msg.arg2 = 0;
                            msg.what = MSG_SHOW_TOAST;
                            mHandler.sendMessage(msg);
                            return;
                        }
                        // The fifth argument is the pixel count: a 3000 by 4000 save passes
                        // 12,000,000.
                        uri = StorageUtil.insertImageToMediaStore(mSavePath, startTime,
                                rotation, size.x * size.y, null, getContentResolver());
                    } catch (IllegalArgumentException e) {
                        uri = null;
                    }
                    // The scan broadcast uses a file Uri, and that file Uri, not the media store
                    // Uri, becomes mSaveUri.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(mSavePath));
                    scanIntent.setData(contentUri);
                    sendBroadcast(scanIntent);
                    mSaveUri = contentUri;
                }
                // An unchanged image that was saved before skips the block above and reports the
                // earlier path and Uri.
                if (!isStartFromCaptureIntent) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            callback.saveDone(mSavePath, mSaveUri);
                        }
                    });
                } else {
                    // Wait for the saved file to appear before decoding it.
                    for (int attempt = 0; attempt < 10; attempt ++) {
                        // Checks up to ten times 100 ms apart, about one second in all, then
                        // decodes whether or not the file has appeared.
                        if (new File(mSavePath).exists()) {
                           break; 
                        } else {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Bitmap data = BitmapFactory.decodeFile(mSavePath);
                    // If decoding fails, the activity finishes without setting a result.
                    if (data == null) {
                        finishWithoutAnim();
                    } else {
                        boolean written = true;
                        // Only content-scheme targets are written here, as JPEG at quality 80;
                        // file-scheme targets already served as the save path. One failed target
                        // makes the whole result RESULT_CANCELED.
                        for (Uri targetUri : returnUriList) {
                            if (targetUri != null && targetUri.getScheme().equals("content") && data != null) {
                                OutputStream outputStream = null;
    
                                try {
                                    outputStream = getContentResolver().openOutputStream(targetUri);
                                    if (outputStream != null) {
                                        data.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                                    }
                                } catch (FileNotFoundException ex) {
                                    ex.printStackTrace();
                                    written = false;
                                } catch (SecurityException ex) {
                                    ex.printStackTrace();
                                    written = false;
                                } finally {
                                    // The stream is closed in finally even when opening or
                                    // compressing threw.
                                    CommonUtil.closeSilently(outputStream);
                                }
                            }
                        }
    
                        Intent intent = new Intent();
                        // The result is RESULT_OK even when the insert failed. In that case it has
                        // no data Uri and no send_path. A caller's target that could not be
                        // written gives RESULT_CANCELED.
                        if (uri != null) {
                            intent.setData(uri);
                            intent.putExtra("send_path",
                                    mSavePath);
                        }
                        setResult(written ? RESULT_OK : RESULT_CANCELED, intent);
                        // finish is posted through mHandler rather than called on the worker
                        // thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                finishWithoutAnim();
                            }
                        });
                    }
                }
            }
        } , mHandler);

        // Collects the current filter name, strengths, blur, vignette, save-origin value and
        // watermark index as strings; the watermark index goes in under two keys.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("filter_name", mFilterView.getFilter().getEnglishName());
        map.put("filter_strength", "" + mFilterView.getStrength());
        map.put("beauty_strength", "" + mFilterView.getBeauty());
        map.put("blur", "" + mFilterView.getBlur());
        map.put("vignette", "" + mFilterView.getVignette());
        map.put("save_origin", "" + mAppConfig.getSaveOriginImageValue());
        map.put("water_mark", "" + mAppConfig.getWaterMarkIndex());
        map.put("water_mark_index", "" + mAppConfig.getWaterMarkIndex());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fragments see every result first, before the request code is examined.
        onLifeFragmentOnActivityResult(requestCode, resultCode, data);
        // A null result for any request except filter management ends here. Request code 2 first
        // restores the mode view from the shop, then falls through to the base handling.
        if (data == null && requestCode != REQUEST_CODE_FILTER_MANAGE) {
            switch (requestCode) {
            case 2:
                mModeView.backFromShop();
                // falls through to the default handling
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
            return;
        }

        switch (requestCode) {
        
        case REQUEST_CODE_EDIT:
            if (mFilterView != null) {

                // Both outcomes mark the image modified, so the next savePicture writes a new file
                // instead of reusing mSavePath.
                if (resultCode == RESULT_OK) {
                    mFilterView.setModified(true);
                } else {
                    // A cancelled edit removes the media store row whose data column equals the
                    // saved file's path and clears mSaveUri.
                    if (mSaveUri != null) {
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?", new String[] {mSaveUri.getPath()});
                        mSaveUri = null;
                    }
                    mFilterView.setModified(true);
                }
            }
            break;
        case 2:
        case REQUEST_CODE_FILTER_MANAGE:
            // Null data can only reach here for REQUEST_CODE_FILTER_MANAGE. It restores the last
            // filter index from CameraConfig without scrolling and skips the delayed backFromShop.
            if (data == null) {
                mModeView.notfiyFilterWithoutScroll(
                        CameraConfig.getInstance(getApplicationContext()).getLastFilterIndex(), 1);
                break;
            } else if (data.getBooleanExtra("filter_use", false)) {
                if (mModeView.mFilterListLayout.getVisibility() == View.GONE) {
                    mModeView.showFilterList();
                }
                // Scrolls to the position after all regular and favourite filters; with 30 filters
                // and 5 favourites that is position 35.
                mModeView.scrollFilterVeiw(FilterFactory.getFilters().size()
                        + FilterFactory.getFavoriteFilters().size());
            }
            // The shop restore runs 50 ms later, after the list changes above.
            mHandler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    mModeView.backFromShop();
                }
            }, 50);
            break;
        case REQUEST_CODE_SHARE:
            // data is non-null here because null data for this request returned earlier.
            int returnType = data.getIntExtra("shareActivityReturnType", ShareActivity.RETURN_TYPE_NONE);
            Log.v("returnType", "#" + returnType);
            switch (returnType) {
            // Home, camera, collage and filter shop returns pass the same return type back with
            // RESULT_OK and finish; the sticker return only sets mJumpToSticker.
            case ShareActivity.RETURN_TYPE_HOME: {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("shareActivityReturnType", ShareActivity.RETURN_TYPE_HOME);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
                break;
            case ShareActivity.RETURN_TYPE_CAMERA: {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("shareActivityReturnType", ShareActivity.RETURN_TYPE_CAMERA);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
                break;
            case ShareActivity.RETURN_TYPE_OPEN_STICKER: {
                Log.v("PreEditorActivity", "RETURN_TYPE_OPEN_STICKER");

                mJumpToSticker = true;
            }
                break;
            case ShareActivity.RETURN_TYPE_OPEN_COLLAGE: {
                Log.v("PreEditorActivity", "RETURN_TYPE_OPEN_COLLAGE");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("shareActivityReturnType", ShareActivity.RETURN_TYPE_OPEN_COLLAGE);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
                break;
            case ShareActivity.RETURN_TYPE_NEW_FILTER_SHOP: {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("shareActivityReturnType", ShareActivity.RETURN_TYPE_NEW_FILTER_SHOP);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
                break;
            default:
                break;
            }
            
            // A toback naming another class is passed on with RESULT_OK. Because this setResult
            // comes later, it replaces any result set by the switch above.
            if(data != null && data.hasExtra("toback") && !getClass().getCanonicalName().equals(data.getStringExtra("toback"))){
                //把finish信息传回给上一个界面
                Intent intent = new Intent();
                intent.putExtra("toback", data.getStringExtra("toback"));
                setResult(RESULT_OK, intent);
                finish();
            }
            
            break;
            
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Both views may be null when onCreate finished early for a missing Uri.
        if (mModeView != null) {
            mModeView.destroy();
        }
        if (mFilterView != null) {
            mFilterView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key release; the mode view can consume it, for example to close its
        // own panels, before the default back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mModeView.onBackClick()) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void clearAdView() {
        // Forwards to the mode view, which holds the ad views; it is null when onCreate finished
        // early.
        if (mModeView != null) {
            mModeView.clearAdView();
        }
        
    }
    
    @Override
    protected void onStart() {
    	AppStartTrace.setLauncherActivityOnStartTime("com.spring.makeup.editor.PreEditorActivity");
    	super.onStart();
    }
}
