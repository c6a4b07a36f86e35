/*
 * Hosts the shop manager screen, whose content and behaviour all come from a ShopManagerViewMode
 * built with this activity and its support fragment manager. On each resume the window layout
 * direction is forced to left-to-right.
 */
package com.spring.shop;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.spring.makeup.BaseActivity;
import com.spring.util.CommonUtil;
import com.ufotosoft.shop.ui.viewmode.ShopManagerViewMode;

/**
 * 应用商店管理界面
 */
public class ManagerActivity extends BaseActivity {
    ShopManagerViewMode viewMode = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.spring.shop.ManagerActivity");
        super.onCreate(savedInstanceState);
        // The view mode must exist before setContentView, because its root view becomes the whole
        // content.
        viewMode = new ShopManagerViewMode(this, getSupportFragmentManager());
        setContentView(viewMode.getRootView());
        initControl();
    }
    private void initControl() {
    }


    @Override
    protected void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.spring.shop.ManagerActivity");
        super.onResume();
        // setLayoutDirection needs API 17 (JELLY_BEAN_MR1), hence the guard; both branches set
        // LTR, so the result is the same whether or not CommonUtil reports an RTL layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View decorView = getWindow().getDecorView();
            // 布局方向始终保持从左到右
            if (CommonUtil.isRtlLayout()) {
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            } else {
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.spring.shop.ManagerActivity");
        super.onStart();
    }
}
