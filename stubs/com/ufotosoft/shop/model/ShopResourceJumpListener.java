// Stand-in for the maker's shop library: what the screen hosting the shop's views answers for
// them (is a pack locked, unlock it, use it). The shop's view modes reach it through their Activity.
package com.ufotosoft.shop.model;

import com.spring.base.OnBoolResultListener;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

public interface ShopResourceJumpListener {
    boolean isResourceLocked(ShopResourcePackageV2 shopResourcePackageV2);

    void unLockResource(ShopResourcePackageV2 shopResourcePackageV2, OnBoolResultListener listener);

    void onUseResource(ShopResourcePackageV2 shopResourcePackageV2);
}
