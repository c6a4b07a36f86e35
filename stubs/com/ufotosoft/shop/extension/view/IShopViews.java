// Stand-in for the maker's shop view callbacks.
package com.ufotosoft.shop.extension.view;

import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import java.util.List;

public interface IShopViews {

    interface IShopResourceRecommendView {
        void onShopResourceInfoAttached(List<ShopResourcePackageV2> resourceInfos, int categoryId);
    }
}
