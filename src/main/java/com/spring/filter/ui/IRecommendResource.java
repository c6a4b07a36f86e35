package com.spring.filter.ui;

import com.spring.base.ResourceInfo;

import java.util.List;

/**
 * Receives the shop packs recommended for a category, to show them in a list.
 */
public interface IRecommendResource {
    void onShopResourceInfoAttached(List<ResourceInfo> infos, int categoryId);
}
