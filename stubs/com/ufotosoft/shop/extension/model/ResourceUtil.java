// Stand-in for the maker's shop resource helper: where a pack lives. A shipped pack is an asset
// folder (filters: "filters/<event name>"); a downloaded pack is unpacked under the app's files
// folder where the app's lists read it: collage packs (category 9) in "collage", makeup packs
// (16) in "makeup_v2", others in "shop/<category>", each in a folder named by its event name.
package com.ufotosoft.shop.extension.model;

import android.content.Context;

import com.spring.base.ResourceInfo;
import com.spring.collage.CollageFactory;
import com.spring.makeup.AppConfig;
import com.spring.makeup.makeup.res.ResManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import java.io.File;
import java.io.IOException;

public class ResourceUtil {
    public static final int STATE_NOT_DOWNLOADED = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;

    /**
     * 2 when the pack is shipped or downloaded, 1 while it is downloading, 0 otherwise.
     */
    public static int isResourceDownloaded(Context context, ShopResourcePackageV2 pkg) {
        if (isResourceInAssert(context, pkg) || new File(getResourceLocalPath(pkg)).isDirectory()) {
            return STATE_DOWNLOADED;
        }
        return ShopResourceManager.isDownloading(pkg) ? STATE_DOWNLOADING : STATE_NOT_DOWNLOADED;
    }

    public static ShopResourcePackageV2 translationTo(ResourceInfo info) {
        return ShopResourcePackageV2.from(info);
    }

    public static boolean isResourceInAssert(Context context, ShopResourcePackageV2 pkg) {
        String path = getAssetsPath(pkg);
        if (path == null) {
            return false;
        }
        try {
            String[] files = context.getAssets().list(path);
            return files != null && files.length > 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The asset folder of a shipped pack; null for categories the app ships none of.
     */
    public static String getAssetsPath(ShopResourcePackageV2 pkg) {
        return pkg.getCategory() == 4 ? "filters/" + pkg.getEventname() : null;
    }

    public static String getResourceLocalPath(ShopResourcePackageV2 pkg) {
        String folder = pkg.getCategory() == 9 ? CollageFactory.ASSET_DIR
                : pkg.getCategory() == 16 ? ResManager.MKDIR_NAME : "shop/" + pkg.getCategory();
        File dir = new File(AppConfig.getInstance().appContext.getFilesDir(), folder + "/" + pkg.getEventname());
        return dir.getAbsolutePath();
    }
}
