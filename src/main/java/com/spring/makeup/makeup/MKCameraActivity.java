/*
 * Runs a makeup camera screen on top of the shared camera activity. It hides the collage,
 * beauty-level, filter and shuffle buttons, sets beauty strength to zero and adds a help-tip
 * button that opens a guide panel animated with scale and translation. A captured frame goes
 * either to the media store or to an app-private file, and is then passed, with the optional
 * makeup template name, to MakeupActivity for a result. Results from that editor or from the
 * gallery may carry a "toback" class name, which decides whether this screen stays or forwards the
 * name to its caller and finishes.
 */
package com.spring.makeup.makeup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.config.ShareConstant;
import com.spring.makeup.R;
import com.spring.makeup.camera.CameraActivity;
import com.spring.onevent.OnEvent_2_40;
import com.spring.util.CameraUtil;
import com.spring.util.ClickUtil;
import com.spring.util.CommonUtil;
import com.spring.util.DensityUtil;
import com.spring.util.StorageUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;

import java.io.File;

/**
 * 美妆相机
 */
public class MKCameraActivity extends CameraActivity {
    private ImageView mTipImage;
    private View mGuideView;
    private RelativeLayout mGuideContextLayout;
    private RelativeLayout rl_panel;
    /**
     * Holds the most recently started guide animation; each startScaleAnim call replaces it
     * without cancelling the one before.
     */
    public ObjectAnimator mPushAnim = null;
    /**
     * Public so MKCameraViewMode.gotoGallery can use it; onActivityResult treats it the same as
     * the makeup-editor request.
     */
    public static final int MKCAMERA_TO_GALLERY_REQ_CODE = 0x1202;

    private static final int MKCAMERA_TO_MAKEUPACT_REQ_CODE = 0x1201;
    /**
     * Stays null unless the launching intent has "makeup_resfolder_name"; it is forwarded to the
     * editor and the gallery only when non-empty.
     */
    public String mMakeupTemplateName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch timestamp is recorded before super.onCreate, so the base-class setup is timed
        // after it.
        AppStartTrace.setLauncherActivityOnCreateTime(
                "com.spring.makeup.makeup.MKCameraActivity");
        super.onCreate(savedInstanceState);
        // Uses mModeView and the inflated layout, so it has to follow super.onCreate.
        initCameraView();
    }

    @Override
    public void initControls() {
        super.initControls();
        // Runs after the base controls are set up, so beauty strength ends at 0 whatever the base
        // chose.
        mFilterView.setBeauty(0f);

        if (getIntent().hasExtra("makeup_resfolder_name")) {
            mMakeupTemplateName = getIntent().getStringExtra("makeup_resfolder_name");
        }
    }

    @Override
    protected void onCameraSetup() {

    }

    private void initCameraView() {
        //    隐藏画中画、美颜等级、滤镜和随机按钮
        mModeView.mCollageBtn.setVisibility(View.GONE);
        mModeView.mBeautifyLevelBtn.setVisibility(View.GONE);
        mModeView.mFilterBtn.setVisibility(View.GONE);
        mModeView.mShuffleBtn.setVisibility(View.GONE);

        // Inflating with rl_panel but without attaching gives the view a parent for its params;
        // the MATCH_PARENT params set next replace them before the manual addView.
        rl_panel = (RelativeLayout) findViewById(R.id.rl_panel);
        final RelativeLayout tips_dialog = (RelativeLayout) getLayoutInflater ().inflate(R.layout.mkcamera_tips
                , rl_panel, false);
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        tips_dialog.setLayoutParams(layout_params);
        rl_panel.addView(tips_dialog);

        // The help-tip icon is built in code and pinned to rl_panel's bottom-right corner, 25dp up
        // and 10dp in.
        mTipImage = new ImageView(this);
        mTipImage.setImageResource (R.drawable.mkcamera_help_tip_selector);
        RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        image_params.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
        image_params.addRule (RelativeLayout.ALIGN_PARENT_RIGHT);
        image_params.bottomMargin = DensityUtil.dip2px(this, 25);
        image_params.rightMargin = DensityUtil.dip2px(this,10);
        rl_panel.addView(mTipImage, image_params);

        // mGuideView's visibility marks the guide as open; mGuideContextLayout is the inner panel
        // that startScaleAnim scales and moves.
        mGuideView = findViewById(R.id.tip_dialog_guide);
        mGuideContextLayout = (RelativeLayout) findViewById(R.id.tip_dialog_camera_rl);
        mGuideView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the outer guide view closes the guide only while it is shown.
                if (mGuideView.getVisibility() == View.VISIBLE) {
                    startScaleAnim (false);
                }
            }
        });
        // The empty listener makes the panel consume its own taps, so they do not fall through to
        // the outer view and close the guide.
        mGuideContextLayout.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isClickable() ) {
                    // The guide is made visible before the zoom-in starts so the panel can be seen
                    // growing.
                    mGuideView.setVisibility(View.VISIBLE);
                    startScaleAnim (true);
                }
            }
        });
        findViewById (R.id.dialog_tip_image_bottom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScaleAnim (false);
            }
        });

        // The guide opens without animation while this preference is true, and the flag is cleared
        // so later launches skip it.
        if (mConfig.getPreferenceBooleanValue("mkcamera_guide_first")) {
            mGuideView.setVisibility(View.VISIBLE);
            mConfig.setPreferenceValue("mkcamera_guide_first", false);
        }
    }

    /**
     * START ScaleAnimation
     * @param isZoomIn
     */
    public void startScaleAnim (final boolean isZoomIn) {
        // Worked example at density 3 on a 1080x1920 screen: startX = 540 - 60 - 30 = 450 px and
        // startY = 960 - 60 - 333 - 30 = 537 px. Positive offsets shift the panel right and down,
        // toward the help-tip corner.
        int startX = mConfig.mScreenW / 2 - DensityUtil.dip2px(this, 20) - DensityUtil.dip2px(this,10);
        int startY = mConfig.mScreenH / 2 - DensityUtil.dip2px(this, 20) - DensityUtil.dip2px(this,111) - DensityUtil.dip2px(this,10);

        float startScale = 1;
        float endScale = 0;
        // Zoom-in grows the panel from scale 0 at that offset to full size at its place; zoom-out
        // runs the same path in reverse.
        if (isZoomIn) {
            startScale = 0;
            endScale = 1;
        }

        int startTransX = 0;
        int startTransY = 0;
        int endTransX = 0;
        int endTransY = 0;

        if (isZoomIn) {
            startTransX = startX;
            startTransY = startY;
            endTransX = 0;
            endTransY = 0;
        } else {
            startTransX = 0;
            startTransY = 0;
            endTransX = startX;
            endTransY = startY;
        }

        PropertyValuesHolder scaleXSaleAnim = PropertyValuesHolder.ofFloat ("scaleX", startScale, endScale);
        PropertyValuesHolder scaleYSaleAnim = PropertyValuesHolder.ofFloat ("scaleY", startScale, endScale);
        PropertyValuesHolder translationXAnim = PropertyValuesHolder.ofFloat ("translationX", startTransX, endTransX);
        PropertyValuesHolder translationYAnim = PropertyValuesHolder.ofFloat ("translationY", startTransY, endTransY);
        mPushAnim = ObjectAnimator.ofPropertyValuesHolder(mGuideContextLayout, scaleXSaleAnim, scaleYSaleAnim, translationXAnim, translationYAnim);

        mPushAnim.setDuration(500);
        mPushAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart (Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the zoom-out hides the guide, and only once its 500 ms run ends, so the
                // outer view stays visible and takes taps until then.
                if (!isZoomIn) {
                    mGuideView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel (Animator animator) {

            }

            @Override
            public void onAnimationRepeat (Animator animator) {

            }
        });

        mPushAnim.start();
    }

    @Override
    protected void createModeView() {
        // Swaps in the makeup view mode, which MKCameraViewMode relies on when it casts mActivity
        // to MKCameraActivity.
        mModeView = new MKCameraViewMode(this, mFilterView);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open guide and leaves the screen only when the guide is gone.
        if (mGuideView.getVisibility() == View.VISIBLE) {
            startScaleAnim (false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void gotoPreEditor(final Uri uri, final String path) {
        OnEvent_2_40.onEventWithoutArgs(
                getApplicationContext(), "beautyCamera_capture_click");
        // Mirroring applies only to the front camera and then follows the mirror setting.
        boolean mirror = cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT ?
                mConfig.getMirrorValue() : false;
        Intent intent = new Intent(this, MakeupActivity.class);
        intent.setData(uri);
        // Crop is requested when the device was held at 90 or 270 degrees.
        intent.putExtra("crop", mDeviceOrientation == 90 || mDeviceOrientation == 270);
        intent.putExtra("path", path);
        intent.putExtra("share_from_activity", ShareConstant.FROM_CAMERA_ACTIVITY);
        intent.putExtra("mirror", mirror);
        if (!TextUtils.isEmpty(mMakeupTemplateName)) {
            intent.putExtra("makeup_resfolder_name", mMakeupTemplateName);
        }
        startActivityForResult(intent, MKCAMERA_TO_MAKEUPACT_REQ_CODE);
    }

    @Override
    protected void onCaptureStarted() {

    }

    @Override
    public void onChangeFilter(int count) {

    }

    @Override
    public void onChangeFilterStrength(float diff, boolean increase) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case MKCAMERA_TO_MAKEUPACT_REQ_CODE:
            case MKCAMERA_TO_GALLERY_REQ_CODE : {
                // If "toback" names this class the screen stays; any other name is passed up to
                // the caller with RESULT_OK and this screen finishes.
                if (null != data && data.hasExtra("toback") ) {
                    if (getClass().getCanonicalName().equals(data.getStringExtra("toback"))) {
                        ;
                    } else {
                        Intent intent = new Intent ();
                        intent.putExtra("toback", data.getStringExtra("toback"));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void saveCapturedImage(final byte[] data) {
        Uri uri = null;
        String filePath = null;
        long dateTaken;
        // With origin saving on, the frame goes to the media store under a timestamped path; if
        // that fails a toast is shown and uri stays null, yet the editor is still opened.
        if (cameraConfig.getSaveOriginImageValue()) {
            dateTaken = System.currentTimeMillis();
            filePath = CameraUtil.createJpegPath(dateTaken);
            StorageUtil.ensureOSXCompatible();
            try {
                uri = StorageUtil.addImage(getContentResolver(), filePath, dateTaken, null, data, 0, 0);
            } catch (Exception e) {
                ToastUtil.showShortToast(mConfig.appContext, R.string.file_save_failed);
            }
        } else {
            // Otherwise the frame is written to app files named by mClgIndex; for index 0 that is
            // files/0.jpg, replaced on each capture with the same index.
            filePath = getFilesDir().getAbsolutePath() + "/" + mClgIndex + ".jpg";
            CommonUtil.dumpToFile(data, filePath);
            uri = Uri.fromFile(new File(filePath));
        }

        // The capture is counted before the editor opens.
        Util.CountCapture(getApplicationContext());
        gotoPreEditor(uri, filePath);
    }

    @Override
    protected void onResume () {
        // As in onCreate, the timestamp is taken before the super call.
        AppStartTrace.setLauncherActivityOnResumeTime(
                "com.spring.makeup.makeup.MKCameraActivity");
        super.onResume();
    }
    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(
                "com.spring.makeup.makeup.MKCameraActivity");
        super.onStart();
    }

}
