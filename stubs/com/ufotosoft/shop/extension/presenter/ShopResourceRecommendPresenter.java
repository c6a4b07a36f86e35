// Stand-in for the maker's shop recommendation presenter: asks the server replacement for the
// packs it recommends in a category and hands them to the registered view on the main thread
// (an empty list when the server cannot be reached).
package com.ufotosoft.shop.extension.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ufotosoft.service.BaseManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.extension.view.IShopViews;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShopResourceRecommendPresenter {
    private static final String TAG = "ShopRecommend";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IShopViews.IShopResourceRecommendView mView;

    public ShopResourceRecommendPresenter(Context context) {
    }

    public void registeListener(IShopViews.IShopResourceRecommendView view) {
        mView = view;
    }

    public void requestReourcesAsync(final int categoryId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ShopResourcePackageV2> list = new ArrayList<>();
                try {
                    JsonElement data = BaseManager.request("api/shop/recommend?category=" + categoryId, null);
                    if (data != null && data.isJsonArray()) {
                        list = new Gson().fromJson(data, new TypeToken<List<ShopResourcePackageV2>>() {
                        }.getType());
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "recommendation request failed", e);
                }
                final List<ShopResourcePackageV2> result = list;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.onShopResourceInfoAttached(result, categoryId);
                        }
                    }
                });
            }
        }, TAG).start();
    }
}
