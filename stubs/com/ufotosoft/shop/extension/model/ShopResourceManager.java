// Stand-in for the maker's shop download manager: fetches a pack from the server replacement
// (its package url answers the pack's files: text as is, pictures in base64), writes them into
// the pack's local folder, notes the pack in ResourceOrder (paid packs also in the purchase list;
// for filters each filter folder is noted) and reports to the listener on the main thread.
package com.ufotosoft.shop.extension.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.spring.base.ResourceDownloadListener;
import com.spring.base.ResourceInfo;
import com.spring.base.ResourceOrder;
import com.ufotosoft.service.BaseManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class ShopResourceManager {
    private static final Set<String> sDownloading = new HashSet<>();
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ShopResourceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    static synchronized boolean isDownloading(ShopResourcePackageV2 pkg) {
        return sDownloading.contains(ResourceUtil.getResourceLocalPath(pkg));
    }

    /**
     * Downloads the pack; with overwrite false a pack already there is reported done at once.
     */
    public void downloadResourcePackage(final ShopResourcePackageV2 pkg, boolean overwrite,
                                        final ResourceDownloadListener listener) {
        final ResourceInfo info = pkg.getResourceInfo();
        final String localPath = ResourceUtil.getResourceLocalPath(pkg);
        if (!overwrite && ResourceUtil.isResourceDownloaded(mContext, pkg) == ResourceUtil.STATE_DOWNLOADED) {
            report(listener, info, true);
            return;
        }
        synchronized (ShopResourceManager.class) {
            if (!sDownloading.add(localPath)) {
                return;
            }
        }
        if (listener != null) {
            listener.onDownloadProgress(info, 0);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(pkg, localPath);
                synchronized (ShopResourceManager.class) {
                    sDownloading.remove(localPath);
                }
                if (ok) {
                    noteDownloaded(pkg, localPath);
                }
                report(listener, info, ok);
            }
        }, "ShopResourceManager").start();
    }

    private void report(final ResourceDownloadListener listener, final ResourceInfo info, final boolean ok) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onDownloadProgress(info, 100);
                    listener.onDownloadSucceed(info);
                } else {
                    listener.onDownloadFailed(info);
                }
            }
        });
    }

    private static boolean download(ShopResourcePackageV2 pkg, String localPath) {
        if (pkg.getPackageurl() == null) {
            return false;
        }
        File target = new File(localPath);
        File temp = new File(localPath + ".part");
        delete(temp);
        try {
            JsonElement data = BaseManager.request(pkg.getPackageurl(), null);
            if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("files")) {
                return false;
            }
            JsonArray files = data.getAsJsonObject().getAsJsonArray("files");
            for (JsonElement element : files) {
                JsonObject file = element.getAsJsonObject();
                String name = file.get("name").getAsString();
                if (name.contains("..")) {
                    return false;
                }
                byte[] bytes = file.has("base64")
                        ? Base64.decode(file.get("base64").getAsString(), Base64.DEFAULT)
                        : file.get("text").getAsString().getBytes("UTF-8");
                write(new File(temp, name), bytes);
            }
            delete(target);
            return temp.renameTo(target);
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            delete(temp);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static void noteDownloaded(ShopResourcePackageV2 pkg, String localPath) {
        boolean paid = pkg.isResourceConsumption();
        if (pkg.getCategory() == 4) {
            File[] filters = new File(localPath).listFiles();
            if (filters != null) {
                for (File filter : filters) {
                    if (filter.isDirectory()) {
                        ResourceOrder.add(paid, 4, filter.getAbsolutePath());
                    }
                }
            }
        } else {
            ResourceOrder.add(paid, pkg.getCategory(), pkg.getCategory() == 9 ? pkg.getTitle() : pkg.getEventname());
        }
    }
}
