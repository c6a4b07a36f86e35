/*
 * Shows the detail preview of one shop resource package and then returns it, or an intent for
 * using it, to the caller. The package comes from a serializable intent extra, else from a
 * SharedPreferences cache keyed by category and id, else from a network request. Whichever source
 * supplies it, the package gets the intent's category and is written back to the cache.
 * initControl picks a preview view mode by numeric category and makes its root view the content.
 * onResume sends an analytics event and resumes the view mode, and onDestroy destroys it. When the
 * view mode calls onUseResource, the result depends on whether the screen was opened from a push.
 */
package com.spring.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.spring.base.OnBoolResultListener;
import com.spring.filter.Filter;
import com.spring.filter.FilterCategory;
import com.spring.filter.FilterFactory;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.GalleryCollageActivity;
import com.spring.makeup.camera.CameraActivity;
import com.spring.makeup.camera.CameraConfig;
import com.spring.makeup.makeup.MKCameraActivity;
import com.spring.makeup.route.Router;
import com.spring.onevent.OnEvent_2_61;
import com.spring.update.UpdateUtil;
import com.spring.util.LocalizedString;
import com.spring.util.SharedPreferencesUtil;
import com.ufotosoft.assets.TemplateCollageCategory;
import com.ufotosoft.shop.extension.model.ApiManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.extension.model.resp.ShopDetailResourceResponse;
import com.ufotosoft.shop.model.ShopResourceJumpListener;
import com.ufotosoft.shop.ui.viewmode.PreviewBaseViewMode;
import com.ufotosoft.shop.ui.viewmode.PreviewCollageExViewMode;
import com.ufotosoft.shop.ui.viewmode.PreviewFilterViewMode;
import com.ufotosoft.shop.ui.viewmode.PreviewMakeupViewMode;
import com.ufotosoft.shop.ui.viewmode.PreviewStickerViewMode;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 应用商店中点击某项资源后，进入查看资源详情界面
 */
public class PreviewActivity extends BaseActivity implements ShopResourceJumpListener {
    private static final String TAG = "PreviewActivity";

    /**
     * Read from "extra_key_shop_from_push"; onUseResource uses it to choose between building a
     * target intent and returning the package itself.
     */
    private boolean mBooleanFromPush = false;

    /**
     * Both ids stay at -1 when their extras are missing; -1 is the sentinel tested in onCreate and
     * initFromIntent.
     */
    private int mCategory = -1;
    private int mId = -1;


    /**
     * Set synchronously from the intent or the cache, or later on a network thread by the fetch
     * callback.
     */
    private ShopResourcePackageV2 mShopResourcePackageV2 =  null;

    /**
     * Null until initControl finds a matching category, so onResume and onDestroy check it first.
     */
    private PreviewBaseViewMode mViewMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.spring.shop.PreviewActivity");
        super.onCreate(savedInstanceState);

        initFromIntent();

        // A missing category closes the screen even if a package object was passed.
        if (mCategory == -1) {
            Log.e(TAG, "Get resource package failed.");

            finish();
        } else {
            // With no package yet there is nothing to show. If the network fetch started in
            // initFromIntent succeeds, its callback calls initControl; without a package id none
            // started, so the screen closes.
            if (null == mShopResourcePackageV2) {
                if (mId == -1) {
                    finish();
                }
                return;
            }

            initControl();
        }
    }

    private void initFromIntent() {
        final Intent intent = getIntent();
        mCategory = intent.getIntExtra("packageCategoryId", -1);
        mId = intent.getIntExtra("packageId", -1);
        mBooleanFromPush = intent.getBooleanExtra("extra_key_shop_from_push", false);
        mShopResourcePackageV2 = (ShopResourcePackageV2) intent.getSerializableExtra("mShopResourcePackageV2");

        // Cache and network are used only when no package came in the intent and both ids are
        // present; for category 7 and id 12 the cache key is "sp_key_7_12".
        if (mShopResourcePackageV2 == null && (mId != -1 && mCategory != -1)) {
            mShopResourcePackageV2 = getFromCacheShopResourcePackageV2(mCategory, mId);
            if (null == mShopResourcePackageV2) {
                // On a successful body with data, the package is tagged, cached and shown via
                // initControl on the UI thread; a failed request, an unsuccessful response or
                // empty data finishes the activity.
                ApiManager.getInstance().getShopDetailReource(mId, new Callback<ShopDetailResourceResponse>() {
                    @Override
                    public void onResponse(Call<ShopDetailResourceResponse> call, Response<ShopDetailResourceResponse> response) {
                        if (response != null
                                && response.body() != null
                                && response.body().isConnectSuccessful()) {
                            mShopResourcePackageV2 = response.body().getData();
                            if (null != mShopResourcePackageV2) {
                                // The category from the intent overrides whatever the server
                                // returned, so initControl and analytics switch on the requested
                                // category.
                                mShopResourcePackageV2.setCategory(mCategory);
                                putToCacheShopResourcePackageV2(mCategory, mId, mShopResourcePackageV2);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initControl();
                                    }
                                });
                                return;
                            }

                        }

                        finish();
                    }

                    @Override
                    public void onFailure(Call<ShopDetailResourceResponse> call, Throwable t) {
                        finish();
                    }
                });
            }
        }

        // This also runs after a cache hit, rewriting the same entry, and for an intent package
        // without an id, where the key becomes, for example, "sp_key_4_-1". After a cache miss the
        // package is still null here, so the fetch callback does the caching instead.
        if (null != mShopResourcePackageV2) {
            mShopResourcePackageV2.setCategory(mCategory);
            putToCacheShopResourcePackageV2(mCategory, mId, mShopResourcePackageV2);
        }
    }

    private ShopResourcePackageV2 getFromCacheShopResourcePackageV2(int category, int id) {
        String key = getSpKeyByIds(category, id);
        return SharedPreferencesUtil.getObject(getApplicationContext(), key, ShopResourcePackageV2.class);
    }

    private void putToCacheShopResourcePackageV2(int category, int id, ShopResourcePackageV2 shopResourcePackageV2) {
        String key = getSpKeyByIds(category, id);
        SharedPreferencesUtil.putObject(getApplicationContext(), key, shopResourcePackageV2);
    }

    private String getSpKeyByIds(int category, int id) {
        // Both ids, including -1, go into the key as decimal text.
        return String.format("sp_key_%d_%d", category, id);
    }

    private void initControl() {
        switch (mCategory) {
            case 4:
                // A filter preview is built only when the package has an event name; otherwise the
                // screen closes.
                if (TextUtils.isEmpty(mShopResourcePackageV2.getEventname())) {
                    finish();
                    return;
                }

                mViewMode = new PreviewFilterViewMode(this, mShopResourcePackageV2);
                break;

            case 9:
                mViewMode = new PreviewCollageExViewMode(this, mShopResourcePackageV2);
                break;

            case 7:
                mViewMode = new PreviewStickerViewMode(this, mShopResourcePackageV2);
                break;

            case 16:
                mViewMode = new PreviewMakeupViewMode(this, mShopResourcePackageV2);
                break;

            // Unknown categories close the screen and leave mViewMode null.
            default:
                Log.e(TAG, "Resource package class not fit.");

                finish();
                return;
        }

        // The content view is set only here, so while a fetch is pending the activity shows no
        // content of its own.
        setContentView(mViewMode.getRootView());
    }

    @Override
    protected void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.spring.shop.PreviewActivity");
        super.onResume();

        // Sends the category label from OnEvent_2_61 and, under that label as key, the package
        // title for category 9 or its event name otherwise; "from" falls back to "shopnormal" when
        // no "frompage" extra was given.
        if(null != mShopResourcePackageV2){
            Map<String, String> map = new HashMap<>();
            String fromPage = getIntent().getStringExtra("frompage");
            String categoryFlag = OnEvent_2_61.getCategoryStringById(mShopResourcePackageV2.getCategory());
            map.put("category", categoryFlag);
            map.put(categoryFlag, mShopResourcePackageV2.getCategory() == 9 ? mShopResourcePackageV2.getTitle() : mShopResourcePackageV2.getEventname());

            map.put("from", TextUtils.isEmpty(fromPage)?"shopnormal":fromPage);
            OnEvent_2_61.onEventWithArgs(getApplicationContext(), "shop_detail_onresume", map);
        }
        if (null != mViewMode) {
            mViewMode.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mViewMode) {
            mViewMode.destroy();
        }
    }

    /**
     * 资源是否被锁定
     */
    @Override
    public boolean isResourceLocked(ShopResourcePackageV2 resourcePackage) {
        // Returns false for any package, so the view mode is never told that a resource is locked.
        return false;
    }

    /**
     * 解锁资源
     */
    @Override
    public void unLockResource(ShopResourcePackageV2 shopResourcePackageV2, OnBoolResultListener listener) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onUseResource(ShopResourcePackageV2 shopResourcePackageV2) {
        // When the screen was opened from a push, the target intent is built here. Otherwise the
        // caller gets RESULT_OK with a use flag, the package and its category.
        if (mBooleanFromPush) {
            jumpToUseResource(this, shopResourcePackageV2);
        } else {
            Intent shopData = new Intent();
            shopData.putExtra("key_use_shop_resource_ornot", true);
            shopData.putExtra("key_use_shop_resource_package", shopResourcePackageV2);
            shopData.putExtra("packageCategoryId", shopResourcePackageV2.getCategory());
            setResult(Activity.RESULT_OK, shopData);
            finish();
        }
    }

    /**
     * 跳转到对应界面使用资源
     */
    public void jumpToUseResource(Activity curActivity, ShopResourcePackageV2 shopResourcePackageV2) {
        Intent intent = new Intent();
        // The category goes into every result intent, including categories that no case below
        // handles.
        intent.putExtra("packageCategoryId", shopResourcePackageV2.getCategory());

        switch (shopResourcePackageV2.getCategory()) {
            case 7:
                intent.putExtra("go_to_sticker", true);
                intent.putExtra("sticker_type", shopResourcePackageV2.getEventname());

                // The router builds an intent for the "gallery" path with the extras collected so
                // far, and it replaces the local intent.
                intent = Router.getInstance().build("gallery").putExtras(intent).getIntent(curActivity);
                break;

            case 4:
                Filter lastFilter = null;
                // Loads the "filters/<event name>" category and takes its first filter, whose
                // index is stored as CameraConfig's last filter index when a filter was found.
                FilterCategory filterCategory = new FilterCategory(curActivity.getApplicationContext(), "filters/"
                        + shopResourcePackageV2.getEventname());
                if(null != filterCategory.getFilters()){
                    lastFilter = filterCategory.getFilters().get(0);
                }
                CameraConfig config = CameraConfig.getInstance(curActivity.getApplicationContext());
                if(null != lastFilter){
                    config.setLastFilterIndex(FilterFactory.getFilterIndex(lastFilter));

                    // The FILTERLIST update check runs only when a filter was found.
                    UpdateUtil.isFirstUpdate(curActivity.getApplicationContext(), UpdateUtil.FILTERLIST);
                }
                intent.setClass(curActivity, CameraActivity.class);
                intent.putExtra("shopNewFilterEn", true);
                break;

            case 9:
                intent.setClass(curActivity, GalleryCollageActivity.class);

                // The collage limit text is the localized description, and the cell count is
                // parsed from that same text by TemplateCollageCategory.
                String colalgeLimitDesc =
                        new LocalizedString(shopResourcePackageV2.getDescription()).getString();

                intent.putExtra("the_number_of_collage_limit_desc", colalgeLimitDesc);
                intent.putExtra("the_number_of_collage_limit", TemplateCollageCategory.getCellCountFromTitle(colalgeLimitDesc));
                break;
            case 16:
                intent.setClass(curActivity, MKCameraActivity.class);
                intent.putExtra("makeup_resfolder_name", shopResourcePackageV2.getEventname());
                break;
        }

        // The built intent is not started here; it becomes the RESULT_OK data of curActivity,
        // which then finishes.
        curActivity.setResult(Activity.RESULT_OK, intent);
        curActivity.finish();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.spring.shop.PreviewActivity");
        super.onStart();
    }
}
