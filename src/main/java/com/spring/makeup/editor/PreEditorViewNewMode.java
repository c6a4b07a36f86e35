/*
 * Drives the pre-edit screen shown before an image is saved or shared. It wires the top and bottom
 * buttons to one shared click listener, applies the chosen filter and beauty level, places the
 * watermark over the image, and adapts colors and heights to where the image sits on screen. Each
 * save path calls the activity's savePicture with a callback and differs only in what that
 * callback does: show a tip, show a toast, or open the share page. The constructor must store the
 * filter index and beauty level before initPreEditorViewControl runs, because that method reads
 * both.
 */
package com.spring.makeup.editor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cam001.filter.BlingEffect;
import com.spring.base.OnBoolResultListener;
import com.spring.base.ResourceInfo;
import com.spring.base.ResourceOrder;
import com.spring.filter.Filter;
import com.spring.filter.FilterView;
import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.spring.makeup.camera.CameraConfig;
import com.spring.makeup.camera.RotateImageView;
import com.spring.makeup.viewmode.CaptureBaseViewMode;
import com.spring.makeup.widget.ResourcePurchaseUtil;
import com.spring.onevent.OnEventKeys;
import com.spring.onevent.OnEvent_2_18;
import com.spring.onevent.OnEvent_2_21;
import com.spring.onevent.OnEvent_2_61;
import com.spring.onevent.OnEvent_2_70;
import com.spring.share.ShareActivity;
import com.spring.stat.StatApi;
import com.spring.util.ClickUtil;
import com.spring.util.CommonUtil;
import com.spring.util.DensityUtil;
import com.ufotosoft.common.utils.UIUtils;
import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkFactory;
import com.ufotosoft.watermark.WatermarkListView;
import com.ufotosoft.watermark.WatermarkRecyclerAdapter;
import com.ufotosoft.watermark.WatermarkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the capture screen's base mode and uses the filter list, beauty level controls, share
 * button and watermark views it provides; this class adds the editor-specific wiring on top.
 */
public class PreEditorViewNewMode extends CaptureBaseViewMode {

    private ImageView mBackBtn;
    private ImageView mShareBtn, mSaveBtn;
    private RelativeLayout mBottomBtnLayout;
    private boolean isStartFromOtherApp = false;
    private Watermark watermark;
    private Rect imgRect;
    private Rect layoutRect;
    /**
     * True while a save started by the share path for other apps, the capture path for other apps
     * or the takePic button is pending. Each of those save callbacks clears it, and resume clears
     * it as well.
     */
    private boolean isSaving = false;
    /**
     * Image aspect ratio from the constructor; lowDpiUi compares it exactly with 0.75f to pick the
     * white close icon.
     */
    private float mAspect = 0.75f;
    private boolean isFromCameraToPre; // Only for watermark
    /**
     * Monitor held while the click listener reads isSaving.
     */
    private Object mSyncSaveObject = new Object();
    private int position; // Only for watermark
    private CameraConfig mCameraConfig;

    /**
     * One listener serves the top bar, the bottom bar and the share button, and branches on the
     * view id. A branch that sets log has that key sent to StatApi after the switch.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every click is dropped while isSaving is set. The share path for other apps, the
            // top save button and takePicture set it before saving, and their save callback
            // clears it.
            synchronized (mSyncSaveObject) {
                if (isSaving)
                    return;
            }

            Log.d("PreEditor", "onClick");
            String log = null;
            Map<String, String> map;
            switch (v.getId()) {
                case R.id.share_image:
                    if (isStartFromOtherApp) {
                        // From another app this button saves directly and shows a success or
                        // failure tip. Otherwise it goes through ShowSharePopup, which saves and
                        // then opens the share page.
                        isSaving = true;
                        ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
                            @Override
                            public void saveDone(String path, Uri uri) {
                                isSaving = false;
                                // A save counts as failed only when both path and uri are null;
                                // either one on its own is shown as success.
                                if (path == null && uri == null) {
                                    showSaveTips(false);
                                } else {
                                    showSaveTips(true);
                                }

                            }
                        });
                    } else {
                        shareButton.setImageResource(R.drawable.share_pressed);
                        ShowSharePopup();
                        log = "preview_click_share";
                    }
                    break;

                case R.id.takePic:
                    mShareBtn.setImageResource(R.drawable.done_pressed_top);
                    log = "preview_click_save";
                    // Unlike the other save callbacks, this one ignores path and uri and shows the
                    // activity's save toast whatever the result.
                    isSaving = true;
                    ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
                        @Override
                        public void saveDone(String path, Uri uri) {
                            isSaving = false;
                            ((PreEditorActivity) activity).showSaveToast();
                        }
                    });
                    break;

                case R.id.back_image:
                    mBackBtn.setImageResource(R.drawable.close_pressed);
                    log = "preview_click_back";
                    try {
                        // An IllegalStateException from onBackPressed is caught so that the cancel
                        // event below is still logged.
                        activity.onBackPressed();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option", "cancel");
                    break;

                case R.id.iv_save_img:
                    // This path is gated by ClickUtil.isSave rather than by isSaving, which it
                    // neither sets nor clears.
                    if (ClickUtil.isSave()) {
                        ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
                            @Override
                            public void saveDone(String path, Uri uri) {
                                if (path == null && uri == null) {
                                    showSaveTips(false);
                                } else {
                                    showSaveTips(true);
                                }
                            }
                        });
                    }
                    log = "preview_click_save";

                    config.getWaterMarkIndex();

                    break;

                case R.id.ctpercent:
                    // Toggles the beauty level panel. If the panel is visible, 0 closes it.
                    // Otherwise panel 1 opens with the hint text followed by the level index: with
                    // beautyLevelIndex 2, the hint ends in "2".
                    if (mBeautifyLevelLayout.getVisibility() == View.VISIBLE) {
                        showAboveBottomView(0);
                    } else {
                        showProgressText(activity.getResources().getString(R.string.makeup_level_hint) + beautyLevelIndex, 20);
                        showAboveBottomView(1);
                        mBeautifyLevelBtn.setImageResource(beautyLevelBtnIcons[beautyLevelIndex]);
                        mBeautifyLevelBtn.setSelected(true);
                    }
                    OnEvent_2_18.onEventId(config.appContext, "preedit_click_beautify");
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option", "beauty");
                    break;

                case R.id.ctfilter:
                    // Toggles the filter list and keeps the filter button's selected state in step
                    // with it.
                    if (mFilterListLayout.getVisibility() == View.VISIBLE) {
                        showAboveBottomView(0);
                        mFilterBtn.setSelected(false);
                    } else {
                        showAboveBottomView(SHOW_FILTER_LIST);
                        mFilterBtn.setSelected(true);
                        View tagNew = rootView.findViewById(R.id.tag_new_btn_filter);
                        // The first time the list opens while the new tag is showing, the tag is
                        // hidden, the feature is marked as used and the list scrolls to its last
                        // position.
                        if (tagNew.getVisibility() == View.VISIBLE) {
                            tagNew.setVisibility(View.GONE);
                            config.useFeature("filter_new");
                            filterListScrollToLastPosition();
                        }
                    }
                    OnEvent_2_18.onEventId(config.appContext, "preedit_click_filter");
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option", "filter");
                    break;

                case R.id.iv_pre_editor_bottom_camery:
                    Filter filter = filterView.getFilter();
                    //事件统计
                    map = new HashMap<>();
                    map.put("category", OnEvent_2_61.getCategoryString(4));
                    map.put("filter", filter.getEnglishName());
                    OnEventKeys.onEventWithArgs(activity.getApplicationContext(), "editpage_resource_save", map);

                    // The purchase dialog appears only when the filter is on the purchase list and
                    // the user is not VIP. If the purchase succeeds, the callback runs
                    // takePicture; if it does not, nothing is saved.
                    if ((null != filter && ResourceOrder.containsInPurchaseList(4, filter.getPath())) && !AppConfig.getInstance().isVipAds()) {
                        //资源购买
                        List<ResourceInfo> infos = new ArrayList<>();
                        ResourceInfo info = new ResourceInfo(4, filter.getEnglishName());
                        infos.add(info);
                        new ResourcePurchaseUtil().showPurchaseUnlockDialog(infos, false, activity, new OnBoolResultListener() {
                            @Override
                            public void onResultAttached(boolean isSuc) {
                                if (isSuc) {
                                    takePicture();
                                }
                            }
                        });
                    } else {
                        takePicture();
                    }
                    // These events are logged right away, before any purchase dialog has been
                    // answered.
                    OnEvent_2_21.onEventWithoutArgs(activity, "preedit_saveShare_click");
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option", "save");
                    OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "savebeauty", beautyLevelIndex + "");
                    if (null != mCurrFilter) {
                        OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "savefilter", mCurrFilter.getName());
                    }
                    break;
            }
            if (log != null) {
                StatApi.onEvent(config.appContext, log);
            }
        }
    };

    /**
     * startFromOtherApp marks a start from another app, and aspect is the image aspect ratio used by lowDpiUi.
     */
    public PreEditorViewNewMode(PreEditorActivity activity, FilterView filterView, String currentFilter, float currentMakeLevel,
            boolean startFromOtherApp, boolean fromCameraToPre, float aspect) {
        super(activity, filterView, PreEditorActivity.CALLER_PREDITOR_ACTIVITY);
        isFromCameraToPre = fromCameraToPre;
        mAspect = aspect;
        mCameraConfig = CameraConfig.getInstance(activity.getApplicationContext());

        // Save current filter and make level
        for (int i = 0; i < mFilterRecyclerAdapter.getFilterCount(); i++) {
            if (mFilterRecyclerAdapter.getFilter(i).getPath().equals(currentFilter)) {
                config.mFilterIndex = i;
                mCameraConfig.setLastFilterIndex(i);
                break;
            }
        }
        // Turns the level into an index in steps of 0.25, truncating: 0.5 gives 2, 0.6 gives 2
        // (2.4 cast down) and 1.0 gives 4. The result indexes beautyLevelBtnIcons and
        // beautyLevelButtons directly, so it must lie within those arrays.
        beautyLevelIndex = (int) (currentMakeLevel / 0.25f);

        this.isStartFromOtherApp = startFromOtherApp;
        this.initPreEditorViewControl();
    }

    /**
     * Builds the top bar and the bottom bar and connects them to the listener, then restores the
     * beauty level, the default filter and the watermark. It runs the other-app setup last.
     */
    private void initPreEditorViewControl() {
        View.inflate(activity, R.layout.view_mode_normal_top, topLayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topView.setElevation(DensityUtil.dip2px(activity, 4));
        }
        mShareBtn = (ImageView) topLayout.findViewById(R.id.share_image);
        mShareBtn.setOnClickListener(listener);

        mSaveBtn = (ImageView) topLayout.findViewById(R.id.iv_save_img);
        mSaveBtn.setOnClickListener(listener);

        // From another app, the top share and save buttons stay in the layout but are invisible,
        // and shareButton gets the done icon instead.
        if (isStartFromOtherApp == true) {
            mShareBtn.setVisibility(View.INVISIBLE);
            mSaveBtn.setVisibility(View.INVISIBLE);
        }

        mBackBtn = (ImageView) topLayout.findViewById(R.id.back_image);
        mBackBtn.setOnClickListener(listener);

        if (isStartFromOtherApp == false) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setImageResource(R.drawable.pre_editor_done_selector);
        }
        shareButton.setOnClickListener(listener);

        // Only the normal flow replaces the bottom bar with the pre-editor layout. From another
        // app, mBeautifyLevelBtn and mFilterBtn stay as the base mode set them.
        if (isStartFromOtherApp == false) {
            mBottomBtnLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_btn_rl);
            mBottomBtnLayout.removeAllViews();
            // Inflate bottom layout
            View.inflate(activity, R.layout.view_mode_pre_editor_bottom_btn, mBottomBtnLayout);
            mBeautifyLevelBtn = (RotateImageView) mBottomBtnLayout.findViewById(R.id.ctpercent);
            mBeautifyLevelBtn.setOnClickListener(listener);
            mFilterBtn = (RotateImageView) mBottomBtnLayout.findViewById(R.id.ctfilter);
            mBottomBtnLayout.findViewById(R.id.ctfilter).setOnClickListener(listener);
            mBottomBtnLayout.findViewById(R.id.iv_pre_editor_bottom_camery).setOnClickListener(listener);

            if (mIsBottomTabWhite)
                mBottomBtnLayout.setBackgroundColor(Color.WHITE);
        }

        // Shows the icon for the level computed in the constructor. Every level button is reset to
        // its normal image first, so only the current one appears pressed.
        mBeautifyLevelBtn.setImageResource(beautyLevelBtnIcons[beautyLevelIndex]);
        mBeautifyLevelBtn.setSelected(false);

        for (int i = 0; i < beautifyNormalRes.length; i++) {
            beautyLevelButtons[i].setImageResource(beautifyNormalRes[i]);
        }
        beautyLevelButtons[beautyLevelIndex].setImageResource(beautifyPressedRes[beautyLevelIndex]);

        // A static flag on the effect class, so the change is seen by every user of BlingEffect,
        // not only this screen.
        BlingEffect.SAVE_MASK = true;

        // Set filter by default.
        setFilter(mCameraConfig.getLastFilterIndex(), 1);

        this.initWatermark();
        refreshBottomTabs(false);

        if (isStartFromOtherApp == true) {
            this.initFromOtherApp();
        }
    }

    /**
     * Clears the click lock and isSaving whenever the screen resumes, for example on return from
     * the share page, so the buttons respond again whatever any pending save callback does.
     */
    @Override
    public void resume() {
        super.resume();
        ClickUtil.setLock(false);
        isSaving = false;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Called directly by the capture button, or by the purchase dialog after a successful
     * purchase. It returns early when ClickUtil.isClickable says no. From another app it saves and
     * shows a tip; otherwise it closes open panels and uses the save-then-share popup.
     */
    private void takePicture() {
        if (!ClickUtil.isClickable()) {
            return;
        }
        if (isStartFromOtherApp) {
            isSaving = true;
            ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
                @Override
                public void saveDone(String path, Uri uri) {
                    isSaving = false;
                    if (path == null && uri == null) {
                        showSaveTips(false);
                    } else {
                        showSaveTips(true);
                    }
                }
            });
        } else {
            hideMenus();
            shareButton.setImageResource(R.drawable.share_pressed);
            ShowSharePopup();
        }
    }

    @Override
    public void hideMenus() {
        // 0 is the value the panel toggles use to close whatever panel sits above the bottom bar.
        showAboveBottomView(0);
    }

    /**
     * Saves first, then opens the share page with both the path and the uri; a failed save shows
     * the failure tip instead. The share icon is reset only after the save callback fires.
     */
    private void ShowSharePopup() {
        ((PreEditorActivity) activity).savePicture(new PreEditorActivity.saveDoneCallback() {
            @Override
            public void saveDone(String path, Uri uri) {
                if (path == null && uri == null) {
                    showSaveTips(false);
                    shareButton.setImageResource(R.drawable.share_normal);
                    return;
                }
                // The uri goes in as the intent data and the path as an extra, so ShareActivity
                // gets both. The gallery marker is added only when this editor was opened from the
                // gallery.
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.setData(uri);
                intent.putExtra("shareImagePath", path);
                if (((PreEditorActivity) activity).mFromActivity == ShareActivity.FROM_GALLERY_ACTIVITY) {
                    intent.putExtra("shareActivityCallFromGallery", ShareActivity.FROM_GALLERY_ACTIVITY);
                }
                activity.startActivityForResult(intent, PreEditorActivity.REQUEST_CODE_SHARE);
                shareButton.setImageResource(R.drawable.share_normal);
            }
        });
    }

    /**
     * Sets only the list direction when the activity has no watermark. With a watermark, it also
     * registers the image layout listener and the list's close and select listeners.
     */
    protected void initWatermark() {
        watermarkListView = (WatermarkListView) rootView.findViewById(R.id.watermark_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            watermarkListView.setLayoutDirection(CommonUtil.isRtlLayout() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        final Watermark selectedWatermark = ((PreEditorActivity) activity).getWaterMark();
        if (selectedWatermark != null) {
            filterView.setOnImageLayoutDoneListener(new FilterView.OnImageLayoutDoneListener() {
                @Override
                public void onImageLayoutDone(RectF clipRect) {
                    // Index 0 makes the overlay fully transparent but still lays it out; any other
                    // index shows it opaque.
                    if (config.getWaterMarkIndex() == 0)
                        watermarkImage.setAlpha(0);
                    else
                        watermarkImage.setAlpha(255);

                    // Builds a fresh watermark list and looks up the stored index in it to get the
                    // image resource id. When the editor was opened from the camera, the overlay
                    // keeps its current drawable.
                    int watermarkId = WatermarkFactory.createWatermarkList().get(config.getWaterMarkIndex()).mImageResId;
                    if (!isFromCameraToPre)
                        watermarkImage.setImageResource(watermarkId);
                    // imgRect is the image's clip rect. layoutRect keeps those left and right
                    // edges but takes the FilterView's top and bottom, so the position helper gets
                    // both the image bounds and the view's vertical extent.
                    imgRect = new Rect((int) clipRect.left, (int) clipRect.top,
                            (int) clipRect.right, (int) clipRect.bottom);
                    layoutRect = new Rect((int) clipRect.left, filterView.getTop(),
                            (int) clipRect.right, filterView.getBottom());
                    // If the activity flagged a pause, this layout pass skips repositioning and
                    // clears the flag, so the next pass repositions again.
                    if (!((PreEditorActivity) activity).mIsPaused) {
                        refreshWatermarkImageLayout(selectedWatermark);
                    } else {
                        ((PreEditorActivity) activity).mIsPaused = false;
                    }
                    isWatermarkLoaded = true;
                }
            });
            watermarkListView.setCurrentIndex(config.getWaterMarkIndex());
            watermarkListView.setDownClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    watermarkListView.setVisibility(View.GONE);
                    watermarkListView.startAnimation(pushOutAnimation);
                    showAboveBottomView(0);
                }
            });
            watermarkListView.setOnWaterSelectedListener(new WatermarkRecyclerAdapter.OnWatermarkSelectedListener() {
                @Override
                public void onWatermarkSelected(Watermark watermark, int index) {
                    // Records the index, moves the overlay at once, then stores and applies the
                    // watermark's position in a fresh list. Any exception from storing or applying
                    // it is swallowed.
                    position = index;
                    refreshWatermarkImageLayout(watermark);
                    try {
                        config.setWaterMarkIndex(WatermarkFactory.createWatermarkList().indexOf(watermark));
                        filterView.changeWatermark(WatermarkFactory.createWatermarkList().indexOf(watermark));
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    /**
     * Needs imgRect and layoutRect from the layout callback before it runs. It writes margins and
     * size into the overlay's existing layout params, and the new values take effect on the view's
     * next layout pass.
     */
    private void refreshWatermarkImageLayout(Watermark watermark) {

        Rect rect = WatermarkUtil.getFilterWatermarkPosition(activity.getResources(), watermark, imgRect, layoutRect);

        ((RelativeLayout.LayoutParams) watermarkImage.getLayoutParams()).leftMargin = rect.left;
        ((RelativeLayout.LayoutParams) watermarkImage.getLayoutParams()).topMargin = rect.top;
        ((RelativeLayout.LayoutParams) watermarkImage.getLayoutParams()).width = rect.width();
        ((RelativeLayout.LayoutParams) watermarkImage.getLayoutParams()).height = rect.height();
    }

    /**
     * Wraps only in the direction of travel. With 12 filters, index -1 with direction -1 becomes
     * 11, and index 12 with direction 1 becomes 0.
     */
    @Override
    public int setFilter(int index, int direction) {
        if (direction < 0 && index < 0) {
            index = mFilterRecyclerAdapter.getFilterCount() - 1;
        }
        if (direction > 0 && index >= mFilterRecyclerAdapter.getFilterCount()) {
            index = 0;
        }
        final Filter filter = mFilterRecyclerAdapter.getFilter(index);
        mCurrFilter = filter;

        // Keeps config, the activity, the filter strength and the list highlight on the same
        // filter before the name is shown.
        config.mFilterIndex = index;
        ((PreEditorActivity) activity).setFilter(filter);
        filterView.setStrength(filter.getPercent());
        mFilterRecyclerAdapter.setCurrentFilter(index);

        // The first call, made from initPreEditorViewControl, only clears isFirst; later calls
        // show the filter name.
        if (isFirst != true) {
            showProgressText(mFilterRecyclerAdapter.getFilter(index).getName(), 30);
        } else {
            isFirst = false;
        }
        scrollToCurrentFilter();
        return config.mFilterIndex;
    }

    /**
     * True until the first setFilter call, which keeps the default filter's name from popping up
     * when the screen opens.
     */
    private boolean isFirst = true;
    private boolean isWatermarkLoaded = false;
    /**
     * Set by lowDpiUi when the image's clip rect ends below the top of the screen.
     */
    private boolean mIsBottomTabWhite = false;

    /**
     * Posts to the UI thread because it changes views. The first branch applies when the image
     * starts more than 46dp down or ends above the screen bottom. Otherwise the panels turn
     * transparent and the alternate icons are used. For example, with mScreenH 1920 a rect from 0
     * to 1920 takes the second branch, while a top of 200 takes the first.
     */
    public void lowDpiUi(final RectF clipRect) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (clipRect.top > DensityUtil.dip2px(activity, 46) || clipRect.bottom < config.mScreenH) {

                    CameraConfig.getInstance(activity).setFilterItemTextColor(true);
                    mFilterRecyclerAdapter.notifyDataSetChanged();

                    // A gap above the image turns the top bar white. For a portrait or square
                    // image, the bar is also resized to fill the gap exactly, so a top of 200
                    // gives a 200-pixel bar.
                    if (clipRect.top > 0) {
                        topView.setBackgroundColor(Color.WHITE);
                        if (clipRect.width() <= clipRect.height()) {
                            topView.getLayoutParams().height = (int) clipRect.top;
                        }
                    } else {
                        if (mAspect == 0.75f) {
                            mBackBtn.setImageResource(R.drawable.close_btn_white_selector);
                        }
                    }

                    // Remembered in mIsBottomTabWhite, and the bottom bar turns white only if it
                    // was inflated, which does not happen from another app.
                    mIsBottomTabWhite = clipRect.bottom > 0;
                    if (clipRect.bottom > 0 && mBottomBtnLayout != null) {
                        mBottomBtnLayout.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    CameraConfig.getInstance(activity).setFilterItemTextColor(false);
                    mFilterRecyclerAdapter.notifyDataSetChanged();
                    watermarkListView.getLayoutParams().height = UIUtils.dp2px(activity, 130);

                    if (mBottomBtnLayout != null) {
                        mBottomBtnLayout.getLayoutParams().height = UIUtils.dp2px(activity, 190);
                    }

                    mFilterListLayout.getLayoutParams().height = UIUtils.dp2px(activity, 105);
                    mBeautifyLevelLayout.getLayoutParams().height = UIUtils.dp2px(activity, 95);

                    mBackBtn.setImageResource(R.drawable.close_btn_white_selector);
                    mFilterBtn.setImageResource(R.drawable.camera_filter_btn_hd_selector);

                    // Swaps the whole icon array, so every later level change also takes its icons
                    // from beautyLevelHdIcons.
                    beautyLevelBtnIcons = beautyLevelHdIcons;

                    mBeautifyLevelBtn.setImageResource(beautyLevelBtnIcons[beautyLevelIndex]);

                    mBeautifyLevelLayout.setBackgroundColor(Color.TRANSPARENT);
                    mFilterListLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }
}
