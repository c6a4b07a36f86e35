// Stand-in for the maker's shop library (part of its view modes): the parts its screens share
// (page, back button, title bar, list) and what a pack's action button says and does. A pack the
// server marks locked or paid is locked while the host says so (unlock asks the host); otherwise
// it is downloaded through ShopResourceManager and then used through the host. Packs downloaded
// here are noted, so the manager can show their titles.
package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.base.OnBoolResultListener;
import com.spring.base.ResourceDownloadListener;
import com.spring.base.ResourceInfo;
import com.spring.makeup.R;
import com.spring.util.SharedPreferencesUtil;
import com.ufotosoft.shop.extension.model.ResourceUtil;
import com.ufotosoft.shop.extension.model.ShopResourceManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.model.ShopResourceJumpListener;
import com.ufotosoft.shop.ui.adapter.UnLockEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

class ShopPackActions {
    /** Progress of the downloads running now, by local path. */
    private static final Map<String, Integer> sProgress = new HashMap<>();

    /** The white page of the shop's screens. */
    static LinearLayout page(Activity activity) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        return page;
    }

    /** A button that closes the screen. */
    static Button back(final Activity activity) {
        Button back = new Button(activity);
        back.setText(R.string.shop_lib_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return back;
    }

    /** The title bar: back, then the title across the rest. */
    static LinearLayout bar(Activity activity, int titleId) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(back(activity));
        TextView title = new TextView(activity);
        title.setText(titleId);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return bar;
    }

    /** The "no packs" line, then a scrolled list filling the page; the list is answered. */
    static LinearLayout list(LinearLayout page, TextView empty) {
        empty.setText(R.string.shop_lib_empty);
        empty.setGravity(Gravity.CENTER);
        page.addView(empty);
        ScrollView scroll = new ScrollView(page.getContext());
        LinearLayout list = new LinearLayout(page.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return list;
    }

    static boolean isLocked(Activity activity, ShopResourcePackageV2 pkg) {
        if (!pkg.isResourceLocked() && !pkg.isResourceConsumption()) {
            return false;
        }
        return !(activity instanceof ShopResourceJumpListener)
                || ((ShopResourceJumpListener) activity).isResourceLocked(pkg);
    }

    /**
     * Sets the button for the pack's state now; refresh runs when that state changes.
     */
    static void bind(final Button button, final Activity activity, final ShopResourcePackageV2 pkg,
                     final Runnable refresh) {
        button.setEnabled(true);
        if (isLocked(activity, pkg)) {
            button.setText(R.string.shop_lib_unlock);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(activity instanceof ShopResourceJumpListener)) {
                        return;
                    }
                    ((ShopResourceJumpListener) activity).unLockResource(pkg, new OnBoolResultListener() {
                        @Override
                        public void onResultAttached(boolean isSuc) {
                            if (isSuc) {
                                EventBus.getDefault().post(new UnLockEvent(pkg));
                            }
                            refresh.run();
                        }
                    });
                }
            });
            return;
        }
        int state = ResourceUtil.isResourceDownloaded(activity, pkg);
        if (state == ResourceUtil.STATE_DOWNLOADED) {
            button.setText(R.string.shop_lib_use);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof ShopResourceJumpListener) {
                        ((ShopResourceJumpListener) activity).onUseResource(pkg);
                    }
                }
            });
        } else if (state == ResourceUtil.STATE_DOWNLOADING) {
            Integer progress = sProgress.get(ResourceUtil.getResourceLocalPath(pkg));
            button.setText(activity.getString(R.string.shop_lib_downloading, progress == null ? 0 : progress));
            button.setEnabled(false);
            button.setOnClickListener(null);
        } else {
            button.setText(R.string.shop_lib_download);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(activity, pkg, refresh);
                }
            });
        }
    }

    static void download(final Activity activity, final ShopResourcePackageV2 pkg, final Runnable refresh) {
        final String path = ResourceUtil.getResourceLocalPath(pkg);
        new ShopResourceManager(activity).downloadResourcePackage(pkg, false, new ResourceDownloadListener() {
            @Override
            public void onDownloadProgress(ResourceInfo info, int progress) {
                sProgress.put(path, progress);
                refresh.run();
            }

            @Override
            public void onDownloadSucceed(ResourceInfo info) {
                sProgress.remove(path);
                noteDownloaded(activity, pkg);
                refresh.run();
            }

            @Override
            public void onDownloadFailed(ResourceInfo info) {
                sProgress.remove(path);
                Toast.makeText(activity, R.string.shop_lib_download_failed, Toast.LENGTH_SHORT).show();
                refresh.run();
            }
        });
        refresh.run();
    }

    private static String recordKey(int category, String eventname) {
        return "sp_key_shop_downloaded_" + category + "_" + eventname;
    }

    static void noteDownloaded(Context context, ShopResourcePackageV2 pkg) {
        SharedPreferencesUtil.putObject(context, recordKey(pkg.getCategory(), pkg.getEventname()), pkg);
    }

    /**
     * The pack noted when it was downloaded, or null.
     */
    static ShopResourcePackageV2 downloaded(Context context, int category, String eventname) {
        return SharedPreferencesUtil.getObject(context, recordKey(category, eventname), ShopResourcePackageV2.class);
    }

    static void forget(Context context, ShopResourcePackageV2 pkg) {
        SharedPreferencesUtil.put(context, recordKey(pkg.getCategory(), pkg.getEventname()), null);
    }
}
