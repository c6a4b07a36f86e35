/*
 * Shows interstitial ad 217 over the launch screen, with a countdown overlay that can be tapped to
 * close it. initControls shows the overlay and starts a three-second timer only when a network is
 * available. Tapping the time view, or the countdown reaching zero, hides the overlay. initAd
 * starts loading the ad. Once loaded, the ad is shown no earlier than one second after the
 * controller was built, and only if isVipAds is false, the controller is not paused and the ad is
 * still loaded.
 */
package com.spring.ads.mainpage;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.ufotosoft.ad.interstitial.InterstitialAdListener;
import com.ufotosoft.ad.interstitial.InterstitialAds;
import com.ufotosoft.shop.util.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MainPageInterstitialFlashAdController extends BaseMainPageFlashAdController {
	protected InterstitialAds interstitialAds = null;
	private View mLaunchView = null;
	private LinearLayout mLaunchTimeView = null;
	
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	
	private int mCurrTime = 3;
	private boolean isLaunchClose = false;
	
	public MainPageInterstitialFlashAdController(Activity act, Handler h) {
		super(act, h);
	}
	
	@Override
	public void initControls() {
		mLaunchView = activity.findViewById(R.id.load_ads_launch_view);
		mLaunchView.setOnClickListener(new View.OnClickListener() {
			
			// Consumes taps on the overlay so they don't reach views beneath it.
			public void onClick(View v) {
			}
		});
		mLaunchTimeView = activity.findViewById(R.id.load_time_rl);
		mLaunchTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLaunchView();
			}
		});
		if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			mLaunchView.setVisibility(View.VISIBLE);
			startTimer();
		} else {
			mLaunchView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initAd() {
		interstitialAds = new InterstitialAds(activity, 217);
		interstitialAds.setListener(new InterstitialAdListener() {
			
			public void onInterstitialLoaded() {
				long now = System.currentTimeMillis();
				long loadTime = now - startTime;
				// Enforces a one-second minimum: a load at 300 ms waits 700 ms more, while a load
				// at 1500 ms shows at once.
				if (loadTime >= 1000) {
					showInterstitialAds();
				} else {
					handler.postDelayed(new Runnable() {
						
						public void run() {
							showInterstitialAds();
						}
					}, (1000 - loadTime));
				}
				
				// Runs on every load, whether or not the show above goes ahead.
				markTodayFlashAdLoaded();
			}
			
			public void onInterstitialFailed(String error) {
			}
			
			public void onInterstitialShown() {
			}
			
			public void onInterstitialClicked() {
			}
			
			public void onInterstitialDismissed() {

			}

			@Override
			public void onAdImpression() {

			}
		});
		interstitialAds.loadAd();
	}
	
	private void showInterstitialAds() {
		if (!AppConfig.getInstance().isVipAds()) {
			if (interstitialAds != null 
					&& !paused
					&& interstitialAds.isLoaded()) {
				// show() may throw IllegalStateException; it is caught so the launch flow
				// continues.
				try {
					interstitialAds.show();
				} catch(IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void destroy() {
		if (interstitialAds != null) {
			interstitialAds.destroy();
			interstitialAds = null;
		}
	
	}
	
	private void hideLaunchView(){
		stopTimer();
		mLaunchView.setVisibility(View.GONE);
		isLaunchClose = true;
	}

	@Override
	public boolean isLaunchClose() {
		return isLaunchClose;
	}
	
	private void startTimer(){
		if (mTimer == null) {
			mTimer = new Timer();
		}
		
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							
							mCurrTime--;
							
							if (mCurrTime == 0) {
								hideLaunchView();
							}
						}
					});
				}
			};
		}
		
		// First tick comes after one second, then every second. Each tick is posted to the
		// handler, so the countdown and hiding run on its thread. Starting from 3, the third tick
		// hides the view.
		mTimer.schedule(mTimerTask, 1000, 1000);
	}
	
	/**
	 * Cancels both the Timer and the task and nulls them, so a later startTimer builds new ones.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
}
