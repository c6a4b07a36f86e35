/*
 * Exposes app services to page script in a WebView. Methods marked @JavascriptInterface can be
 * called from JavaScript to read device id, country, language and network state, show toasts and
 * record statistics events. Such calls arrive on a WebView background thread, so the toast methods
 * reach the UI through the Handler given at construction. getFaces has no annotation, so only Java
 * code can call it.
 */
package com.spring.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.facebook.FacebookSdk;
import com.spring.common.R;
import com.spring.stat.StatApi;
import com.spring.util.CommonConfig;
import com.spring.util.DeviceIdUtil;
import com.spring.util.ToastUtil;
import com.thundersoft.hz.selfportrait.detect.FaceInfo;
import com.thundersoft.hz.selfportrait.editor.engine.EditBitmap;
import com.ufotosoft.share.utils.CommonUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

public class BaseWebAppInterface {

	public Activity mActivity;
	public Handler mHandler;

	public BaseWebAppInterface(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/**
	 * Wraps the photo, reads its detected faces, then recycles the wrapper before returning the
	 * array.
	 */
	public FaceInfo[] getFaces(Bitmap photo) {
		EditBitmap editBitmap = new EditBitmap(photo);
		FaceInfo[] detectedFaces = editBitmap.getFaces();
		editBitmap.recycle();
		return detectedFaces;
	}

	@JavascriptInterface
	public String getDeviceId() {
		return DeviceIdUtil.getDeviceId(mActivity.getApplicationContext());
	}

	@JavascriptInterface
	public void showToast(final String tips) {
		if (tips != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showShortToast(mActivity.getApplicationContext(), "" + tips);
				}
			});
		}
	}

	@JavascriptInterface
	public void showError() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ToastUtil.showShortToast(mActivity.getApplicationContext(),
						mActivity.getString(R.string.common_network_error));
			}
		});
	}

	@JavascriptInterface
	public void onEvent(String name, String key, String value) {
		if (name != null) {
			// The one-argument decode uses the platform default charset and turns %XX escapes and
			// '+' into characters, so "share%20tap" becomes "share tap"; a null name drops the
			// event.
			name = URLDecoder.decode(name);
		} else {
			return;
		}
		// A one-entry map is attached only when key and value are both non-empty; otherwise the
		// event is logged by name alone and the other part is dropped.
		if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
			key = URLDecoder.decode(key);
			value = URLDecoder.decode(value);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(key, value);
			StatApi.onEvent(mActivity, name, map);
		} else {
			StatApi.onEvent(mActivity, name);
		}
	}

	@JavascriptInterface
	public String getCountry() {
		return CommonConfig.getInstance(mActivity.getApplicationContext()).
				getCountryCode();
	}

	@JavascriptInterface
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	@JavascriptInterface
	public boolean isWifi() {
		// The connectivity service comes from the Facebook SDK's application context, not from
		// mActivity.
		ConnectivityManager connectivityManager
				= (ConnectivityManager) FacebookSdk.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null and so false; any other type, such as mobile data, is also
		// false.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	@JavascriptInterface
	public boolean isNetworkAvailable() {
		return CommonUtils.isNetworkAvailable(mActivity);
	}

}
