/*
 * Drives the camera screen's controls. It wires the top bar (flash, camera switch, home, more
 * menu), the capture button, the gallery thumbnail and the collage picker to the hosting
 * CameraActivity, and reads and writes that activity's fields (camera facing, flash mode index,
 * current collage, cell index) directly. Most button clicks go through one shared listener that
 * does the action and then reports a StatApi event if a stat name was set. The constructor builds
 * the views, the more list and the collage list, so later calls such as resume, selectCollage and
 * updateRotationUI expect those views to exist. Selecting a collage updates the indicator, the
 * isometric view and the preview ratio, and saves the collage's index.
 */
package com.spring.makeup.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cam001.filter.BlingEffect;
import com.spring.ads.view.CircleImageView;
import com.spring.collage.Collage;
import com.spring.collage.CollageFactory;
import com.spring.collage.CollageListItemView;
import com.spring.event.EventActivity;
import com.spring.filter.Filter;
import com.spring.filter.FilterCategory;
import com.spring.filter.FilterFactory;
import com.spring.filter.FilterSurface;
import com.spring.filter.FilterView;
import com.spring.makeup.R;
import com.spring.makeup.route.Router;
import com.spring.makeup.setting.SettingActivity;
import com.spring.makeup.thumbnail.ThumbnailController;
import com.spring.makeup.viewmode.CaptureBaseViewMode;
import com.spring.makeup.viewmode.CollageRecyclerAdapter;
import com.spring.makeup.viewmode.TopMoreListView;
import com.spring.onevent.OnEvent_2_33;
import com.spring.onevent.OnEvent_2_42;
import com.spring.onevent.OnEvent_2_70;
import com.spring.share.ShareActivity;
import com.spring.stat.StatApi;
import com.spring.update.UpdateUtil;
import com.spring.util.CommonConfig;
import com.spring.util.CommonUtil;
import com.spring.util.CompatibilityUtil;
import com.spring.util.DensityUtil;
import com.spring.util.ScreenSizeUtil;

import java.util.HashMap;
import java.util.List;

public class CameraViewNewMode extends CaptureBaseViewMode implements
		CollageFactory.CollageFactoryRefreshListener {
	// Indexes of the top more list items
	private static final int TOUCH_SCREEN = 0;
	private static final int DELAY_TIME = 1;
	private static final int SETTING = 2;

	/**
	 * Set by the collage list's onLockClick. resume() selects it again when unlockState and
	 * unlockType are both 1.
	 */
	protected Collage lastClickedCollage;
	// For RightMoreList
	private int[] mFlashFrontRes = { R.drawable.fill_light_off_selecor,
			R.drawable.fill_light_on_pressed };
	/**
	 * Flash icons for the back camera, with mFlashFrontRes above for the front camera. Both are
	 * indexed by mActivity.mFlashModeIndex, matching mSwitchValues (0 "off", 1 "on").
	 * setWhiteTheme rewrites their entries in place, so every later lookup uses the current theme.
	 */
	private int[] mFlashBackRes = { R.drawable.flash_close_selecor,
			R.drawable.flash_open_pressed };
	/**
	 * Starting icons for the three more-list buttons, in the order of the index constants above.
	 * initMoreListResource overwrites slots 0 and 1 from the saved config before the icons are
	 * applied.
	 */
	private int[] mMoreListRes = { R.drawable.touch_screen_selector,
			R.drawable.delay_time_close, R.drawable.setting_selector };
	/**
	 * Runs in parallel with mDelayTimeValues and mCaptureDelayRes. Index 0 means no delay, and 1,
	 * 2 and 3 mean 3, 5 and 10 seconds.
	 */
	public int[] mDelayTimeRes = { R.drawable.delay_time_close,
			R.drawable.delay_time_three, R.drawable.delay_time_five,
			R.drawable.delay_time_ten };

	/**
	 * Delay badge shown on delayBtn. Index 0 holds 0 instead of a drawable, for the no-delay
	 * state.
	 */
	public int[] mCaptureDelayRes = {0 , R.drawable.capture_delay_3 ,  R.drawable.capture_delay_5 , R.drawable.capture_delay_10};
	
	public int[] mMoreBtnRes = { R.drawable.camera_more_selector,
			R.drawable.camera_more_pressed };
	public int[] mEventBtnRes = { R.drawable.event_icon_selecor };
	private int[] mSwitchBtnRes = { R.drawable.camera_switch_selector };
	private int[] mHomeBtnRes = { R.drawable.ic_home_selector };
	public RotateImageView mFlashBtn, mSwitchBtn, mHomeBtn, mPhotoBtn,
			mMoreBtn, mCollageBtn, mShopBtn;
	/**
	 * Delay in seconds for each index. This value is stored in cameraConfig and passed to
	 * mDelayCapture.
	 */
	public int[] mDelayTimeValues = { 0, 3, 5, 10 };
	public int[] mTouchScreenRes = { R.drawable.touch_screen_selector,
			R.drawable.touch_screen_pressed };
	/**
	 * Strings for the off and on states. Index 0 or 1 is passed to setFlashMode and also used to
	 * pick the touch-capture hint.
	 */
	public String[] mSwitchValues = { "off", "on" };

	/**
	 * View ids of the more-list buttons. Position i here matches mMoreListRes[i] and imageBtn[i].
	 */
	private int[] mMoreIdRes = { R.id.touch_capter_image,
			R.id.delay_time_image, R.id.main_setting_image, };
	/**
	 * Filled in by initMoreList. updateRotationUI loops over it without null checks, so
	 * initMoreList must have run first.
	 */
	private RotateImageView[] imageBtn = new RotateImageView[mMoreListRes.length];
	public boolean isEvent = true;

	/**
	 * Shared click handler. Each case either returns or breaks early, or sets stat, which is
	 * reported once after the switch.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// getHandler returns null when rootView is not attached. In that case the more list's
			// auto-hide timer is not restarted.
			Handler handler = rootView.getHandler();
			String stat = null;
			switch (view.getId()) {
			case R.id.ctblur:
				// Ignored while the activity is paused, buttons are disabled or the camera is
				// switching.
				if (mActivity.mPause || buttonsDisabled
						|| mActivity.isSwitchingCamera()) {
					return;
				}
				// Restarts the three-second auto-hide, so the more list stays open while the user
				// works with it.
				if (handler != null) {
					handler.removeCallbacks(mTopMoreHideRunnable);
					handler.postDelayed(mTopMoreHideRunnable, 3000);
				}
				mActivity.mFilterView.getBlur();
				// Branches on the stored flag before it is flipped. Off means turn blur on (1.0)
				// with the open hint. On means set 0.0 with the close hint.
				if (!CommonConfig.getInstance(mActivity).getIsBlur()) {
					showProgressText(mActivity.getResources().getString(
							R.string.blur_hint_open), 25);
					mActivity.mFilterView.setBlur(1.0f);
					mBlurBtn.setImageResource(R.drawable.blur_pressed);
				} else {
					mActivity.mFilterView.setBlur(0.0f);
					mBlurBtn.setImageResource(R.drawable.blur_selector);
					showProgressText(mActivity.getResources().getString(
							R.string.blur_hint_close), 25);
				}
				// Flips the stored flag only after the view was updated from the old value.
				// Flipping earlier would invert both the icon and the blur level.
				CommonConfig.getInstance(mActivity).setIsBlur(
						CommonConfig.getInstance(mActivity).getIsBlur() ? false
								: true);
				stat = "camera_click_blur";
				OnEvent_2_70.onEventWithArgs(mActivity,
						"camerapage_option_click", "setting", "1");
				break;
			case R.id.ctvignette:
				if (mActivity.mPause || buttonsDisabled
						|| mActivity.isSwitchingCamera()) {
					return;
				}
				if (handler != null) {
					handler.removeCallbacks(mTopMoreHideRunnable);
					handler.postDelayed(mTopMoreHideRunnable, 3000);
				}
				mActivity.mFilterView.getVignette();
				// Same toggle pattern as blur, using the vignette flag, icons and hints.
				if (!CommonConfig.getInstance(mActivity).getIsVignette()) {
					showProgressText(mActivity.getResources().getString(
							R.string.vignette_hint_open), 25);
					mActivity.mFilterView.setVignette(1.0f);
					mVignetteBtn.setImageResource(R.drawable.vignette_pressed);
				} else {
					showProgressText(mActivity.getResources().getString(
							R.string.vignette_hint_close), 25);
					mActivity.mFilterView.setVignette(0.0f);
					mVignetteBtn
							.setImageResource(R.drawable.shade_corner_selector);
				}
				CommonConfig.getInstance(mActivity).setIsVignette(
						CommonConfig.getInstance(mActivity).getIsVignette() ? false
								: true);
				stat = "camera_click_vignette";
				OnEvent_2_70.onEventWithArgs(mActivity,
						"camerapage_option_click", "setting", "2");
				break;
			case R.id.takePic:
				// takePicture does nothing while a capture is in progress, but the capture events
				// below are still sent.
				takePicture();
				if (mActivity.getFastSelfieValue()) {
					OnEvent_2_33.onEventWithArgs(mActivity,
							"camera_click_capture_part2", "fastSelfie", "on");
				} else {
					OnEvent_2_33.onEventWithArgs(mActivity,
							"camera_click_capture_part2", "fastSelfie", "off");
				}
				OnEvent_2_70.onEventWithArgs(mActivity,
						"camerapage_option_click", "option", "capture");
				break;
			case R.id.camera_btn_shop:
				View shopNewTag = rootView.findViewById(R.id.tag_new_btn_shop);
				// The first click clears the new tag and records the feature as used. The
				// EventActivity result comes back under REQUEST_EVENT.
				if (shopNewTag.getVisibility() == View.VISIBLE) {
					shopNewTag.setVisibility(View.GONE);
					config.useFeature("shop_AAA_new");
				}
				Intent intent = new Intent(mActivity, EventActivity.class);
				mActivity.startActivityForResult(intent, CameraActivity.REQUEST_EVENT);
				stat = "camera_click_event";
				break;
			case R.id.camera_btn_flash:
				// Hides the bottom menus but keeps the shuffle button visible before the flash
				// mode changes.
				hideAllMenusExceptShuffle();
				// Passes the highest valid index (length - 1, which is 1) to nextIndexWrapped. The
				// new index picks the icon from the set for the current camera and the mode string
				// from mSwitchValues.
				mActivity.mFlashModeIndex = nextIndexWrapped(
						mActivity.mFlashModeIndex, mFlashFrontRes.length - 1);
				mFlashBtn
						.setImageResource(mActivity.mCameraFacing == CameraInfo.CAMERA_FACING_BACK ? mFlashBackRes[mActivity.mFlashModeIndex]
								: mFlashFrontRes[mActivity.mFlashModeIndex]);
				// When the front camera is on a device flagged by CompatibilityUtil and is being
				// turned on, setJ7 is called instead of setFlashMode.
				if (mActivity.mCameraFacing == CameraInfo.CAMERA_FACING_FRONT
						&& CompatibilityUtil.toAdaptationPhoneFrontFlash()
						&& mSwitchValues[mActivity.mFlashModeIndex].equals("on")) {
					mActivity.setJ7();
				} else {
					mActivity
							.setFlashMode(mSwitchValues[mActivity.mFlashModeIndex]);
				}
				OnEvent_2_70.onEventWithArgs(mActivity,
						"camerapage_option_click", "option", "flashbtn");
				stat = "camera_click_flash";
				break;
			case R.id.camera_btn_switch:
				// Switching is ignored while a delayed capture is counting down or another switch
				// is in progress.
				if (mActivity.mDelayCapture.isDelayCapturing()) {
					break;
				}
				hideAllMenusExceptShuffle();
				if (mActivity.isSwitchingCamera()) {
					break;
				}
				// flash icon of the camera that is switched to
				if (mActivity.mCameraFacing == CameraInfo.CAMERA_FACING_BACK) {
					mFlashBtn
							.setImageResource(mFlashFrontRes[mActivity.mFlashModeIndex]);
					mFlashBtn.setEnabled(true);
				} else {
					mFlashBtn
							.setImageResource(mFlashBackRes[config.isSupportFalsh ? mActivity.mFlashModeIndex
									: 0]);
					mFlashBtn.setEnabled(config.isSupportFalsh);
				}
				stat = "camera_click_switchcamera";
				mActivity.doSwitchCamera();
				OnEvent_2_70.onEventWithArgs(mActivity,
						"camerapage_option_click", "option", "switchcamera");
				break;
			case R.id.camera_more_image:
				// Toggles the more list. It also hides the new-point badge and stores false under
				// "camera_top_more".
				if (mTopMoreLayout.getVisibility() == View.VISIBLE) {
					hideTopMoreList();
				} else {
					showTopMoreList();
				}
				topLayout.findViewById(R.id.camera_top_more_new_point)
						.setVisibility(View.INVISIBLE);
				config.setPreferenceValue("camera_top_more", false);
				OnEvent_2_70.onEventWithArgs(mActivity,
						"camerapage_option_click", "option", "setting");
				stat = "camera_click_more";
				break;
			case R.id.ctphoto:
				hideAllMenusExceptShuffle();
				gotoGallery();
				OnEvent_2_70.onEventWithArgs(mActivity,
						"camerapage_option_click", "option", "gallery");
				stat = "camera_click_gallery";
				break;
			case R.id.camera_btn_collage:
				// If the collage list is showing, passes 0 to showAboveBottomView. Otherwise it
				// opens the list, marks the button selected and clears the first-use tag.
				if (mCollageRecyclerView.getVisibility() == View.VISIBLE) {
					showAboveBottomView(0);
				} else {
					showAboveBottomView(SHOW_COLLAGE_LIST);
					mCollageBtn.setSelected(true);
					View collageNewTag = rootView
							.findViewById(R.id.tag_new_btn_collage);
					if (collageNewTag.getVisibility() == View.VISIBLE) {
						collageNewTag.setVisibility(View.GONE);
						config.useFeature("collage_new");
					}
				}
				stat = "camera_click_collage";
				OnEvent_2_70.onEventWithArgs(mActivity,
						"camerapage_option_click", "option", "collage");
				break;
			default:
				break;
			}
			// stat stays null for cases that returned or broke early and for ids that have no
			// case.
			if (stat != null) {
				StatApi.onEvent(config.appContext, stat);
			}
		}
	};

	CameraConfig cameraConfig;
	public CameraActivity mActivity;

	/**
	 * After the base class setup, it prunes filters once on first update and then builds all
	 * controls through initCameraViewModeControl.
	 */
	public CameraViewNewMode(CameraActivity activity, FilterView filterView) {
		super(activity, filterView, 1);
		cameraConfig = CameraConfig.getInstance(activity
				.getApplicationContext());
		mActivity = activity;

		// On first update remove the art category and its filters
		if (UpdateUtil.isFirstUpdate(mActivity.getApplicationContext(),
				UpdateUtil.FILTERLIST)) {
			// New Filter and FilterCategory instances are used only as keys. contains and remove
			// depend on their equality with the stored instances.
			Filter mosaic = new Filter(mActivity, "filters/art/Mosaic");
			Filter smoke = new Filter(mActivity, "filters/art/Smoke");
			if (FilterFactory.getCategory().contains(
					new FilterCategory(mActivity, "filters/art"))) {
				FilterFactory.getCategory().remove(
						new FilterCategory(mActivity, "filters/art"));
				if (FilterFactory.getFilters().contains(mosaic)) {
					FilterFactory.getFilters().remove(mosaic);
				}
				if (FilterFactory.getFilters().contains(smoke)) {
					FilterFactory.getFilters().remove(smoke);
				}
			}
			// Points the last filter index at the size of the favorites list, then saves the
			// factory's changed lists.
			cameraConfig.setLastFilterIndex(FilterFactory
					.getFavoriteFilters().size());
			FilterFactory.save();
		}

		initCameraViewModeControl();
	}

	/**
	 * Tracks whether the last selected collage was 16:9. selectCollage rebuilds the preview size
	 * and icons only when this changes. Starting false means the first 16:9 pick triggers the
	 * rebuild.
	 */
	public boolean mLastHdRatio = false;
	private double mAspectRatio = 0.0;

	/**
	 * After an unlock, selects lastClickedCollage again from cell 0 without reporting it.
	 * refreshCollageSelection then runs, and the more list is hidden at once with no animation
	 * before the base resume.
	 */
	@Override
	public void resume() {
		if (unlockState == 1
				&& unlockType == 1) {
			mActivity.mClgIndex = 0;
			mActivity.mClgReplace = false;
			selectCollage(lastClickedCollage, false);
		}
		refreshCollageSelection();
		if (mTopMoreLayout.getVisibility() == View.VISIBLE) {
			mTopMoreLayout.setVisibility(View.GONE);
		}
		rootView.findViewById(R.id.tag_new_btn_collage).setVisibility(
				View.GONE);
		super.resume();
	}

	/**
	 * Acts only when the activity's collage is in the factory list. It then selects the collage at
	 * the stored index, which is clamped to the list. For example, with 5 collages a stored index
	 * of 7 becomes 4, and −1 becomes 0.
	 */
	protected void refreshCollageSelection() {
		List<Collage> collages = CollageFactory.getInstance(
				mActivity.getApplication()).getCollages();
		if (collages.size() > 0 && collages.contains(mActivity.mCollage)) {
			int index = collageConfig.getLastCollageIndex();
			if (index < 0) {
				index = 0;
			} else if (index >= collages.size()) {
				index = collages.size() - 1;
			}
			selectCollage(collages.get(index), false);
			if (mCollageRecyclerView != null) {
				// The list is scrolled only for index 3 and above.
				if (index >= 3) {
					mCollageRecyclerView.scrollToPosition(index);
				}
			}
		}
		// Runs even when nothing was selected, so the adapter redraws lock and selection state.
		if (collageAdapter != null) {
			collageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs once from the constructor. It inflates the top views, binds the buttons, restores the
	 * more-list and collage state, and registers for collage refreshes. Later methods dereference
	 * the fields set here.
	 */
	public void initCameraViewModeControl() {

		// inflate layout
		View.inflate(mActivity, R.layout.view_mode_camera_top, topLayout);
		View.inflate(mActivity, R.layout.view_mode_top_camera_more_list,
				topMoreContainer);
		takePhotoButton.setOnClickListener(listener);
		mPhotoBtn = (RotateImageView) photoLayout.findViewById(R.id.ctphoto);
		mPhotoBtn.setOnClickListener(listener);
		photoLayout.findViewById(R.id.ctphoto_rl).setVisibility(View.VISIBLE);
		brightLeftBtn = (CircleImageView) photoLayout
				.findViewById(R.id.civ_bright_left_btn);

		// switch collage list
		mCollageBtn = (RotateImageView) collageLayout
				.findViewById(R.id.camera_btn_collage);
		mCollageBtn.setOnClickListener(listener);
		collageLayout.findViewById(R.id.collage_rl)
				.setVisibility(View.VISIBLE);

		mHomeBtn = (RotateImageView) topLayout
				.findViewById(R.id.camera_btn_home);
		mShopBtn = (RotateImageView) topLayout
				.findViewById(R.id.camera_btn_shop);
		topLayout.findViewById(R.id.camera_btn_shop_rl).setVisibility(
				View.GONE);
		topLayout.findViewById(R.id.tag_new_btn_shop).setVisibility(View.GONE);
		topLayout.findViewById(R.id.camera_btn_home_rl).setVisibility(
				View.VISIBLE);

		mHomeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnEvent_2_70.onEventWithArgs(mActivity,
						"camerapage_option_click", "option", "homebtn");
				mActivity.finish();
			}
		});
		// When launched by a capture intent, the home and shop buttons are hidden. When the launch
		// also comes from the web, the collage button is hidden too.
		if (mActivity.isStartFromCaptureIntent) {
			mShopBtn.setVisibility(View.INVISIBLE);

			topLayout.findViewById(R.id.camera_btn_home_rl).setVisibility(
					View.GONE);
			topLayout.findViewById(R.id.camera_btn_shop_rl).setVisibility(
					View.GONE);

			if (mActivity.isFromWeb) {
				collageLayout.findViewById(R.id.collage_rl).setVisibility(
						View.GONE);
			}
		}

		if (!config.isFeatureUsedAfterUpdate("shop_AAA_new")) {
		}

		mFlashBtn = (RotateImageView) topLayout
				.findViewById(R.id.camera_btn_flash);

		// For the back camera without flash support, index 0 (off) is shown whatever mode is
		// stored.
		mFlashBtn
				.setImageResource(mActivity.mCameraFacing == CameraInfo.CAMERA_FACING_BACK ? mFlashBackRes[config.isSupportFalsh ? mActivity.mFlashModeIndex
						: 0] : mFlashFrontRes[mActivity.mFlashModeIndex]);

		mFlashBtn.setOnClickListener(listener);

		mSwitchBtn = (RotateImageView) topLayout
				.findViewById(R.id.camera_btn_switch);
		mSwitchBtn.setOnClickListener(listener);
		// Devices with fewer than two cameras cannot switch. enableAllButton and setWhiteTheme
		// repeat this check.
		if (Camera.getNumberOfCameras() < 2) {
			mSwitchBtn.setEnabled(false);
		}

		mMoreBtn = (RotateImageView) topLayout
				.findViewById(R.id.camera_more_image);
		mMoreBtn.setOnClickListener(listener);

		if (!config.getCameraTopMoreValue()) {
			topLayout.findViewById(R.id.camera_top_more_new_point)
					.setVisibility(View.INVISIBLE);
		}

		// For capture intents no ThumbnailController is created, so setLastPictureThumb does
		// nothing.
		if (mActivity.isStartFromCaptureIntent) {
			mPhotoBtn.setEnabled(false);
			photoLayout.findViewById(R.id.ctphoto_rl).setVisibility(View.GONE);
		} else {
			thumbnailController = new ThumbnailController(
					mActivity.getResources(), mPhotoBtn,
					mActivity.mContentResolver);
			thumbnailController.setLastImageButton(mPhotoBtn);
		}

		initFromCameraConfig();
		// initMoreList must come before any rotation update, because it fills imageBtn.
		// initCollageList sets mActivity.mCollage to a default.
		initMoreList();
		// init collage
		initCollageList();
		// The factory calls onCollageFactoryRefresh, which rebuilds the collage list and adapter.
		CollageFactory.getInstance(config.appContext).addRefreshListener(this);

		BlingEffect.SAVE_MASK = false;
		setFilter(cameraConfig.getLastFilterIndex(),
				1);

		// getInitialCollageIndex returns 0 here, so nothing is posted. A positive override sets
		// the adapter index through the handler after this method returns.
		final int index = getInitialCollageIndex();
		if (index > 0) {
			mActivity.mHandler.post(new Runnable() {
				@Override
				public void run() {
					collageAdapter.setCollageIndex(index);
				}
			});
		}
	}

	/**
	 * Hook for the starting collage position. A value of 0 skips the posted adapter update.
	 */
	protected int getInitialCollageIndex() {
		return 0;
	}

	/**
	 * Rotates every control by degree. The imageBtn and beautyLevelButtons arrays are not
	 * null-checked and must already be filled.
	 */
	public void updateRotationUI(int degree) {
		if (mPhotoBtn != null)
			mPhotoBtn.setOrientation(degree, true);
		if (mCollageBtn != null)
			mCollageBtn.setOrientation(degree, true);
		if (mShopBtn != null)
			mShopBtn.setOrientation(degree, true);
		if (mFlashBtn != null)
			mFlashBtn.setOrientation(degree, true);
		if (mSwitchBtn != null)
			mSwitchBtn.setOrientation(degree, true);
		if (mMoreBtn != null)
			mMoreBtn.setOrientation(degree, true);
		if (mHomeBtn != null)
			mHomeBtn.setOrientation(degree, true);
		if (delayBtn != null)
			delayBtn.setOrientation(degree, true);

		if (mShuffleBtn != null) {
			mShuffleBtn.setOrientation(degree, true);
		}
		if (mFilterBtn != null) {
			mFilterBtn.setOrientation(degree, true);
		}
		if (mBlurBtn != null) {
			mBlurBtn.setOrientation(degree, true);
		}
		if (mVignetteBtn != null) {
			mVignetteBtn.setOrientation(degree, true);
		}
		if (mBeautifyLevelBtn != null) {
			mBeautifyLevelBtn.setOrientation(degree, true);
		}

		for (int i = 0; i < mMoreListRes.length; i++) {
			imageBtn[i].setOrientation(degree, true);
		}
		for (int i = 0; i < beautyLevelIds.length; i++) {
			beautyLevelButtons[i].setOrientation(degree, true);
		}
		if (mActivity.mDelayTimerView != null) {
			mActivity.mDelayTimerView.setOrientation(degree);
		}

		if (hintView != null) {
			hintView.setRotation(degree);
		}

		// Collages with more than one cell keep the preview at rotation 0. Single-cell collages
		// rotate it with the device.
		if (filterView != null) {
			if (mActivity.mCollage != null
					&& mActivity.mCollage.getCellsCount() > 1) {
				filterView.setPreviewRotation(0);
			} else {
				filterView.setPreviewRotation(degree);
			}
		}
	}

	/**
	 * Copies the saved delay seconds into the activity's delayed-capture helper, if there is one.
	 */
	private void initFromCameraConfig() {
		if (mActivity.mDelayCapture != null) {
			mActivity.mDelayCapture.setDelayCaptureTime(cameraConfig
					.getDelayCaptureTimer());
		}
	}

	/**
	 * Does nothing when there is no thumbnail controller (capture-intent mode). A missing uri or
	 * bitmap shows the default photo icon.
	 */
	public void setLastPictureThumb(Uri uri, Bitmap bitmap) {
		if (thumbnailController != null) {
			if (uri != null && bitmap != null) {
				thumbnailController.setData(uri, bitmap, false);
			} else {
				mPhotoBtn.setImageResource(R.drawable.ct_photo_select);
			}
		}
	}

	/**
	 * Runs at init and after every factory refresh, replacing the adapter each time. An empty
	 * collage list returns before any adapter or default collage is set.
	 */
	protected void initCollageList() {
		mCollageRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.collage_recyclerView_view);
		collageIndicator = (ImageView) rootView
				.findViewById(R.id.camera_collage_indicator);

		boolean showCollage = config.isFeatureUsedAfterUpdate("collage_new");
		if (showCollage) {

		}

		// init recycle grid view for collage/frame selection
		List<Collage> collages = CollageFactory.getInstance(config.appContext)
				.getCollages();

		if (collages.size() == 0) {
			return;
		}
		// The stored index is clamped, then overridden by the position whose path matches the
		// current collage. For example, stored 2 with the current collage at position 5 selects 5.
		int collageIndex = collageConfig.getLastCollageIndex();
		if (collageIndex < 0) {
			collageIndex = 0;
		} else if (collageIndex >= collages.size()) {
			collageIndex = collages.size() - 1;
		}
		if (mActivity.mCollage != null) {
			for (int i = 0; i < collages.size(); i++) {
				if (collages.get(i).getPath()
						.equals(mActivity.mCollage.getPath())) {
					collageIndex = i;
					break;
				}
			}
		}
		// Default.
		mActivity.mCollage = collages.get(collageIndex);

		// This index is captured when the list is built and passed to showUnlockDialog, even if
		// the selection changes later.
		final int selectedIndex = collageIndex;
		collageAdapter = new CollageRecyclerAdapter(mActivity, collages,
				collageIndex, new CollageListItemView.OnCollageClickListener() {
					@Override
					public void onNormalClick(Collage newCollage) {
						// select collage
						mActivity.mClgIndex = 0;
						mActivity.mClgReplace = false;

						selectCollage(newCollage, true);
						OnEvent_2_70.onEventWithArgs(mActivity,
								"camerapage_option_click", "collage",
								newCollage.mRoot);
					}

					@Override
					public void onLockClick(Collage collage) {
						// Remembered so resume() can select it after a successful unlock.
						lastClickedCollage = collage;
						OnEvent_2_70.onEventWithArgs(mActivity,
								"camerapage_option_click", "collage",
								collage.mRoot);
						// Only lock type 1 shows the share-to-unlock dialog. Other lock types are
						// only logged above.
						switch (collage.getLockType()) {
						case 1:
							showUnlockDialog(mActivity,
									R.string.share_to_unlock_collage_hint,
									selectedIndex);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("event_name", "click locked collage");
							StatApi.onEvent(config.appContext,
									"share_to_unlock_collage", map);
							break;
						default:
							break;
						}
					}

				});
		final LinearLayoutManager layoutManager = new LinearLayoutManager(
				mActivity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Reverses the horizontal list for right-to-left languages.
		layoutManager.setReverseLayout(CommonUtil.isRtlLanguage());
		mCollageRecyclerView.setLayoutManager(layoutManager);
		mCollageRecyclerView.setAdapter(collageAdapter);

		if (collageIndex >= 3) {
			mCollageRecyclerView.scrollToPosition(collageIndex);
		}
	}

	/**
	 * Makes newCollage current and refreshes the indicator thumb, emojis, cover and preview ratio
	 * for cell mActivity.mClgIndex. Callers reset that index to 0 first. It also switches the 16:9
	 * layout when needed, logs usage and stores the collage's index.
	 */
	protected void selectCollage(Collage newCollage, boolean report) {
		mActivity.mCollage = newCollage;

		// update indicator icon
		collageIndicator.setImageBitmap(mActivity.mCollage
				.createCellThumb(mActivity.mClgIndex));
		mActivity.mCollage.resetEmojis();

		// update iso view
		mActivity.mIsometricView.setEmoji(mActivity.mCollage
				.createCellEmoji(mActivity.mClgIndex));
		mActivity.mIsometricView.setCover(mActivity.mCollage
				.createCellCover(mActivity.mClgIndex));

		// update preview view
		ensureAspectRatio(mActivity.mCollage
				.getAspectRatio(mActivity.mClgIndex));

		if (newCollage != null) {
			boolean hdRatio = CommonUtil
					.is169Ratio((float) newCollage.getAspectRatio());

			// Runs only when the selection moves between 16:9 and other ratios. Icons, backgrounds
			// and the preview size are swapped once per change.
			if (mLastHdRatio != hdRatio) {
				mLastHdRatio = hdRatio;

				mActivity.mRatioTransView.setVisibility(View.VISIBLE);

				// reset filter view size
				mActivity.mPreviewLayoutManager
						.addonSizeChangeListener(new FilterSurface.onSizeChangedListener() {
							@Override
							public void onSizeChanged() {
								// Each size change cancels any pending MSG_RATIO_TRANSITION_DONE
								// and schedules a new one 500 ms later, so only the last change
								// fires. pause and destroy remove it as well.
								mActivity.mHandler
										.removeMessages(CameraActivity.MSG_RATIO_TRANSITION_DONE);
								mActivity.mHandler
										.sendEmptyMessageDelayed(
												CameraActivity.MSG_RATIO_TRANSITION_DONE,
												500);
							}
						});

				mActivity.mPreviewLayoutManager.setRatio(hdRatio);

				// update ui
				mCollageBtn
						.setImageResource(hdRatio ? R.drawable.collage_hd_selector
								: R.drawable.collage_selector);
				mFilterBtn.setImageResource(hdRatio ? R.drawable.camera_filter_btn_hd_selector
						: R.drawable.camera_filter_btn_selector);
				// Changes the icon set used for the beauty level button, then applies the icon for
				// the current level.
				beautyLevelBtnIcons = hdRatio ? beautyLevelHdIcons
						: beautyLevelIcons;
				mBeautifyLevelBtn.setImageResource(beautyLevelBtnIcons[beautyLevelIndex]);

				beautyLevelLayout
						.setBackgroundColor(hdRatio ? Color.TRANSPARENT
								: Color.parseColor("#B3ffffff"));
				mFilterListLayout
						.setBackgroundColor(hdRatio ? Color.TRANSPARENT
								: Color.parseColor("#B3ffffff"));

				if (hdRatio) {
					mCollageRecyclerView
							.setBackgroundColor(Color.TRANSPARENT);

				}
			}
		}

		// Only user clicks pass report as true. Reselection on resume does not report.
		if (report) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("collage_path", mActivity.mCollage.getPath());
			map.put("water_mark", "" + config.getWaterMarkIndex());
			map.put("cell_count", "" + mActivity.mCollage.getCellsCount());
			StatApi.onEvent(config.appContext, "camera_select_collage", map);
		}

		String collage = mActivity.mCollage.getPath();
		if (collage != null) {
			String ratio = null;
			// Logs the preview ratio only for the three single-cell collage paths. Other paths
			// leave ratio null and send nothing.
			if (collage.equals("collage/1_1_1_1"))
				ratio = "1x1";
			else if (collage.equals("collage/4_3_1_1"))
				ratio = "4x3";
			else if (collage.equals("collage/16_9_1_1"))
				ratio = "16x9";
			if (ratio != null)
				OnEvent_2_42.onEventWithArgs(
						mActivity.getApplicationContext(),
						"preview_ratio_use", "rateo_name", ratio);
		}

		// Saves the factory position of the new collage. An exception is swallowed, so the
		// selection still stands without being saved.
		try {
			collageConfig.setLastCollageIndex(CollageFactory
					.getInstance(mActivity.getApplication()).getCollageIndex(
							newCollage));
		} catch (Exception e) {

		}
	}

	/**
	 * Stores the ratio and restarts the isometric view with it. On low-dpi screens it also picks
	 * the theme: 0.87 or above uses the normal theme, and below that the white theme (for example,
	 * 0.75 gives white and 1.0 gives normal).
	 */
	public void ensureAspectRatio(double ratio) {
		mAspectRatio = ratio;
		mActivity.mIsometricView.start((float) mAspectRatio);
		if (isLowDpi) {
			if (mAspectRatio >= 0.87) {
				setWhiteTheme(false);
			} else {
				setWhiteTheme(true);
			}
		}
	}

	@Override
	protected void hideAllBottomViews() {
		super.hideAllBottomViews();
		mCollageRecyclerView.setVisibility(View.GONE);
		mCollageBtn.setSelected(false);
		hideTopMoreList();
	}

	@Override
	public int setFilter(int filterGroup, int filterIndex) {
		return super.setFilter(filterGroup, filterIndex);
	}

	@Override
	public void pause() {
		// Removes any pending ratio transition message so it cannot fire while paused.
		super.pause();
		mActivity.mHandler
				.removeMessages(CameraActivity.MSG_RATIO_TRANSITION_DONE);
	}

	@Override
	public void destroy() {
		super.destroy();
		mActivity.mHandler
				.removeMessages(CameraActivity.MSG_RATIO_TRANSITION_DONE);
	}

	@Override
	public void initFilterRecycler() {
		super.initFilterRecycler();

	}

	// Right More List
	private Animation mTopMoreShowAnim = null;
	/**
	 * The hide animation's listener sets the layout to GONE only when the animation ends, so the
	 * layout is still VISIBLE while it slides out.
	 */
	private Animation mTopMoreHideAnim = null;
	/**
	 * True while the hide animation runs, so hideTopMoreList does not start it again.
	 */
	private boolean isHidingTopMore = false;
	/**
	 * Shared auto-hide task. Every interaction removes it and posts it again with a three-second
	 * delay, so at most one is pending.
	 */
	private Runnable mTopMoreHideRunnable;

	private void initMoreList() {
		mTopMoreLayout = (TopMoreListView) topMoreContainer
				.findViewById(R.id.bottom_more_list);
		// Tapping the list background hides it at once, not after the delay.
		mTopMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mTopMoreHideRunnable.run();
			}
		});

		mTopMoreShowAnim = AnimationUtils.loadAnimation(config.appContext,
				R.anim.camera_more_list_show);
		mTopMoreHideAnim = AnimationUtils.loadAnimation(config.appContext,
				R.anim.camera_more_list_hide);
		mTopMoreHideAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isHidingTopMore = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTopMoreLayout.setVisibility(View.GONE);
				isHidingTopMore = false;
			}
		});
		mTopMoreHideRunnable = new Runnable() {
			@Override
			public void run() {
				// The hide animation starts only if the list is visible. A run after the list is
				// gone does nothing.
				if (mTopMoreLayout.getVisibility() == View.VISIBLE) {
					mTopMoreLayout.startAnimation(mTopMoreHideAnim);
				}
			}
		};
		// Must run before the loop below so the icons reflect the saved touch-capture and delay
		// settings.
		initMoreListResource();
		for (int i = 0; i < mMoreListRes.length; i++) {
			imageBtn[i] = (RotateImageView) mTopMoreLayout
					.findViewById(mMoreIdRes[i]);
			imageBtn[i].setImageResource(mMoreListRes[i]);
			// Copies the loop index into a final local so each listener knows its item.
			final int index = i;
			imageBtn[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mActivity.mPause || buttonsDisabled
							|| mActivity.isSwitchingCamera()) {
						return;
					}

					Handler handler = rootView.getHandler();
					if (handler != null) {
						handler.removeCallbacks(mTopMoreHideRunnable);
						handler.postDelayed(mTopMoreHideRunnable, 3000);
					}

					String stat = null;
					String settingStat = null;

					switch (index) {
					case TOUCH_SCREEN:
						stat = "camera_click_touchscreen";
						// stateIndex is the index of the new state: currently on gives 0 ("off"), currently
						// off gives 1 ("on"). It picks both the icon and the hint.
						int stateIndex = cameraConfig.getIsTouchCapture() ? 0 : 1;
						imageBtn[index]
								.setImageResource(mTouchScreenRes[stateIndex]);
						// Flips the stored flag after stateIndex was taken from the old value.
						cameraConfig.setIsTouchCapture(cameraConfig
								.getIsTouchCapture() ? false : true);
						if (mSwitchValues[stateIndex].equals("on")) {
							showProgressText(mActivity.getResources()
									.getString(
											R.string.touch_screen_hint_open),
									20);
						} else {
							showProgressText(mActivity.getResources()
									.getString(
											R.string.touch_screen_hint_close),
									20);
						}
						settingStat = "3";
						break;
					case DELAY_TIME:
						stat = "camera_click_delaytime";
						// Gets the current index from the stored seconds and moves to the next
						// one. That index then picks the list icon, the delay badge, the stored
						// seconds and the live delay all together. For example, a new index of 3
						// gives 10 seconds and the capture_delay_10 badge.
						int delayIndex = nextIndexWrapped(
								getDelayTimeResourceIndex(),
								mDelayTimeRes.length - 1);
						imageBtn[index].setImageResource(mDelayTimeRes[delayIndex]);
						delayBtn.setImageResource(mCaptureDelayRes[delayIndex]);
						cameraConfig
								.setDelayCaptureTimer(mDelayTimeValues[delayIndex]);
						if (mActivity.mDelayCapture != null) {
							mActivity.mDelayCapture
									.setDelayCaptureTime(mDelayTimeValues[delayIndex]);
						}
						// Choosing no delay shows no hint.
						if (mDelayTimeValues[delayIndex] > 0) {
							showProgressText(
									String.valueOf(mDelayTimeValues[delayIndex]),
									50);
						}
						settingStat = "4";
						break;
					case SETTING:
						// Setting sets no settingStat, so only the StatApi event is sent.
						stat = "camera_click_setting";
						Intent intent = new Intent(mActivity,
								SettingActivity.class);
						mActivity.startActivityForResult(intent, CameraActivity.REQUEST_SETTING);
						break;
					}

					if (stat != null)
						com.spring.stat.StatApi.onEvent(config.appContext, stat);
					if (settingStat != null)
						OnEvent_2_70.onEventWithArgs(mActivity,
								"camerapage_option_click", "setting", settingStat);
				}
			});
		}

		// blur.
		mBlurBtn = (RotateImageView) mTopMoreLayout.findViewById(R.id.ctblur);
		// The shared listener handles the blur toggle.
		mBlurBtn.setOnClickListener(listener);
		// Only the saved on state is applied here. When the flag is off, the button and filter
		// view keep their starting state.
		if (CommonConfig.getInstance(mActivity).getIsBlur()) {
			mBlurBtn.setImageResource(R.drawable.blur_pressed);
			mActivity.mFilterView.setBlur(1.0f);
		}

		// vignette.
		mVignetteBtn = (RotateImageView) mTopMoreLayout
				.findViewById(R.id.ctvignette);
		mVignetteBtn.setOnClickListener(listener);
		if (CommonConfig.getInstance(mActivity).getIsVignette()) {
			mVignetteBtn.setImageResource(R.drawable.vignette_pressed);
			mActivity.mFilterView.setVignette(1.0f);
		}

	}

	/**
	 * Writes the saved touch-capture and delay state into mMoreListRes and updates the delayBtn
	 * badge. It must run before initMoreList applies the icons.
	 */
	private void initMoreListResource() {
		if (cameraConfig.getIsTouchCapture()) {
			mMoreListRes[0] = R.drawable.touch_screen_pressed;
		}
		mMoreListRes[1] = mDelayTimeRes[getDelayTimeResourceIndex()];

		delayBtn.setImageResource(mCaptureDelayRes[getDelayTimeResourceIndex()]);
	}

	/**
	 * Does nothing if the list is already open. Otherwise it passes 0 to showAboveBottomView,
	 * plays the show animation and starts the three-second auto-hide.
	 */
	private void showTopMoreList() {
		if (mTopMoreLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		showAboveBottomView(0);

		mTopMoreLayout.setVisibility(View.VISIBLE);
		mTopMoreLayout.startAnimation(mTopMoreShowAnim);
		Handler handler = rootView.getHandler();
		if (handler != null) {
			handler.removeCallbacks(mTopMoreHideRunnable);
			handler.postDelayed(mTopMoreHideRunnable, 3000);
		}
	}

	/**
	 * Returns early if the list is hidden or already animating out. Otherwise it swaps any delayed
	 * hide for an immediate post. If there is no handler, nothing happens.
	 */
	private void hideTopMoreList() {
		if (mTopMoreLayout.getVisibility() != View.VISIBLE) {
			return;
		}

		if (isHidingTopMore) {
			return;
		}

		Handler handler = rootView.getHandler();
		if (handler != null) {
			handler.removeCallbacks(mTopMoreHideRunnable);
			handler.post(mTopMoreHideRunnable);
		}
	}

	/**
	 * Maps the configured delay time (3, 5, 10 seconds) to its resource index.
	 */
	private int getDelayTimeResourceIndex() {
		int time = cameraConfig.getDelayCaptureTimer();
		int index = time;
		switch (time) {
		case 3:
			index = 1;
			break;
		case 5:
			index = 2;
			break;
		case 10:
			index = 3;
			break;
		}
		return index;
	}

	@Override
	public void enableAllButton() {
		super.enableAllButton();
		mHomeBtn.setEnabled(true);
		mMoreBtn.setEnabled(true);

		mPhotoBtn.setEnabled(true);
		// Flash stays enabled for the front camera. On the back camera it depends on flash
		// support, and without it the disabled icon is shown.
		mFlashBtn.setEnabled(config.isSupportFalsh
				|| mActivity.mCameraFacing == CameraInfo.CAMERA_FACING_FRONT);
		if (!config.isSupportFalsh
				&& mActivity.mCameraFacing == CameraInfo.CAMERA_FACING_BACK) {
			mFlashBtn.setImageResource(R.drawable.flash_close_disable);
		} else {
			mFlashBtn.setImageResource(mActivity.mCameraFacing == CameraInfo.CAMERA_FACING_BACK ? mFlashBackRes[mActivity.mFlashModeIndex]
					: mFlashFrontRes[mActivity.mFlashModeIndex]);
		}
		// Switch is enabled only when there are at least two cameras.
		if (Camera.getNumberOfCameras() < 2) {
			mSwitchBtn.setEnabled(false);
			mSwitchBtn.setImageResource(R.drawable.camera_switch_disable);
		} else {
			mSwitchBtn.setEnabled(true);
			mSwitchBtn.setImageResource(mSwitchBtnRes[0]);
		}
	}

	@Override
	public void disEnableAllButton() {
		// Disables the controls enableAllButton turns back on, apart from the collage and shop
		// buttons.
		super.disEnableAllButton();
		mFlashBtn.setEnabled(false);
		mSwitchBtn.setEnabled(false);
		mPhotoBtn.setEnabled(false);
		mMoreBtn.setEnabled(false);
		mHomeBtn.setEnabled(false);
	}

	@Override
	public void hideMenus() {
		// Hides the more list, then passes 0 to showAboveBottomView.
		hideTopMoreList();
		showAboveBottomView(0);
	}

	@Override
	public boolean isMenuVisible() {
		// Either the more list or the collage list being visible counts as an open menu before the
		// base check runs.
		if (mTopMoreLayout.getVisibility() == View.VISIBLE
				|| mCollageRecyclerView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return super.isMenuVisible();
	}

	public void hideAllMenusExceptShuffle() {
		// Used before flash, switch, gallery and capture actions, so the shuffle button stays
		// visible after the bottom views close.
		hideAllBottomViews();
		mShuffleBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Ignored while mActivity.isTakingPic is true. Otherwise the menus close, the confirm and
	 * capture buttons are locked, and focusAndCapture is posted to rootView's handler.
	 */
	protected void takePicture() {
		if (!mActivity.isTakingPic) {
			hideAllMenusExceptShuffle();
			setConfirmButtonEnable(false);
			setTakePhotoButtonStatus(false);
			Handler handler = rootView.getHandler();
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						mActivity.focusAndCapture();
					}
				});
			}
		}
	}

	protected void gotoGallery() {
		// Opens the gallery route with the edit-entry and share-caller extras. The result comes
		// back under REQUEST_GALLERY.
		Router.getInstance().build("gallery")
				.putExtra("enter_edit", "gallery")
				.putExtra("shareActivityCallFromGallery", ShareActivity.FROM_CAMERA_ACTIVITY)
				.exec(mActivity, CameraActivity.REQUEST_GALLERY);
	}

	/**
	 * Back camera with flash support uses the back icon for the current mode. Back camera without
	 * support uses the disabled icon. Front camera always uses the front icon.
	 */
	public void refreshFlashIcon() {
		mFlashBtn
				.setImageResource(mActivity.mCameraFacing == CameraInfo.CAMERA_FACING_BACK ? config.isSupportFalsh ? mFlashBackRes[mActivity.mFlashModeIndex]
						: R.drawable.flash_close_disable
						: mFlashFrontRes[mActivity.mFlashModeIndex]);
	}

	public void showCollageList() {
		// Opens the collage list directly and marks its button selected, without touching the
		// first-use tag.
		showAboveBottomView(SHOW_COLLAGE_LIST);
		mCollageBtn.setSelected(true);
	}

	@Override
	public void backFromShop() {
		super.backFromShop();

		// Selects the stored collage index in the adapter, then scrolls to one past the saved
		// index.
		int index = CameraConfig.getInstance(
				mActivity.getApplication()).getLastCollageIndex();
		collageAdapter.setCollageIndex(index);
		if (mCollageRecyclerView != null) {
			mCollageRecyclerView.scrollToPosition(collageConfig
					.getLastCollageIndex() + 1);
		}
		
	}

	@Override
	public void onCollageFactoryRefresh() {
		// Rebuilds the adapter from the refreshed factory list.
		initCollageList();
	}

	public void setBottomLayoutHeight(int bottomHeight, int realHeight,
			int rawHeight) {
		// The bottom list margin is raised only when bottomHeight is nonzero, under 111 dp, and
		// the screen is narrower than 720 px.
		if (DensityUtil.dip2px(mActivity, 111) > bottomHeight
				&& bottomHeight != 0
				&& ScreenSizeUtil.getScreenWidth() < 720) {
			RelativeLayout bottomLayout = (RelativeLayout) rootView
					.findViewById(R.id.bottom_list_rl);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
			params.bottomMargin = bottomHeight;
			bottomLayout.setLayoutParams(params);
		}
		RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressLayout
				.getLayoutParams();
		progressParams.height = realHeight;
		// Places the progress layout so it ends bottomHeight above rawHeight. For example, raw
		// 1920, bottom 300 and real 200 give top margin 1420, height 200, and a bottom edge at
		// 1620.
		progressParams.topMargin = rawHeight - (bottomHeight + realHeight);
		progressLayout.setLayoutParams(progressParams);

	}

	public boolean isLowDpi = false;

	/**
	 * Applies the white theme from the flag. On low-dpi screens, ensureAspectRatio then picks the
	 * theme again from the current cell's ratio, so mActivity.mCollage must be set.
	 */
	public void lowDpiUi(boolean isLow) {
		isLowDpi = isLow;
		setWhiteTheme(isLow);
		if (isLowDpi) {
			ensureAspectRatio(mActivity.mCollage
					.getAspectRatio(mActivity.mClgIndex));
		}
	}

	/**
	 * Rewrites the shared icon arrays in place, so later flash cycling and enabling also use the
	 * theme. It then reapplies the more, flash, switch and home icons and the top bar background.
	 */
	protected void setWhiteTheme(boolean isWhite) {
		if (isWhite) {
			mFlashFrontRes[0] = R.drawable.fill_light_off_white_selecor;
			mFlashFrontRes[1] = R.drawable.fill_light_on_pressed;
			mFlashBackRes[0] = R.drawable.flash_close_white_selecor;
			mFlashBackRes[1] = R.drawable.flash_open_pressed;
			mMoreBtnRes[0] = R.drawable.camera_more_white_selector;
			mMoreBtnRes[1] = R.drawable.camera_more_pressed;
			mEventBtnRes[0] = R.drawable.event_icon_white_selector;
			mSwitchBtnRes[0] = R.drawable.camera_switch_white_selector;
			mHomeBtnRes[0] = R.drawable.ic_home_white_selector;
			topLayout
					.setBackgroundResource(R.drawable.camera_top_white_background);
		} else {
			mFlashFrontRes[0] = R.drawable.fill_light_off_selecor;
			mFlashFrontRes[1] = R.drawable.fill_light_on_pressed;
			mFlashBackRes[0] = R.drawable.flash_close_selecor;
			mFlashBackRes[1] = R.drawable.flash_open_pressed;
			mMoreBtnRes[0] = R.drawable.camera_more_selector;
			mMoreBtnRes[1] = R.drawable.camera_more_pressed;
			mEventBtnRes[0] = R.drawable.event_icon_selecor;
			mSwitchBtnRes[0] = R.drawable.camera_switch_selector;
			mHomeBtnRes[0] = R.drawable.ic_home_selector;
			topLayout.setBackgroundResource(Color.TRANSPARENT);
		}
		mMoreBtn.setImageResource(mMoreBtnRes[0]);

		refreshFlashIcon();
		if (Camera.getNumberOfCameras() < 2) {
			mSwitchBtn.setEnabled(false);
			mSwitchBtn.setImageResource(R.drawable.camera_switch_disable);
		} else {
			mSwitchBtn.setImageResource(mSwitchBtnRes[0]);
		}
		mHomeBtn.setImageResource(mHomeBtnRes[0]);
	}

	public void jumpToCollage2() {
		// Asks the adapter to select the collage named by this string.
		collageAdapter.setCollage("1_1_2_2 _emoji");
	}

	/**
	 * Changes the capture button icon only when fast selfie is on. pressed true shows
	 * paizhao_select, and false shows paizhao_pressed.
	 */
	public void setTakePhotoButtonStatus(boolean pressed) {
		if (mActivity.getFastSelfieValue()) {
			takePhotoButton
					.setImageResource(pressed ? R.drawable.paizhao_select
							: R.drawable.paizhao_pressed);
		}
	}

}
