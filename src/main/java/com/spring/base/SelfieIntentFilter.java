/*
 * Holds string constants for opening shop screens: two intent URI prefixes, two action names for
 * the shop detail preview and the shop manager, and an extra key name.
 */
package com.spring.base;

public class SelfieIntentFilter {
    public static final String EXTRA_KEY_FROM_PUSH = "extra_key_shop_from_push";
    public static final String STR_INTENT_FILTER_SHOP = "#Intent;component=com.spring.makeup/com.spring.shop.ShopActivity;";
    public static final String STR_INTENT_FILTER_SHOP_DETAIL = "#Intent;action=android.intent.action.makeup.shopdetail.preview;";

    public static final String INTENT_FILTER_SHOP_DETAILPAGE_PREVIEW = "android.intent.action.makeup.shopdetail.preview";
    public static final String INTENT_FILTER_SHOP_MANAGER_PAGE = "android.intent.action.makeup.shop.manager";
}
