/*
 * Presenter for the work detail page that sends delete and report requests for a work and tells
 * the detail view what came of them. Both callbacks read the view field, which onDestroy clears,
 * so replies that arrive after that are dropped.
 */
package com.spring.beautycontest.presenter.impl;

import android.util.Log;

import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.v2model.resp.ImplResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailWksPagePresenterImpl extends BasePagePresenterImpl {
    private final String TAG = "DetailWksPagePsImpl";
    /**
     * Set once in the constructor and nulled in onDestroy; every use checks for null.
     */
    private PageViewInterface.IDetailPageView mDetailPageView = null;

    public DetailWksPagePresenterImpl(PageViewInterface.IDetailPageView view) {
        mDetailPageView = view;
    }

    @Override
    public void onDestroy() {
        mDetailPageView = null;
    }

    @Override
    public void deleteWork(final int mid, final int wid, final String uid, final String token) {
        apiManager.deleteWork(mid, wid, uid, token, new Callback<ImplResponse.StringResponse>() {
            @Override
            public void onResponse(Call<ImplResponse.StringResponse> call, Response<ImplResponse.StringResponse> response) {
                // Only an invalid token reaches the view; any other reply with a body, whatever
                // its code, is just logged as success, and a reply without a body does nothing.
                if (response != null && response.body() != null) {
                    if (isTokenInvalid(response.body())) {
                        if (mDetailPageView != null) {
                            mDetailPageView.onTokenInvalid();
                        }
                    }
                    Log.e(TAG, "deleteWork SUCCESS!");
                }
            }

            @Override
            public void onFailure(Call<ImplResponse.StringResponse> call, Throwable t) {
                Log.e(TAG, "deleteWork FAIL!");
            }
        });
    }

    @Override
    public void reportInvalid(int mid, int pid, String token) {
        apiManager.reportInvalid(mid, pid, token, new Callback<ImplResponse.StringResponse>() {
            @Override
            public void onResponse(Call<ImplResponse.StringResponse> call, Response<ImplResponse.StringResponse> response) {
                // A reply without a body reports nothing; one with a body passes its success flag,
                // and a failed call passes false.
                if (response != null && response.body() != null && mDetailPageView != null) {
                    mDetailPageView.reportInvalid(response.body().isConnectSuccessful());
                }
            }

            @Override
            public void onFailure(Call<ImplResponse.StringResponse> call, Throwable t) {
                if (mDetailPageView != null) {
                    mDetailPageView.reportInvalid(false);
                }
            }
        });
    }
}
