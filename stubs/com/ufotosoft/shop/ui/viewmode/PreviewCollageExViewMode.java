// Stand-in for the maker's shop library: the detail page of a collage pack, saying how many
// photos its layout takes (see PreviewBaseViewMode).
package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;

import com.spring.makeup.R;
import com.spring.util.LocalizedString;
import com.ufotosoft.assets.TemplateCollageCategory;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

public class PreviewCollageExViewMode extends PreviewBaseViewMode {

    public PreviewCollageExViewMode(Activity activity, ShopResourcePackageV2 shopResourcePackageV2) {
        super(activity, shopResourcePackageV2);
    }

    @Override
    protected String getKind() {
        String description = new LocalizedString(mShopResourcePackageV2.getDescription()).getString();
        return mActivity.getString(R.string.shop_lib_kind_collage,
                TemplateCollageCategory.getCellCountFromTitle(description));
    }
}
