package com.spring.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.spring.base.ResourceDownloadListener;
import com.spring.base.ResourceInfo;
import com.spring.base.SelfieIntentFilter;
import com.spring.makeup.AppConfig;
import com.ufotosoft.shop.extension.model.ShopResourceManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.ui.adapter.ClearLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ShopManagerTest {
    private AppServer mServer;
    private final List<ShopResourcePackageV2> mCleared = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        mServer = new AppServer();
        mServer.start();
        AppConfig.getInstance().setServerUrl(mServer.url());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        mServer.stop();
    }

    @Subscribe
    public void onClearLock(ClearLock clearLock) {
        mCleared.add(clearLock.getShopResourcePackageV2());
    }

    @Test
    public void theManagerDeletesADownloadedPack() throws Exception {
        // A makeup pack as the shop server lists it, downloaded as the shop downloads it.
        ShopResourcePackageV2 pkg = new Gson().fromJson("{\"id\":16101,\"category\":16,\"title\":\"Rose\","
                + "\"eventname\":\"rose\",\"packageurl\":\"api/shop/download?id=16101\"}", ShopResourcePackageV2.class);
        final boolean[] done = new boolean[1];
        new ShopResourceManager(RuntimeEnvironment.getApplication()).downloadResourcePackage(pkg, false,
                new ResourceDownloadListener() {
                    @Override
                    public void onDownloadProgress(ResourceInfo info, int progress) {
                    }

                    @Override
                    public void onDownloadSucceed(ResourceInfo info) {
                        done[0] = true;
                    }

                    @Override
                    public void onDownloadFailed(ResourceInfo info) {
                        done[0] = true;
                    }
                });
        long deadline = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shop/16/rose");
        assertTrue(new File(folder, "material_pack.json").isFile());

        Intent open = new Intent(SelfieIntentFilter.INTENT_FILTER_SHOP_MANAGER_PAGE);
        ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class, open).setup().get();
        View row = manager.getWindow().getDecorView().findViewWithTag("pack:16/rose");
        assertEquals("rose", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());

        manager.getWindow().getDecorView().findViewWithTag("delete:16/rose").performClick();
        assertNull(manager.getWindow().getDecorView().findViewWithTag("pack:16/rose"));
        assertFalse(folder.exists());
        assertEquals(1, mCleared.size());
        assertEquals("rose", mCleared.get(0).getEventname());
    }
}
