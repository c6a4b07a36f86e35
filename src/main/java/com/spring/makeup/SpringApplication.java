package com.spring.makeup;

import android.app.Application;

import com.spring.stat.StatApi;
import com.spring.util.ScreenSizeUtil;

/**
 * Sets up what every screen reads before the first one is built.
 */
public class SpringApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);
        ScreenSizeUtil.init(this);
        StatApi.init(this);
    }
}
