/*
 * Hosts the resource shop screen. It builds a ShopViewMode as its whole content, listens on
 * EventBus for lock-clearing and unlock events, and answers the view mode's callbacks about
 * whether a package is locked and how to unlock or use it. Using a package either posts a
 * ResourceInfo on EventBus, when the shop shows a single category, or sets a result Intent naming
 * the screen for the package's category; both ways end the activity. The EventBus registration
 * made in onCreate is undone in onDestroy.
 */
package com.spring.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.ads.IAdCondition;
import com.spring.ads.shop.ResourceDownloadAds;
import com.spring.base.OnBoolResultListener;
import com.spring.base.ResourceInfo;
import com.spring.base.ResourceOrder;
import com.spring.filter.Filter;
import com.spring.filter.FilterCategory;
import com.spring.filter.FilterFactory;
import com.spring.gallery.GalleryActivity;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.GalleryCollageActivity;
import com.spring.makeup.camera.CameraActivity;
import com.spring.makeup.camera.CameraConfig;
import com.spring.makeup.makeup.MKCameraActivity;
import com.spring.makeup.route.Activity;
import com.spring.makeup.route.Router;
import com.spring.makeup.widget.ResourceUnlockUtil;
import com.spring.onevent.OnEvent_2_42;
import com.spring.onevent.OnEvent_2_51;
import com.spring.onevent.OnEvent_2_61;
import com.spring.update.UpdateUtil;
import com.spring.util.CommonUtil;
import com.spring.util.LocalizedString;
import com.spring.util.SelfieUtil;
import com.ufotosoft.assets.TemplateCollageCategory;
import com.ufotosoft.shop.extension.model.ResourceUtil;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.model.ShopResourceJumpListener;
import com.ufotosoft.shop.ui.adapter.ClearLock;
import com.ufotosoft.shop.ui.adapter.UnLockEvent;
import com.ufotosoft.shop.ui.viewmode.ShopViewMode;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Activity(path = "shop")
public class ShopActivity extends BaseActivity implements IAdCondition, ShopResourceJumpListener {
    private static final String TAG = "ShopActivity";

    /**
     * Created in onCreate and used later by jumpToUseResource and onDestroy, so neither may run
     * before onCreate has built it.
     */
    private ShopViewMode mViewMode;
    private Dialog mPackageSaleWarningDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch timestamp is taken before super.onCreate, so Firebase Performance start
        // tracing includes the base class setup.
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.shop.ShopActivity");
        super.onCreate(savedInstanceState);
        // Preloading happens only when canLoadAd allows it, that is when mConfig.isVipAds() is
        // false.
        if (canLoadAd()) {
            ResourceDownloadAds.preLoad(this);
        }
        // The view mode gets this activity and the support fragment manager, and its root view
        // becomes the entire content.
        mViewMode = new ShopViewMode(this, getSupportFragmentManager());
        setContentView(mViewMode.getRootView());
        // Registering lets the @Subscribe methods below receive ClearLock and UnLockEvent posts;
        // the matching unregister in onDestroy stops the bus from keeping a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.shop.ShopActivity");
        super.onStart();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.shop.ShopActivity");
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The layout is kept left-to-right in both cases
            getWindow().getDecorView().setLayoutDirection(CommonUtil.isRtlLayout() ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_LTR);
        }
        // Each resume counts as one "shop_onresume" event, including returns from screens the shop
        // opened.
        OnEvent_2_42.onEventWithoutArgs(getApplicationContext(), "shop_onresume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnEvent_2_61.resetCollageTab();
        mViewMode.destroy();
        // The dialog reference is dropped on destroy so it no longer ties the dialog to this
        // activity.
        if (mPackageSaleWarningDialog != null) {
            if (!mPackageSaleWarningDialog.isShowing()) {
                mPackageSaleWarningDialog.dismiss();
            }
            mPackageSaleWarningDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged with its request and result codes before it is dispatched.
        Log.v("requestCode", "shop：" + requestCode + "#" + resultCode);
        switch (requestCode) {
            // Request 4097 is handled here only when the result is OK, carries data and has
            // key_use_shop_resource_ornot set true; otherwise the method returns and nothing
            // happens.
            case 4097:
                if (resultCode != RESULT_OK || data == null || !data.getBooleanExtra("key_use_shop_resource_ornot", false)) {
                    return;
                }
                // A missing package extra yields null, which jumpToUseResource ignores, so the
                // shop then stays open.
                ShopResourcePackageV2 pkg = (ShopResourcePackageV2) data.getSerializableExtra("key_use_shop_resource_package");
                jumpToUseResource(pkg);
                break;
            // Every other request code falls through to BaseActivity's handling.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onUseResource(ShopResourcePackageV2 shopResourcePackageV2) {
        // Picking "use" inside the shop takes the same path as a package returned through request
        // 4097.
        jumpToUseResource(shopResourcePackageV2);
    }

    @Override
    public boolean isResourceLocked(ShopResourcePackageV2 shopResourcePackageV2) {
        // The lock flag is stored per category and id under the key ResourceUnlockUtil builds;
        // when no value is stored the default true makes the package count as locked.
        boolean isLocked = mConfig.getPreferenceBooleanValue(ResourceUnlockUtil.getResourceLockSpkey(shopResourcePackageV2.getCategory(), shopResourcePackageV2.getId()), true);

        String shopProductId = shopResourcePackageV2.getProductId();

        // A locked package still reads as unlocked when its product id, followed by
        // File.separator, is in the purchased list: product id "p1" with "p1/" in the list returns
        // false even though the flag is true. With an empty product id the stored flag alone
        // decides.
        return isLocked && (TextUtils.isEmpty(shopProductId) || !SelfieUtil.getInAppPurchasedList().contains(shopProductId + File.separator));
    }

    @Override
    public void unLockResource(ShopResourcePackageV2 shopResourcePackageV2, OnBoolResultListener listener) {
        // Null packages are ignored, so the listener is not called for them; otherwise the
        // listener is handed to the share-unlock dialog, which is opened with the "shop" source.
        if (null != shopResourcePackageV2) {
            ResourceUnlockUtil util = new ResourceUnlockUtil("shop");
            util.showShareUnlockDialog(true, this, shopResourcePackageV2.getResourceInfo(), listener);
        }
    }

    @Subscribe
    public void onClearLockAttached(ClearLock clearLock) {
        if (null != clearLock) {
            ShopResourcePackageV2 shopResourcePackageV2 = clearLock.getShopResourcePackageV2();
            if (null != shopResourcePackageV2) {
                ResourceUnlockUtil.clearResourceLockStatus(shopResourcePackageV2.getResourceInfo());
                if (shopResourcePackageV2.getCategory() != 4) {
                    // The entry to delete is named by the title for category 9 and by the event
                    // name for any other category, for example category 7.
                    String param = shopResourcePackageV2.getCategory() == 9 ? shopResourcePackageV2.getTitle() : shopResourcePackageV2.getEventname();
                    ResourceOrder.delete(shopResourcePackageV2.isResourceConsumption(), shopResourcePackageV2.getCategory(), param);
                }
            }
        }
    }

    @Subscribe
    public void onUnLockEventAttached(UnLockEvent unLockEvent) {
        if (null != unLockEvent) {
            ShopResourcePackageV2 shopResourcePackageV2 = unLockEvent.getShopResourcePackageV2();
            if (null != shopResourcePackageV2) {
                Log.e("xuan", "onUnLockEventAttached " + shopResourcePackageV2.getId());
                ResourceUnlockUtil.openLocalLock(shopResourcePackageV2.getResourceInfo());
            }
        }
    }

    // Applies the chosen resource in place, or returns it to the caller as the result
    public void jumpToUseResource(ShopResourcePackageV2 shopResourcePackageV2) {
        // A null package does nothing and leaves the shop open; every non-null package ends with
        // finish(), whichever branch runs.
        if (shopResourcePackageV2 != null) {
            // In single-category mode the resource goes out over EventBus instead of setResult. It
            // is posted with action 2 and a display name, which is the localized description for
            // category 9 and the event name otherwise. mConfig also records that the filter
            // resource came from the shop.
            if (mViewMode.isShowSingleCategory()) {
                String name = shopResourcePackageV2.getCategory() == 9 ? new LocalizedString(shopResourcePackageV2.getDescription()).getString() : shopResourcePackageV2.getEventname();
                ResourceInfo ri = shopResourcePackageV2.getResourceInfo().setAction(2).setResourceName(name);
                mConfig.setUseFilterResFromShop(true);
                EventBus.getDefault().post(ri);
            } else {
                Intent intent = new Intent();
                String path, val;
                // The category id goes on every result intent, so the caller receives it even when
                // no case below sets a target class.
                intent.putExtra("packageCategoryId", shopResourcePackageV2.getCategory());
                switch (shopResourcePackageV2.getCategory()) {
                    case 4:
                        // A package bundled in assets resolves to its assets path; otherwise its
                        // downloaded local path is used, and either path is used to look up the
                        // FilterCategory.
                        path = ResourceUtil.isResourceInAssert(this, shopResourcePackageV2)
                                ? ResourceUtil.getAssetsPath(shopResourcePackageV2)
                                : ResourceUtil.getResourceLocalPath(shopResourcePackageV2);
                        FilterCategory filterCategory = FilterFactory.getCategoryByPath(path);
                        // When no category exists at that path, break leaves an intent that holds
                        // only packageCategoryId and has no target class.
                        if (filterCategory == null) {
                            break;
                        }
                        Filter filter = null;
                        // Only the first filter of the category is chosen, and its index is stored
                        // as the last filter index in the shared CameraConfig.
                        if (filterCategory.getFilters() != null) {
                            filter = filterCategory.getFilters().get(0);
                        }
                        CameraConfig config = CameraConfig.getInstance(getApplicationContext());
                        if (filter != null) {
                            config.setLastFilterIndex(FilterFactory.getFilterIndex(filter));
                            UpdateUtil.isFirstUpdate(getApplicationContext(), UpdateUtil.FILTERLIST);
                        }
                        intent.setClass(this, CameraActivity.class);
                        intent.putExtra("shopNewFilterEn", true);
                        break;
                    case 9:
                        intent.setClass(this, GalleryCollageActivity.class);
                        // The localized description is used three times: as the limit description
                        // extra, as the text TemplateCollageCategory parses the cell count from,
                        // and as the value of the shop_collage_use event.
                        String title = new LocalizedString(shopResourcePackageV2.getDescription()).getString();
                        intent.putExtra("the_number_of_collage_limit_desc", title);
                        intent.putExtra("the_number_of_collage_limit", TemplateCollageCategory.getCellCountFromTitle(title));

                        val = title;
                        OnEvent_2_51.onEventWithArgs(this, "shop_collage_use", "shop_collage_id", val);
                        break;
                    case 16:
                        // The numeric id is turned into a string with + "" so it can be the event
                        // value.
                        val = shopResourcePackageV2.getId() + "";
                        OnEvent_2_51.onEventWithArgs(this, "shop_photobooth_use", "photobooth_id", val);

                        intent.setClass(this, MKCameraActivity.class);
                        // The event name is passed to MKCameraActivity as the makeup resource
                        // folder name.
                        path = shopResourcePackageV2.getEventname();
                        intent.putExtra("makeup_resfolder_name", path);
                        break;
                    case 7:
                        val = shopResourcePackageV2.getId() + "";
                        OnEvent_2_51.onEventWithArgs(this, "shop_sticker_detail_use", "sticker_id", val);

                        intent.setClass(this, GalleryActivity.class);
                        intent.putExtra("go_to_sticker", true);
                        intent.putExtra("sticker_type", shopResourcePackageV2.getEventname());

                        // The intent is rebuilt through the Router's "gallery" route, with the
                        // intent built above passed to putExtras. With no break it falls into the
                        // empty default.
                        intent = Router.getInstance().build("gallery").putExtras(intent).getIntent(this);
                    default:
                }
                // RESULT_OK is set even when no case matched, so the caller always gets OK
                // together with the category id.
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public boolean canLoadAd() {
        // canLoadAd and canShowAd give the same answer, both the inverse of mConfig.isVipAds().
        return !mConfig.isVipAds();
    }

    @Override
    public boolean canShowAd() {
        return !mConfig.isVipAds();
    }
}
