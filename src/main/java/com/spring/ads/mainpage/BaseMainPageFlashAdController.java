/*
 * Holds the shared state of the launch-screen ad controllers and picks which one to build. Builder
 * checks whether ad position 217 is switched off and creates the native or the interstitial
 * subclass to match, then calls initControls and initAd in that order. The lifecycle methods set
 * the pause and stop flags. startTime marks construction so subclasses can measure load delay. A
 * per-day flag in AppConfig records that a flash ad loaded today.
 */
package com.spring.ads.mainpage;

import android.app.Activity;
import android.os.Handler;

import com.spring.makeup.AppConfig;
import com.spring.makeup.LaunchAnimView;
import com.ufotosoft.ad.AdSdk;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动页的广告加载控制基类。
 */
public class BaseMainPageFlashAdController {
	protected LaunchAnimView launchAnimView;
	
	protected Activity activity = null;
	protected Handler handler = null;
	protected boolean stopped = false;
	protected boolean paused = false;
	/**
	 * Set once at construction; subclasses subtract it from the load time to hold the ad back
	 * until at least one second has passed.
	 */
	protected final long startTime = System.currentTimeMillis();
	
	public BaseMainPageFlashAdController(Activity act, Handler h) {
		activity = act;
		handler = h;
	}
	
	public void initControls() {
	}
	
	public void initAd() {
	}
	
	public void onPause() {
		paused = true;
	}
	
	public void onStop() {
		stopped = true;
	}
	
	public void destroy() {
	}
	
	/**
	 * 记录今天的闪屏广告已加载
	 */
	protected void markTodayFlashAdLoaded() {
		// Keys the flag by the local calendar date in yyyy-MM-dd form, so each new day uses a new
		// key.
		SimpleDateFormat   formatter   =   new SimpleDateFormat   ("yyyy-MM-dd");     
		String curDateStr   =   formatter.format(new Date());
		AppConfig.getInstance().setTodayMainFlashAdLoadedTrue(curDateStr);
	}

	public static boolean canShowTodayMainFlashAd() {
		SimpleDateFormat   formatter   =   new SimpleDateFormat   ("yyyy-MM-dd");     
		String curDateStr   =   formatter.format(new Date()); 
		return AppConfig.getInstance().getTodayMainFlashAdLoaded(curDateStr);		
	}
	
	public boolean isLaunchClose() {
		return false;
	}
	
	public static class Builder {
		Activity activity = null;
		Handler handler = null;
		
		public Builder addContext(Activity act) {
			this.activity = act;
			return this;
		}
		
		public Builder addHandler(Handler h) {
			this.handler = h;
			return this;
		}
		
		public BaseMainPageFlashAdController builder() {
			
			// 插屏位开启时使用插屏广告，否则使用原生广告
			BaseMainPageFlashAdController controller = null;
			boolean isInterstitialOn = AdSdk.getInstance().isAdOff(217) ? false : true;
			if(isInterstitialOn){
				controller = new MainPageInterstitialFlashAdController(activity, handler);
			} else {
				controller = new MainPageNativeFlashAdController(activity, handler);
			}
			// initControls must come first: the native subclass builds its view binder in initAd
			// from a layout that initControls looks up.
			controller.initControls();		
			controller.initAd();		
			
			return controller;	
		}
	}
}
