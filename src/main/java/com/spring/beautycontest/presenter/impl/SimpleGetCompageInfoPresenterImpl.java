/*
 * Decides whether campaign posting is enabled from a campaign cached in shared preferences. That
 * cache is refreshed from the server when the stored day differs from today or nothing is cached.
 * isBeautyContestPostEnable stores the application context, then getCampaignInfos reads the cache
 * and may start an async request whose reply overwrites the cache and records today's day. The
 * answer therefore comes from what was stored before this call.
 */
package com.spring.beautycontest.presenter.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.resp.ImplResponse;
import com.spring.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleGetCompageInfoPresenterImpl extends BasePagePresenterImpl {

    private Context mContext = null;
    CampaignInfo campaignInfo = null;

    /**
     * Must be called before getCampaignInfos or canRequestToday, which both use mContext; with
     * nothing cached yet it returns false.
     */
    public boolean isBeautyContestPostEnable(Context context) {
        this.mContext = context.getApplicationContext();
        getDeviceId();
        getCampaignInfos();
        return (campaignInfo != null) ? campaignInfo.getIsEnable() : false;
    }

    @Override
    public void getCampaignInfos() {
        campaignInfo = SharedPreferencesUtil
                .getObject(mContext, "CampaignInfoV2", CampaignInfo.class);

        if (canRequestToday() || campaignInfo == null) {
            apiManager.getCampaignInformation(new Callback<ImplResponse.CampaignResponse>() {
                @Override
                public void onResponse(Call<ImplResponse.CampaignResponse> call, Response<ImplResponse.CampaignResponse> response) {
                    if (response != null && response.body() != null && response.body().isConnectSuccessful()) {
                        CampaignInfo resultCmp = response.body().getData();
                        if (resultCmp != null) {
                            // Today is recorded only when data arrives, so a failed or empty reply
                            // leaves the next call free to request again.
                            saveTodayRequestStatus();
                            SharedPreferencesUtil.putObject(mContext,
                                    "CampaignInfoV2", resultCmp);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ImplResponse.CampaignResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Compares only the day of the month: with a save on the 5th, a call on the 5th of the next
     * month returns false and skips the refresh unless the cache is empty. The default 0 never
     * matches a day 1 to 31, so a first run returns true.
     */
    public boolean canRequestToday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        int today = Integer.valueOf(format);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        final int day = sharedPreferences.getInt("beautycontest_simpleinfo", 0);
        return !(day == today);
    }

    private void saveTodayRequestStatus() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        int today = Integer.valueOf(format);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        final int day = sharedPreferences.getInt("beautycontest_simpleinfo", 0);
        if (day != today) {
            editor.putInt("beautycontest_simpleinfo", today);
            editor.apply();
        }
    }
}
