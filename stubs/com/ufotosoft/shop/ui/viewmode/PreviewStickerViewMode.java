// Stand-in for the maker's shop library: the detail page of a sticker pack (see PreviewBaseViewMode).
package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;

import com.spring.makeup.R;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

public class PreviewStickerViewMode extends PreviewBaseViewMode {

    public PreviewStickerViewMode(Activity activity, ShopResourcePackageV2 shopResourcePackageV2) {
        super(activity, shopResourcePackageV2);
    }

    @Override
    protected String getKind() {
        return mActivity.getString(R.string.shop_lib_kind_sticker);
    }
}
