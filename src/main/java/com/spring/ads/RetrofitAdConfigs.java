/*
 * Lazily creates one shared instance whose init sends an asynchronous GET to api/ad/config through
 * the app's server Retrofit. The response data maps ad ids, as strings, to booleans, and each pair
 * is passed to the ad SDK's setAdOff, which NativeAdsFactory.loadAd checks before requesting. A
 * failed request is only logged and leaves the SDK's flags unchanged.
 */
package com.spring.ads;

import android.util.Log;

import com.spring.beautycontest.v2model.resp.BaseResponse;
import com.spring.makeup.AppConfig;
import com.ufotosoft.ad.AdSdk;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

/**
 * Fetches which ad ids the server switches off and hands them to the ad SDK.
 */
public class RetrofitAdConfigs {
    private static final String TAG = "RetrofitAdConfigs";
    private static RetrofitAdConfigs sInstance;

    interface AdConfigService {
        @GET("api/ad/config")
        Call<BaseResponse<Map<String, Boolean>>> getAdConfig();
    }

    public static synchronized RetrofitAdConfigs getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitAdConfigs();
        }
        return sInstance;
    }

    public void init() {
        AdConfigService service = AppConfig.getInstance().getServerRetrofit().create(AdConfigService.class);
        service.getAdConfig().enqueue(new Callback<BaseResponse<Map<String, Boolean>>>() {
            @Override
            public void onResponse(Call<BaseResponse<Map<String, Boolean>>> call,
                    Response<BaseResponse<Map<String, Boolean>>> response) {
                BaseResponse<Map<String, Boolean>> body = response.body();
                // A response with no body, a failed status or no data is ignored, so no id changes
                // state.
                if (body == null || !body.isConnectSuccessful() || body.getData() == null) {
                    return;
                }
                for (Map.Entry<String, Boolean> entry : body.getData().entrySet()) {
                    // Every key must be a decimal integer, or Integer.parseInt throws
                    // NumberFormatException. A null value counts as false through
                    // Boolean.TRUE.equals. For example, {"5": true} calls setAdOff(5, true).
                    AdSdk.getInstance().setAdOff(Integer.parseInt(entry.getKey()),
                            Boolean.TRUE.equals(entry.getValue()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Map<String, Boolean>>> call, Throwable t) {
                Log.w(TAG, "ad config fetch failed", t);
            }
        });
    }
}
