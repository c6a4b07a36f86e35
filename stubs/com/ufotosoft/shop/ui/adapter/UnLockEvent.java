// Stand-in for the maker's shop library: the EventBus event the shop posts when the host has
// unlocked a pack, so the host keeps it unlocked on this device.
package com.ufotosoft.shop.ui.adapter;

import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

public class UnLockEvent {
    private final ShopResourcePackageV2 mShopResourcePackageV2;

    public UnLockEvent(ShopResourcePackageV2 shopResourcePackageV2) {
        mShopResourcePackageV2 = shopResourcePackageV2;
    }

    public ShopResourcePackageV2 getShopResourcePackageV2() {
        return mShopResourcePackageV2;
    }
}
