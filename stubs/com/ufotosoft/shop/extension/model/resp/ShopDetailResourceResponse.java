// Stand-in for the maker's shop library: the shop server's answer with one pack, in the server's
// {c, d, m} envelope (c 200 is success).
package com.ufotosoft.shop.extension.model.resp;

import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

public class ShopDetailResourceResponse {
    private int c;
    private ShopResourcePackageV2 d;
    private String m;

    public boolean isConnectSuccessful() {
        return c == 200;
    }

    public ShopResourcePackageV2 getData() {
        return d;
    }
}
