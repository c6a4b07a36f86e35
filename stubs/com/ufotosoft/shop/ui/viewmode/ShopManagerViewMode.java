// Stand-in for the maker's shop library: the manager of downloaded packs. It lists the packs
// downloaded from the shop (their folders in the app's shop folder, named by the titles noted at
// download) and deletes one: its folder goes, and a ClearLock event tells the shop to lock it
// again and drop it from the owned lists.
package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.base.ResourceInfo;
import com.spring.makeup.R;
import com.ufotosoft.shop.extension.model.ResourceUtil;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.ui.adapter.ClearLock;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopManagerViewMode {
    private static final int[] CATEGORIES = {4, 9, 7, 16};

    private final Activity mActivity;
    private final LinearLayout mRootView;
    private final LinearLayout mList;
    private final TextView mEmpty;

    public ShopManagerViewMode(Activity activity, FragmentManager fragmentManager) {
        mActivity = activity;
        mRootView = ShopPackActions.page(activity);
        mRootView.addView(ShopPackActions.bar(activity, R.string.shop_lib_manager_title));
        mEmpty = new TextView(activity);
        mList = ShopPackActions.list(mRootView, mEmpty);
        showPacks();
    }

    public View getRootView() {
        return mRootView;
    }

    private List<ShopResourcePackageV2> downloadedPacks() {
        List<ShopResourcePackageV2> packs = new ArrayList<>();
        for (int category : CATEGORIES) {
            // The folder holding the category's packs: the parent of any pack's folder.
            File dir = new File(ResourceUtil.getResourceLocalPath(
                    ShopResourcePackageV2.from(new ResourceInfo(category, "pack")))).getParentFile();
            String[] names = dir == null ? null : dir.list();
            if (names == null) {
                continue;
            }
            Arrays.sort(names);
            for (String name : names) {
                if (!new File(dir, name).isDirectory()) {
                    continue;
                }
                ShopResourcePackageV2 pkg = ShopPackActions.downloaded(mActivity, category, name);
                packs.add(pkg != null ? pkg : ShopResourcePackageV2.from(new ResourceInfo(category, name)));
            }
        }
        return packs;
    }

    private void showPacks() {
        mList.removeAllViews();
        List<ShopResourcePackageV2> packs = downloadedPacks();
        mEmpty.setVisibility(packs.isEmpty() ? View.VISIBLE : View.GONE);
        for (final ShopResourcePackageV2 pkg : packs) {
            LinearLayout row = new LinearLayout(mActivity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(24, 16, 24, 16);
            row.setTag("pack:" + pkg.getCategory() + "/" + pkg.getEventname());
            TextView name = new TextView(mActivity);
            name.setText(pkg.getTitle() != null ? pkg.getTitle() : pkg.getEventname());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button delete = new Button(mActivity);
            delete.setText(R.string.shop_lib_delete);
            delete.setTag("delete:" + pkg.getCategory() + "/" + pkg.getEventname());
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(pkg);
                }
            });
            row.addView(delete);
            mList.addView(row);
        }
    }

    private void delete(ShopResourcePackageV2 pkg) {
        deleteFile(new File(ResourceUtil.getResourceLocalPath(pkg)));
        ShopPackActions.forget(mActivity, pkg);
        EventBus.getDefault().post(new ClearLock(pkg));
        showPacks();
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
