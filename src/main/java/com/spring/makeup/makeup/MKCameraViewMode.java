/*
 * Adapts the shared camera view mode for the makeup camera. It hides the new-filter tag on resume,
 * turns filter selection into a no-op that returns 0, drops two specific progress-text labels and
 * opens the gallery through the router with a makeup flag and the activity's template name. It
 * also rebuilds the horizontal collage list, restoring the previous selection by path and showing
 * a share-to-unlock dialog for locked items.
 */
package com.spring.makeup.makeup;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.spring.collage.Collage;
import com.spring.collage.CollageFactory;
import com.spring.collage.CollageListItemView;
import com.spring.filter.FilterView;
import com.spring.makeup.R;
import com.spring.makeup.camera.CameraActivity;
import com.spring.makeup.camera.CameraViewNewMode;
import com.spring.makeup.route.Router;
import com.spring.makeup.viewmode.CollageRecyclerAdapter;
import com.spring.onevent.OnEvent_2_40;
import com.spring.stat.StatApi;
import com.spring.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Camera view mode of the makeup camera.
 */
public class MKCameraViewMode extends CameraViewNewMode {

    public MKCameraViewMode(final CameraActivity activity, final FilterView filterView) {
        super(activity, filterView);
    }

    @Override
    public void resume() {
        super.resume();
        // Runs after super.resume so it overrides whatever visibility the base set on the tag.
        rootView.findViewById(R.id.tag_new_btn_filter).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void hideAllMenusExceptShuffle() {
        // Hides every bottom view; the shuffle button is already hidden by MKCameraActivity.
        hideAllBottomViews();
    }

    @Override
    public void showAboveBottomView(final int type) {
        // Type 0 means no bottom view is wanted.
        if (type == 0) {
            // Type 0 hides the bottom views instead of passing to the base.
            hideAllBottomViews();
        } else {
            super.showAboveBottomView(type);
        }
    }


    @Override
    public void gotoGallery() {
        OnEvent_2_40.onEventWithoutArgs(
                FacebookSdk.getApplicationContext(), "beautyCamera_gallery_click");

        // The cast below requires mActivity to be an MKCameraActivity; the gallery result returns
        // to its onActivityResult under the gallery request code.
        Router.Builder builder = Router.getInstance().build("gallery")
                .putExtra("fromMKCamera", true);
        if (!TextUtils.isEmpty(((MKCameraActivity)mActivity).mMakeupTemplateName)) {
            builder.putExtra("makeup_resfolder_name", ((MKCameraActivity) mActivity).mMakeupTemplateName);
        }
        builder.exec(mActivity, MKCameraActivity.MKCAMERA_TO_GALLERY_REQ_CODE);
    }

    @Override
    public void initCameraViewModeControl() {
        super.initCameraViewModeControl();

        // 默认美妆，没有滤镜。
        setFilter(0, 1);
    }

    @Override
    public int setFilter(final int index, final int direction) {
        // Ignores index and direction and reports index 0.
        return 0;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void showProgressText(final String text, final int textSize) {
        // text must not be null, since equals is called on it.
        if (text.equals("原画") || text.equals("Origin")) {
            return;
        }
        super.showProgressText(text, textSize);
    }

    @Override
    protected void initCollageList() {
        // The capture index starts at 0; saveCapturedImage uses it in the private file name.
        mActivity.mClgIndex = 0;
        mCollageRecyclerView = (RecyclerView) rootView.findViewById(
                R.id.collage_recyclerView_view);

        collageIndicator = (ImageView) rootView.findViewById(R.id.camera_collage_indicator);
        if (config.isFeatureUsedAfterUpdate("collage_new")) {
        }

        CollageFactory collageFactory = CollageFactory.getInstance(config.appContext);
        final List<Collage> collages = collageFactory.getCollages();
        // With no collages the list gets no adapter and mCollage keeps its old value.
        if (collages.size() == 0) {
            return;
        }

        // The previous collage is found by path, defaulting to 0; if the current one matches the
        // third entry, lastSelectedIndex becomes 2.
        int lastSelectedIndex = 0;
        if (mActivity.mCollage != null) {
            for (int i = 0; i < collages.size(); i++) {
                if (collages.get(i).getPath().equals(mActivity.mCollage.getPath())) {
                    lastSelectedIndex = i;
                    break;
                }
            }
        }
        mActivity.mCollage = collages.get(lastSelectedIndex);

        // Captured once, so the unlock dialog gets the index selected when the list was built, not
        // the one clicked later.
        final int collageIndex = lastSelectedIndex;
        collageAdapter = new CollageRecyclerAdapter(mActivity, collages, lastSelectedIndex,
                new CollageListItemView.OnCollageClickListener() {
                    @Override
                    public void onNormalClick(Collage collage) {
                        // The index and replace flag are reset before the new collage is selected.
                        mActivity.mClgIndex = 0;
                        mActivity.mClgReplace = false;
                        selectCollage(collage, true);
                    }


                    @Override
                    public void onLockClick(Collage collage) {
                        lastClickedCollage = collage;
                        // Only lock type 1 shows the share-to-unlock dialog and logs an event;
                        // other types do nothing.
                        switch (collage.getLockType()) {
                            case 1:
                                showUnlockDialog(mActivity, R.string.share_to_unlock_collage_hint, collageIndex);
                                HashMap<String,String> bundle = new HashMap<>();
                                bundle.put("event_name","click locked collage");
                                StatApi.onEvent(config.appContext,"share_to_unlock_collage", bundle);
                                break;

                            default:
                                break;
                        }
                    }
                });
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Reverse layout keeps the list order natural for right-to-left languages.
        manager.setReverseLayout(CommonUtil.isRtlLanguage());
        mCollageRecyclerView.setLayoutManager(manager);
        mCollageRecyclerView.setAdapter(collageAdapter);
        // Scrolls so the restored selection is in view.
        mCollageRecyclerView.scrollToPosition(lastSelectedIndex);
    }

    @Override
    protected void refreshCollageSelection() {

    }

    @Override
    public void lowDpiUi(boolean isLowDpi) {
        super.lowDpiUi(isLowDpi);
        // On low-DPI screens the face hint's top margin is cleared, skipped if the view or its
        // params are missing.
        if (isLowDpi) {
            View faceHint = mActivity.findViewById(R.id.rl_root_facehint);
            if (faceHint != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceHint.getLayoutParams();
                if (params != null) {
                    params.topMargin = 0;
                    faceHint.setLayoutParams(params);
                }
            }
        }
    }
}
