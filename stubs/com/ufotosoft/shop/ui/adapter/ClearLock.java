// Stand-in for the maker's shop library: the EventBus event the shop posts when a downloaded pack
// is deleted, so the host locks it again and drops it from its owned lists.
package com.ufotosoft.shop.ui.adapter;

import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

public class ClearLock {
    private final ShopResourcePackageV2 mShopResourcePackageV2;

    public ClearLock(ShopResourcePackageV2 shopResourcePackageV2) {
        mShopResourcePackageV2 = shopResourcePackageV2;
    }

    public ShopResourcePackageV2 getShopResourcePackageV2() {
        return mShopResourcePackageV2;
    }
}
