/*
 * Runs the camera screen and the whole capture path. onResume opens the camera device and sends
 * its frames into mFilterView, and onPause closes the device and stores the selected filter. A
 * shot goes from focusAndCapture through the self-timer to capture, which focuses and takes the
 * picture. onPictureCaptured then either collects collage cells, hands the JPEG to the fast-selfie
 * saver, or saves it and opens the pre-editor. isTakingPic and mPause guard against overlapping or
 * late captures. onActivityResult passes results back up the activity chain or reacts to what the
 * share and editor screens ask for.
 */
package com.spring.makeup.camera;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.spring.collage.Collage;
import com.spring.config.CameraConstant;
import com.spring.filter.Filter;
import com.spring.filter.FilterView;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.GalleryCollageActivity;
import com.spring.makeup.R;
import com.spring.makeup.camera.device.CameraDevice;
import com.spring.makeup.editor.PreEditorActivity;
import com.spring.makeup.setting.FastSelfieMode;
import com.spring.share.ShareActivity;
import com.spring.util.CameraUtil;
import com.spring.util.CommonUtil;
import com.spring.util.StorageUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * The camera screen (route "camera"): the preview of the camera device on the filter view, the
 * controls of {@link CameraViewNewMode} over it, capture by the shutter, a tap (touch capture) or
 * the self-timer, then the photo saved and opened in the pre-editor, or saved at once in
 * fast-selfie mode. Started for ACTION_IMAGE_CAPTURE it hands the photo back to the caller.
 */
public class CameraActivity extends BaseActivity implements TouchControlView.TouchControlListener {
    /**
     * The preference keys below are read and written through mConfig and persist between launches.
     */
    private static final String KEY_CAMERA_FACING = "camera_facing";
    private static final String KEY_FLASH_MODE_INDEX = "camera_flash_mode_index";
    private static final String KEY_FAST_SELFIE = "setting_fast_selfie";
    /** Sent by the view mode when the preview has taken its new ratio. */
    static final int MSG_RATIO_TRANSITION_DONE = 32770;
    /**
     * These request codes are handled alongside the pre-editor's code in onActivityResult.
     */
    static final int REQUEST_SETTING = 5;
    static final int REQUEST_EVENT = 1;
    static final int REQUEST_GALLERY = 11;

    /**
     * This starts as true and is cleared only in onResume, so no capture can begin before the
     * screen is resumed.
     */
    public boolean mPause = true;
    public FilterView mFilterView;
    public int mFlashModeIndex = 0;
    public int mCameraFacing = CameraInfo.CAMERA_FACING_BACK;
    public DelayCapture mDelayCapture;
    public DelayTimerView mDelayTimerView;
    /**
     * This is true when another app started this screen with ACTION_IMAGE_CAPTURE. In that case
     * the photo goes back to the caller instead of the album thumbnail and fast selfie.
     */
    public boolean isStartFromCaptureIntent = false;
    public boolean isFromWeb = false;
    public ContentResolver mContentResolver;
    public Collage mCollage;
    /**
     * This is the collage cell the next shot fills. It is also the name of the file the shot is
     * written to in the app's files directory.
     */
    public int mClgIndex = 0;
    public boolean mClgReplace = false;
    public IsometricView mIsometricView;
    public View mRatioTransView;
    public PreviewLayoutManager mPreviewLayoutManager;
    /**
     * This is set when a shot begins and cleared when it is done, so a second shot cannot start
     * over the first.
     */
    public boolean isTakingPic = false;
    public View mRlBlingTip;
    public Runnable hideBlingTipRunnable;
    public CameraViewNewMode mModeView;
    public CameraConfig cameraConfig;
    /** Facing of the camera that is open. */
    public int cameraType = CameraInfo.CAMERA_FACING_BACK;
    /** Device rotation rounded to 0, 90, 180 or 270. */
    public int mDeviceOrientation = 0;

    private CameraDevice mCameraDevice;
    /**
     * This is true from the start of doSwitchCamera until the new camera's first preview frame
     * arrives.
     */
    private boolean mSwitchingCamera = false;
    /**
     * This records whether the current touch only closed a menu, so that the same touch does not
     * also take a picture.
     */
    private boolean mMenuClosedByTouch = false;
    private FastSelfieMode mFastSelfieMode;
    private OrientationEventListener mOrientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        mContentResolver = getContentResolver();
        cameraConfig = CameraConfig.getInstance(getApplicationContext());

        Intent intent = getIntent();
        // For a capture intent the caller's EXTRA_OUTPUT, if it gave one, becomes the return
        // target. Otherwise the list stays null.
        isStartFromCaptureIntent = MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        ArrayList<Uri> returnUris = null;
        if (isStartFromCaptureIntent) {
            returnUris = new ArrayList<>();
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                returnUris.add(output);
            }
        }
        mConfig.setReturnUriList(returnUris);

        // Restores the camera facing and flash choice from the last session. The defaults are the
        // back camera and flash index 0.
        mCameraFacing = mConfig.getPreferenceValue(KEY_CAMERA_FACING, CameraInfo.CAMERA_FACING_BACK);
        mFlashModeIndex = mConfig.getPreferenceValue(KEY_FLASH_MODE_INDEX, 0);

        initControls();
        createModeView();
        RelativeLayout panel = (RelativeLayout) findViewById(R.id.rl_panel);
        // The mode view's controls fill the panel over the preview.
        panel.addView(mModeView.getRootView(), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Finds the preview and its layers and makes the timer, the touch layer and the fast-selfie
     * saver.
     */
    public void initControls() {
        mFilterView = (FilterView) findViewById(R.id.camera_filter_view);
        mPreviewLayoutManager = new PreviewLayoutManager(mFilterView);
        mIsometricView = (IsometricView) findViewById(R.id.camera_isometric_view);
        mRatioTransView = findViewById(R.id.camera_ratio_trans_view);
        mRlBlingTip = findViewById(R.id.rl_bling_tip);
        hideBlingTipRunnable = new Runnable() {
            @Override
            public void run() {
                mRlBlingTip.setVisibility(View.GONE);
            }
        };
        mDelayTimerView = (DelayTimerView) findViewById(R.id.delay_timer_view);
        mDelayCapture = new DelayCapture();

        TouchControlView touchControl = (TouchControlView) findViewById(R.id.camera_touch_controller);
        touchControl.enableFilterStrengthAdjust(true);
        touchControl.setTouchControlListener(this);

        // The fast-selfie saver ends the shot itself. On success it also refreshes the gallery
        // thumbnail. On failure it switches to the UI thread before onCaptureDone touches the
        // buttons.
        mFastSelfieMode = new FastSelfieMode(this, mHandler, mFilterView) {
            @Override
            protected void onPictureSaved() {
                onCaptureDone();
                updateLastThumbnail();
            }

            @Override
            protected void onSaveFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCaptureDone();
                    }
                });
            }
        };

        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Readings taken while the device lies flat have no direction and are ignored.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounds the reading to the nearest quarter turn. For example, 44 becomes 0, 46
                // becomes 90, and 350 becomes 395 / 90 * 90 = 360, which % 360 turns into 0.
                int rounded = ((orientation + 45) / 90 * 90) % 360;
                // The controls are rotated only when the rounded value changes, not on every
                // sensor reading.
                if (rounded != mDeviceOrientation) {
                    mDeviceOrientation = rounded;
                    if (mModeView != null) {
                        mModeView.updateRotationUI(rounded);
                    }
                }
            }
        };
    }

    protected void createModeView() {
        mModeView = new CameraViewNewMode(this, mFilterView);
    }

    /**
     * The camera is open: the stored beauty level goes to the preview and the flash icon follows
     * the camera.
     */
    protected void onCameraSetup() {
        // A stored level from 0 to 4 becomes a preview strength from 0 to 1. The default level 2
        // gives 0.5.
        mFilterView.setBeauty(cameraConfig.getBeautyLevel() * 0.25f);
        mModeView.refreshFlashIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
        // The listener is enabled only when the device has a sensor it can use.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
        // openCamera calls onCameraSetup, which uses mModeView, so the mode view must already
        // exist from onCreate.
        openCamera();
        mModeView.resume();
        updateLastThumbnail();
    }

    @Override
    protected void onPause() {
        mPause = true;
        mOrientationListener.disable();
        // The timer is cancelled before the camera closes, so a countdown cannot fire a capture on
        // a released device.
        mDelayCapture.cancel();
        mDelayTimerView.hide();
        closeCamera();
        // The filter index is stored before mModeView.pause runs, and the next launch reads it
        // back.
        cameraConfig.setLastFilterIndex(mModeView.mFilterRecyclerAdapter.getCurrentIndex());
        mModeView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mModeView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The mode view handles the back press first and returns true when it has used it.
        if (mModeView.onBackClick()) {
            return;
        }
        super.onBackPressed();
    }

    private void openCamera() {
        mCameraDevice = CameraDevice.open(mCameraFacing);
        // cameraType tracks the camera that is actually open. It feeds the pre-editor's mirror and
        // camera-id extras.
        cameraType = mCameraFacing;
        // Only flash index 1 means "on". Any other index opens the camera with the flash off.
        mCameraDevice.setFlashMode(mFlashModeIndex == 1 ? "on" : "off");
        mCameraDevice.startPreview(new CameraDevice.PreviewCallback() {
            @Override
            public void onPreviewFrame(Bitmap frame) {
                // The first frame after a switch clears the switching flag, which re-enables
                // switching.
                mFilterView.mFilterView.setImageBitmap(frame);
                mSwitchingCamera = false;
            }
        });
        onCameraSetup();
    }

    private void closeCamera() {
        // The device reference is cleared here, so focusAndCapture and capture refuse to run until
        // the camera is opened again.
        if (mCameraDevice != null) {
            mCameraDevice.stopPreview();
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }

    public boolean isSwitchingCamera() {
        return mSwitchingCamera;
    }

    public boolean getFastSelfieValue() {
        return mConfig.getPreferenceBooleanValue(KEY_FAST_SELFIE, false);
    }

    /**
     * The rotation the filter is drawn with on the captured photo.
     */
    public int getFilterRotateDegree() {
        return mDeviceOrientation;
    }

    /**
     * Flash of the back camera, or the front fill light, "on" or "off"; the choice is kept.
     */
    public void setFlashMode(String mode) {
        // The stored value is mFlashModeIndex as it stands at the call, while the mode string goes
        // only to the device. The screen fill light is turned off in either case.
        mConfig.setPreferenceValue(KEY_FLASH_MODE_INDEX, mFlashModeIndex);
        setScreenFillLight(false);
        if (mCameraDevice != null) {
            mCameraDevice.setFlashMode(mode);
        }
    }

    /**
     * Front fill light on phones without a front flash: the screen lights up at full brightness.
     */
    public void setJ7() {
        // This stores the flash index, raises the screen to full brightness, and turns the device
        // flash on.
        mConfig.setPreferenceValue(KEY_FLASH_MODE_INDEX, mFlashModeIndex);
        setScreenFillLight(true);
        if (mCameraDevice != null) {
            mCameraDevice.setFlashMode("on");
        }
    }

    private void setScreenFillLight(boolean on) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE returns the window to the system's brightness.
        params.screenBrightness = on ? 1f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(params);
    }

    /**
     * Opens the other camera; the choice is kept. Until its first frame arrives the camera counts
     * as switching.
     */
    public void doSwitchCamera() {
        // Switching is ignored when there is only one camera or when a switch is still waiting for
        // its first frame.
        if (Camera.getNumberOfCameras() < 2 || mSwitchingCamera) {
            return;
        }
        mSwitchingCamera = true;
        closeCamera();
        // The facing toggles between back and front and is stored, so the next launch opens the
        // same camera.
        mCameraFacing = mCameraFacing == CameraInfo.CAMERA_FACING_BACK
                ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
        mConfig.setPreferenceValue(KEY_CAMERA_FACING, mCameraFacing);
        openCamera();
    }

    /**
     * Runs the self-timer when one is set, then focuses and takes the picture.
     */
    public void focusAndCapture() {
        // A request is ignored while a shot is running, while paused, with no open camera, or
        // while a countdown is already running.
        if (isTakingPic || mPause || mCameraDevice == null || mDelayCapture.isDelayCapturing()) {
            return;
        }
        mDelayCapture.start(new DelayCapture.DelayCaptureListener() {
            @Override
            public void onTick(int secondsLeft) {
                // Each tick shows the remaining seconds. When the countdown ends the timer view is
                // hidden before the shot is taken.
                mDelayTimerView.showSeconds(secondsLeft);
            }

            @Override
            public void onDelayDone() {
                mDelayTimerView.hide();
                capture();
            }
        });
    }

    private void capture() {
        if (mCameraDevice == null) {
            return;
        }
        // This flag is set before autofocus so that taps during focusing cannot start another
        // shot.
        isTakingPic = true;
        onCaptureStarted();
        // The device is held in a local variable so that the focus and picture callbacks use the
        // camera that started the shot, even if mCameraDevice is replaced or cleared in the
        // meantime.
        final CameraDevice device = mCameraDevice;
        device.autoFocus(new Runnable() {
            @Override
            public void run() {
                device.takePicture(new CameraDevice.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] jpeg) {
                        onPictureCaptured(jpeg);
                    }
                });
            }
        });
    }

    private void onPictureCaptured(byte[] jpeg) {
        // Only a collage with more than one cell collects several shots. A single-cell layout
        // saves each shot directly.
        if (mCollage != null && mCollage.getCellsCount() > 1) {
            jpeg = fillCell(jpeg);
            // A null result means more cells are left. fillCell has already called onCaptureDone,
            // so the user can take the next shot.
            if (jpeg == null) {
                return;
            }
        }
        // Fast selfie does not apply to a capture intent, because that intent's answer comes from
        // the pre-editor's result. Without a collage the aspect is 0.75, which is 3:4.
        if (getFastSelfieValue() && !isStartFromCaptureIntent) {
            float aspect = mCollage != null ? (float) mCollage.getAspectRatio() : 0.75f;
            mFastSelfieMode.savePicture(jpeg, aspect);
        } else {
            saveCapturedImage(jpeg);
            // In this branch the flag is cleared once the pre-editor has been started. In the
            // fast-selfie branch onCaptureDone clears it.
            isTakingPic = false;
        }
    }

    /**
     * Keeps the shot as the current cell of the layout and moves on to the next cell; after the
     * last cell, the shots joined into the layout as a JPEG (null until then).
     */
    private byte[] fillCell(byte[] jpeg) {
        // Cells are stored as files named by index. For example, a 3-cell layout writes 0.jpg,
        // 1.jpg and 2.jpg.
        CommonUtil.dumpToFile(jpeg, getFilesDir().getAbsolutePath() + "/" + mClgIndex + ".jpg");
        boolean last = mClgIndex == mCollage.getCellsCount() - 1;
        // The index wraps to 0 after the last cell, so the next collage starts again from its
        // first cell.
        mClgIndex = last ? 0 : mClgIndex + 1;
        mModeView.selectCollage(mCollage, false);
        if (!last) {
            onCaptureDone();
            return null;
        }
        ArrayList<String> cells = new ArrayList<>();
        // All cell files are read back in index order to build the layout.
        for (int i = 0; i < mCollage.getCellsCount(); i++) {
            cells.add(getFilesDir().getAbsolutePath() + "/" + i + ".jpg");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The joined layout is re-encoded as a JPEG at quality 95 and continues through the same
        // path as a single shot.
        mCollage.createCollage(cells, GalleryCollageActivity.COLLAGE_WIDTH).compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private void onCaptureDone() {
        isTakingPic = false;
        mModeView.enableAllButton();
        mModeView.setTakePhotoButtonStatus(true);
    }

    protected void onCaptureStarted() {
        mModeView.disEnableAllButton();
    }

    /**
     * Writes the captured JPEG (to the album when the original is to be kept, else to the app's
     * files) and opens it in the pre-editor.
     */
    protected void saveCapturedImage(byte[] data) {
        Uri uri = null;
        String filePath;
        // If the original is to be kept, the photo goes to the media store. If that write fails, a
        // toast is shown and uri stays null, so no thumbnail is set, but the pre-editor still
        // opens with the path.
        if (cameraConfig.getSaveOriginImageValue()) {
            long dateTaken = System.currentTimeMillis();
            filePath = CameraUtil.createJpegPath(dateTaken);
            StorageUtil.ensureOSXCompatible();
            try {
                uri = StorageUtil.addImage(getContentResolver(), filePath, dateTaken, null, data, 0, 0);
            } catch (Exception e) {
                ToastUtil.showShortToast(mConfig.appContext, R.string.file_save_failed);
            }
        } else {
            // If the original is not kept, the photo is written to the same index-named file in
            // the app's files directory that collage cells use.
            filePath = getFilesDir().getAbsolutePath() + "/" + mClgIndex + ".jpg";
            CommonUtil.dumpToFile(data, filePath);
            uri = Uri.fromFile(new File(filePath));
        }
        if (uri != null) {
            // The full JPEG is decoded to make the thumbnail for the gallery button.
            mModeView.setLastPictureThumb(uri, BitmapFactory.decodeByteArray(data, 0, data.length));
        }
        Util.CountCapture(getApplicationContext());
        gotoPreEditor(uri, filePath);
    }

    /**
     * Opens the pre-editor on the photo with the capture's filter and effects.
     */
    public void gotoPreEditor(Uri uri, String path) {
        Intent intent = new Intent(this, PreEditorActivity.class);
        intent.setData(uri);
        Filter filter = mFilterView.getFilter();
        // Without a filter the pre-editor gets no filter extra.
        if (filter != null) {
            intent.putExtra(PreEditorActivity.INTENT_EXTRA_FILTER, filter.getPath());
        }
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_STRENGTH, mFilterView.getStrength());
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_BLUR, mFilterView.getBlur());
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_VIGNETTE, mFilterView.getVignette());
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_BEAUTY, mFilterView.getBeauty());
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_BRIGHTNESS, mFilterView.getBrightness());
        // The photo is mirrored only when the front camera took it and the mirror setting is on.
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_MIRROR,
                cameraType == CameraInfo.CAMERA_FACING_FRONT && mConfig.getMirrorValue());
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_CAMID, cameraType);
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_DEVROTATE, mDeviceOrientation);
        // The filter angle is the rounded device orientation, the same value as the device
        // rotation extra.
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_FILTER_DEGREE, getFilterRotateDegree());
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_START_MODE, isStartFromCaptureIntent);
        intent.putExtra(PreEditorActivity.INTENT_EXTRA_SETTING_OPENEFFECT,
                mConfig.getPreferenceBooleanValue(PreEditorActivity.INTENT_EXTRA_SETTING_OPENEFFECT, true));
        if (mCollage != null) {
            intent.putExtra(PreEditorActivity.INTENT_EXTRA_ASPECT, (float) mCollage.getAspectRatio());
        }
        intent.putExtra("isFromCamera", true);
        // The pre-editor's answer comes back in onActivityResult under REQUEST_CODE_PREEDIT.
        startActivityForResult(intent, CameraConstant.REQUEST_CODE_PREEDIT);
    }

    /**
     * Shows the newest photo of the album on the gallery button, or its placeholder.
     */
    private void updateLastThumbnail() {
        // A capture intent shows no album thumbnail.
        if (isStartFromCaptureIntent) {
            return;
        }
        Uri uri = null;
        Bitmap bitmap = null;
        Cursor cursor = null;
        try {
            // The newest image by DATE_TAKEN comes first, and only that row is read. Column 0 is
            // the id and column 1 is the file path.
            cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                    null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The image is decoded at a quarter of its size on each side. For example,
                // 4000x3000 becomes 1000x750.
                options.inSampleSize = 4;
                bitmap = BitmapFactory.decodeFile(cursor.getString(1), options);
            }
        } catch (RuntimeException e) {
            uri = null;
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (uri != null && bitmap != null) {
            mModeView.setLastPictureThumb(uri, bitmap);
        }
    }

    @Override
    public void onTouchCapture(float x, float y) {
        // If a touch only closed a menu, it does not take a picture, and a touch captures only
        // when the touch-capture setting is on.
        if (!mMenuClosedByTouch && cameraConfig.getIsTouchCapture()) {
            mModeView.takePicture();
        }
    }

    @Override
    public void onTouchDown() {
        // This is decided at touch down, before onTouchCapture runs for the same touch.
        mMenuClosedByTouch = mModeView.isMenuVisible();
        if (mMenuClosedByTouch) {
            mModeView.hideMenus();
        }
    }

    @Override
    public void onChangeFilter(int count) {
        // count can be negative. For example, current filter 5 with count -2 gives index 3 and
        // direction -1.
        int index = mModeView.mFilterRecyclerAdapter.getCurrentIndex() + count;
        mModeView.setFilter(index, count > 0 ? 1 : -1);
    }

    @Override
    public void onChangeFilterStrength(float diff, boolean increase) {
        float strength = mFilterView.getStrength() + (increase ? diff : -diff);
        // The strength stays between 0 and 1. For example, 0.95 plus 0.1 becomes 1.
        mFilterView.setStrength(Math.max(0f, Math.min(1f, strength)));
    }

    /**
     * The camera does not enable holding for the original, so this is never asked.
     */
    @Override
    public void onShowOriginalImg(boolean show) {
    }

    @Override
    protected void handleMessage(Message msg) {
        // When the new ratio has been applied, the cover view shown during the change is hidden.
        if (msg.what == MSG_RATIO_TRANSITION_DONE) {
            mRatioTransView.setVisibility(View.GONE);
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a capture intent, only a successful pre-edit answers the caller. If the pre-edit is
        // cancelled, the user stays on the camera.
        if (requestCode == CameraConstant.REQUEST_CODE_PREEDIT && isStartFromCaptureIntent) {
            // The pre-editor has written the photo where the caller asked; its result is the
            // answer to the capture intent.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
            return;
        }
        // The cases below all need extras, so a result without data is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case CameraConstant.REQUEST_CODE_PREEDIT:
            case REQUEST_GALLERY:
            case REQUEST_EVENT:
            case REQUEST_SETTING:
                // "toback" names the activity that the user should return to. If it is not this
                // one, the value is passed to this screen's caller and this screen finishes.
                if (data.hasExtra("toback")
                        && !getClass().getCanonicalName().equals(data.getStringExtra("toback"))) {
                    Intent intent = new Intent();
                    intent.putExtra("toback", data.getStringExtra("toback"));
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // The share screen's return type chooses among going home through the caller,
                // opening the collage list, or coming back from the filter shop.
                switch (data.getIntExtra(ShareActivity.KEY_RETURN_TYPE, ShareActivity.RETURN_TYPE_NONE)) {
                    case ShareActivity.RETURN_TYPE_HOME:
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                    case ShareActivity.RETURN_TYPE_OPEN_COLLAGE:
                        mModeView.showCollageList();
                        break;
                    case ShareActivity.RETURN_TYPE_NEW_FILTER_SHOP:
                        mModeView.backFromShop();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
