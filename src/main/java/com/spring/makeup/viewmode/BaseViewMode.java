package com.spring.makeup.viewmode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.spring.ads.view.CircleImageView;
import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.spring.makeup.camera.CameraConfig;
import com.spring.makeup.camera.RotateImageView;
import com.ufotosoft.watermark.WatermarkListView;

/**
 * The overlay shared by the camera and the pre-editor (view_mode_base): top bar and its "more"
 * container, the shutter row with its left and right button containers, the panel container above
 * it, the beauty levels, the collage and watermark lists and the hint views. Every field is set
 * here, before a subclass builds its own controls on it.
 */
public class BaseViewMode {
    protected Activity activity;
    protected AppConfig config;
    protected CameraConfig preference;
    protected CameraConfig collageConfig;

    protected View rootView;
    protected ViewGroup topLayout;
    protected View topView;
    protected ViewGroup topMoreContainer;
    protected ViewGroup leftBtnContainer;
    protected ViewGroup rightBtnContainer;
    protected ViewGroup bottomContainer;
    protected View photoLayout;
    protected View collageLayout;

    /** The big button of the shutter row (id takePic): shutter in the camera, done in the pre-editor. */
    protected RotateImageView takePhotoButton;
    protected ImageView shareButton;
    protected View confirmButton;

    protected CircleImageView brightLeftBtn;
    protected RotateImageView delayBtn;
    protected LinearLayout mBeautifyLevelLayout;
    protected WatermarkListView watermarkListView;
    protected View moreListLayout;
    protected ImageView watermarkImage;

    public BaseViewMode(Activity activity) {
        this.activity = activity;
        config = AppConfig.getInstance();
        preference = CameraConfig.getInstance(activity.getApplicationContext());
        collageConfig = preference;

        rootView = View.inflate(activity, R.layout.view_mode_base, null);
        topLayout = (ViewGroup) rootView.findViewById(R.id.top_layout);
        topView = topLayout;
        topMoreContainer = (ViewGroup) rootView.findViewById(R.id.top_more_container);
        leftBtnContainer = (ViewGroup) rootView.findViewById(R.id.left_btn_container);
        rightBtnContainer = (ViewGroup) rootView.findViewById(R.id.right_btn_container);
        bottomContainer = (ViewGroup) rootView.findViewById(R.id.bottom_container);
        photoLayout = leftBtnContainer;
        collageLayout = rightBtnContainer;

        takePhotoButton = (RotateImageView) rootView.findViewById(R.id.takePic);
        shareButton = takePhotoButton;
        confirmButton = takePhotoButton;

        delayBtn = (RotateImageView) rootView.findViewById(R.id.capture_delay_image);
        mBeautifyLevelLayout = (LinearLayout) rootView.findViewById(R.id.beauty_level_ll);
        watermarkListView = (WatermarkListView) rootView.findViewById(R.id.watermark_list);
        moreListLayout = watermarkListView;
        watermarkImage = (ImageView) rootView.findViewById(R.id.watermark_image);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Shows (true) or hides (false) the camera's side buttons of the shutter row: the gallery
     * thumbnail on the left and the collage button on the right.
     */
    public void refreshBottomTabs(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        leftBtnContainer.setVisibility(visibility);
        rightBtnContainer.setVisibility(visibility);
    }

    /**
     * For a photo handed in by another app: the big button becomes the visible, enabled "done".
     */
    public void initFromOtherApp() {
        shareButton.setVisibility(View.VISIBLE);
        confirmButton.setEnabled(true);
    }

    /**
     * The overlay holds no ad view, so there is nothing to remove.
     */
    public void clearAdView() {
    }

    /**
     * True when the back press was used up here; the overlay itself has nothing to close.
     */
    public boolean onBackClick() {
        return false;
    }

    /**
     * The overlay keeps no registration of its own; subclasses release theirs.
     */
    public void destroy() {
    }
}
