// Stand-in for the maker's billing purchase record.
package com.ufotosoft.billing.util;

public class Purchase {
    private String mSku;
    private boolean mPurchased;

    public String getSku() {
        return mSku;
    }

    public boolean hasPurchased() {
        return mPurchased;
    }
}
