// Stand-in for the maker's billing product details; no store answers here, so there is no price.
package com.ufotosoft.billing.util;

public class SkuDetails {
    private final String mSku;
    private final String mPrice = "";

    public SkuDetails(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    /**
     * The store's description of the product; empty, as no store answers here.
     */
    public String getDescription() {
        return "";
    }
}
