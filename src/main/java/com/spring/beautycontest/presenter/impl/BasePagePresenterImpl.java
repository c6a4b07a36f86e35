/*
 * Base presenter that gives the page presenter calls do-nothing defaults and carries one shared
 * flow: fetching a user's photo count behind a loading dialog. getUserPhotoCount shows the dialog
 * and asks the singleton API manager. Every result then goes through onPhotoCountReceived, whose
 * base version closes the dialog. The dialog needs an activity set through setActivity beforehand;
 * that activity is held weakly and checked for destruction before each show or dismiss.
 */
package com.spring.beautycontest.presenter.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.spring.beautycontest.Config;
import com.spring.beautycontest.presenter.IBasePresenter;
import com.spring.beautycontest.v2model.ApiManagerV2;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.v2model.resp.BaseResponse;
import com.spring.beautycontest.v2model.resp.ImplResponse;
import com.ufotosoft.R;
import com.ufotosoft.login.UserInfo;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BasePagePresenterImpl implements IBasePresenter {
    public static final String DEV_FILE_ENV = Environment.getExternalStorageDirectory().toString() + "/.DEV/bct.dev";
    protected String devices = null;

    /**
     * Shared singleton used by every subclass for its server calls.
     */
    protected ApiManagerV2 apiManager = ApiManagerV2.getInstance();

    /**
     * Weak so the presenter never keeps the activity alive; stays null until setActivity, and
     * while null no loading dialog is shown or dismissed.
     */
    private WeakReference<Activity> mWeakReferenceActivity = null;
    /**
     * The dialog from the last showLoading; cleared only after a dismiss that does not throw.
     */
    private Dialog mLoadingDialog = null;

    public void setActivity(Activity activity) {
        mWeakReferenceActivity = new WeakReference<>(activity);
    }

    /**
     * Expects a non-null body: every caller shown checks response.body() first.
     */
    public boolean isTokenInvalid(BaseResponse base) {
        boolean tokenInvalid = base.isTokenInvalid();
        if (Config.DEBUG) {
            Log.e("BctPresenter", "isTokenInvalid = " + tokenInvalid);
        }
        return tokenInvalid;
    }

    /**
     * The base getDeviceId only returns true, so this is a hook for subclasses that override it.
     */
    @Override
    public void start() {
        getDeviceId();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean getDeviceId() {
        return true;
    }

    @Override
    public void getCampaignInfos() {

    }

    @Override
    public void getRankListInfos(int mid) {

    }

    @Override
    public void getPersonalWorkList(int page, int perPage, String uid, String token) {

    }

    @Override
    public void getVoteWorkList(CampaignInfo campaignInfo) {

    }

    @Override
    public void upLoadWork(CampaignInfo campaignInfo, UserInfo userInfo, String imagePath, double width, double height) {

    }

    @Override
    public void addLike(CampaignInfo campaignInfo, DetailWorkInfo workInfo, int type) {

    }

    @Override
    public void getDetailWorkInfo(int pid) {

    }

    @Override
    public void updateInstagramId(int mid, String instagramId) {

    }

    @Override
    public void deleteWork(int mid, int wid, String uid, String token) {

    }

    @Override
    public void reportInvalid(int mid, int pid, String token) {

    }

    @Override
    public String getDevices() {
        return devices;
    }

    /**
     * Every path ends in one onPhotoCountReceived call, with -1 when there is no user, the reply
     * lacks a successful body, or the call fails; a missing campaign falls back to campaign id 1.
     */
    @Override
    public void getUserPhotoCount(CampaignInfo campaignInfo, UserInfo userInfo) {
        showLoading();
        if (userInfo == null) {
            onPhotoCountReceived(-1);
        } else {
            int mid = campaignInfo == null ? 1 : campaignInfo.getId();
            apiManager.getUserPhotoCount(userInfo.uid, mid, new Callback<ImplResponse.IntegerResponse>() {
                @Override
                public void onResponse(Call<ImplResponse.IntegerResponse> call, Response<ImplResponse.IntegerResponse> response) {
                    int ret;
                    if (response == null || response.body() == null || !response.body().isConnectSuccessful()) {
                        ret = -1;
                    } else {
                        ret = response.body().getData();
                    }
                    onPhotoCountReceived(ret);
                }

                @Override
                public void onFailure(Call<ImplResponse.IntegerResponse> call, Throwable t) {
                    onPhotoCountReceived(-1);
                }
            });
        }
    }

    /**
     * Overrides must call super, or the loading dialog opened by getUserPhotoCount stays up.
     */
    protected void onPhotoCountReceived(int count) {
        dismissLoading();
    }

    private void showLoading() {
        Activity activity = null;
        if (mWeakReferenceActivity != null) {
            activity = mWeakReferenceActivity.get();
        }
        // Returning while a dialog is showing keeps repeated requests from stacking dialogs.
        if (activity == null || (mLoadingDialog != null && mLoadingDialog.isShowing())) {
            return;
        }
        // Activity.isDestroyed exists only from API 17, so older versions fall back to
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }
        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(com.spring.filter.R.layout.camera_panel_progress);
        // The dialog is kept even if show throws; it then reports not showing, so dismissLoading
        // skips it and the next showLoading builds a new one.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLoadingDialog = dialog;
    }

    private void dismissLoading() {
        Activity activity = null;
        if (mWeakReferenceActivity != null) {
            activity = mWeakReferenceActivity.get();
        }
        // If the activity is gone the dialog is left as is and the field keeps its reference.
        if (activity == null || mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }

        try {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
