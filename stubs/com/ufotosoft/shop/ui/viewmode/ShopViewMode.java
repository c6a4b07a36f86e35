// Stand-in for the maker's shop library: the whole shop screen. Tabs are the shop server's
// categories (only the asked one when the shop is opened for one category, as the camera does),
// the list shows the packs of the chosen category with their action (unlock, download, use; see
// ShopPackActions); tapping a pack opens its preview (request 4097), a locked one runs its unlock
// instead; "Manage" opens the manager.
package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.makeup.R;
import com.ufotosoft.shop.extension.model.ApiManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopViewMode {
    static final String ACTION_PREVIEW = "android.intent.action.makeup.shopdetail.preview";
    static final String ACTION_MANAGER = "android.intent.action.makeup.shop.manager";
    static final int REQUEST_PREVIEW = 4097;
    private static final int COLOR_TAB = Color.parseColor("#969696");
    private static final int COLOR_TAB_SELECTED = Color.parseColor("#E91E63");

    private final Activity mActivity;
    private final LinearLayout mRootView;
    private final LinearLayout mTabs;
    private final LinearLayout mList;
    private final TextView mEmpty;
    private final int mAskedCategory;
    private final boolean mSingleCategory;
    private int mCategory = -1;
    private final List<ShopResourcePackageV2> mPacks = new ArrayList<>();
    private boolean mDestroyed;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            showPacks();
        }
    };

    private final Application.ActivityLifecycleCallbacks mLifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == mActivity) {
                showPacks();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public ShopViewMode(Activity activity, FragmentManager fragmentManager) {
        mActivity = activity;
        Intent intent = activity.getIntent();
        mAskedCategory = intent.getIntExtra("packageCategoryId", -1);
        mSingleCategory = mAskedCategory != -1 && !intent.getBooleanExtra("extra_key_shop_from_push", false);

        mRootView = ShopPackActions.page(activity);
        LinearLayout bar = ShopPackActions.bar(activity, R.string.shop_lib_title);
        Button manage = new Button(activity);
        manage.setText(R.string.shop_lib_manage);
        manage.setTag("shop_manage");
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent manager = new Intent(ACTION_MANAGER);
                manager.setPackage(mActivity.getPackageName());
                mActivity.startActivity(manager);
            }
        });
        bar.addView(manage);
        mRootView.addView(bar);

        HorizontalScrollView tabScroll = new HorizontalScrollView(activity);
        mTabs = new LinearLayout(activity);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        tabScroll.addView(mTabs);
        tabScroll.setVisibility(mSingleCategory ? View.GONE : View.VISIBLE);
        mRootView.addView(tabScroll);

        mEmpty = new TextView(activity);
        mList = ShopPackActions.list(mRootView, mEmpty);

        activity.getApplication().registerActivityLifecycleCallbacks(mLifecycle);
        if (mSingleCategory) {
            selectCategory(mAskedCategory);
        } else {
            loadCategories();
        }
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * True when the shop was opened for one category by a screen that takes the pack back.
     */
    public boolean isShowSingleCategory() {
        return mSingleCategory;
    }

    public void destroy() {
        mDestroyed = true;
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycle);
    }

    private void loadCategories() {
        ApiManager.getInstance().getShopCategories(new Callback<ApiManager.ShopCategoryResponse>() {
            @Override
            public void onResponse(Call<ApiManager.ShopCategoryResponse> call,
                                   Response<ApiManager.ShopCategoryResponse> response) {
                if (mDestroyed || response.body() == null || !response.body().isConnectSuccessful()
                        || response.body().getData() == null || response.body().getData().isEmpty()) {
                    return;
                }
                List<ApiManager.ShopCategory> categories = response.body().getData();
                int first = categories.get(0).getId();
                for (final ApiManager.ShopCategory category : categories) {
                    TextView tab = new TextView(mActivity);
                    tab.setText(category.getName());
                    tab.setTag("category:" + category.getId());
                    tab.setPadding(24, 16, 24, 16);
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectCategory(category.getId());
                        }
                    });
                    mTabs.addView(tab);
                    if (category.getId() == mAskedCategory) {
                        first = mAskedCategory;
                    }
                }
                selectCategory(first);
            }

            @Override
            public void onFailure(Call<ApiManager.ShopCategoryResponse> call, Throwable t) {
            }
        });
    }

    private void selectCategory(final int category) {
        mCategory = category;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(("category:" + category).equals(tab.getTag()) ? COLOR_TAB_SELECTED : COLOR_TAB);
        }
        mPacks.clear();
        showPacks();
        ApiManager.getInstance().getShopResourceList(category, new Callback<ApiManager.ShopListResponse>() {
            @Override
            public void onResponse(Call<ApiManager.ShopListResponse> call, Response<ApiManager.ShopListResponse> response) {
                if (mDestroyed || category != mCategory || response.body() == null
                        || !response.body().isConnectSuccessful() || response.body().getData() == null) {
                    return;
                }
                mPacks.clear();
                for (ShopResourcePackageV2 pkg : response.body().getData()) {
                    pkg.setCategory(category);
                    mPacks.add(pkg);
                }
                showPacks();
            }

            @Override
            public void onFailure(Call<ApiManager.ShopListResponse> call, Throwable t) {
            }
        });
    }

    private void showPacks() {
        if (mDestroyed) {
            return;
        }
        mList.removeAllViews();
        mEmpty.setVisibility(mPacks.isEmpty() ? View.VISIBLE : View.GONE);
        for (final ShopResourcePackageV2 pkg : mPacks) {
            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(24, 16, 24, 16);
            row.setTag("pack:" + pkg.getId());
            TextView name = new TextView(mActivity);
            name.setText(pkg.getTitle());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            final Button action = new Button(mActivity);
            action.setTag("action:" + pkg.getId());
            ShopPackActions.bind(action, mActivity, pkg, mRefresh);
            row.addView(action);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no preview passes a lock: a locked pack is unlocked as its button does
                    if (ShopPackActions.isLocked(mActivity, pkg)) {
                        action.performClick();
                    } else {
                        openPreview(pkg);
                    }
                }
            });
            mList.addView(row);
        }
    }

    private void openPreview(ShopResourcePackageV2 pkg) {
        Intent intent = new Intent(ACTION_PREVIEW);
        intent.setPackage(mActivity.getPackageName());
        intent.putExtra("mShopResourcePackageV2", pkg);
        intent.putExtra("packageCategoryId", pkg.getCategory());
        intent.putExtra("packageId", pkg.getId());
        mActivity.startActivityForResult(intent, REQUEST_PREVIEW);
    }
}
