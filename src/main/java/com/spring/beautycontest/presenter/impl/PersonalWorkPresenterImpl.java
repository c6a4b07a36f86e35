/*
 * Presenter for a user's own work list. getPersonalWorkList picks the API call with or without a
 * token, then maps the reply to the personal work view. An invalid token goes to onTokenInvalid
 * alone; a successful reply delivers its data tagged with the requested uid; anything else,
 * including a failed call, delivers null.
 */
package com.spring.beautycontest.presenter.impl;

import android.text.TextUtils;

import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.v2model.infos.PersonalWorkInfo;
import com.spring.beautycontest.v2model.resp.ImplResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalWorkPresenterImpl extends BasePagePresenterImpl {

    /**
     * Package-private and nulled by onDestroy; callbacks check it before each use.
     */
    PageViewInterface.IPersonalWorkView personalWorkView;

    public PersonalWorkPresenterImpl(PageViewInterface.IPersonalWorkView pageView) {
        this.personalWorkView = pageView;
    }

    /**
     * Adds nothing to the base start, which only calls getDeviceId.
     */
    @Override
    public void start() {
        super.start();
    }

    @Override
    public void onDestroy() {
        this.personalWorkView = null;
    }

    @Override
    public void getPersonalWorkList(final int page, int count, final String uid, String token) {
        Callback<ImplResponse.PersonalWorkResponse> callback = new Callback<ImplResponse.PersonalWorkResponse>() {
            @Override
            public void onResponse(Call<ImplResponse.PersonalWorkResponse> call, Response<ImplResponse.PersonalWorkResponse> response) {
                if (response != null && response.body() != null) {
                    if (isTokenInvalid(response.body())) {
                        if (personalWorkView != null) {
                            personalWorkView.onTokenInvalid();
                        }
                        // Returning here stops the null list below from also reaching the view
                        // after a token error.
                        return;
                    }

                    if (response.body().isConnectSuccessful()) {
                        PersonalWorkInfo data = response.body().getData();
                        if (data != null) {
                            // The reply data is stamped with the uid passed in.
                            data.setUid(uid);
                        }
                        if (personalWorkView != null) {
                            personalWorkView.onPersonalWorksAttached(data);
                        }
                        return;
                    }
                }

                if (personalWorkView != null) {
                    personalWorkView.onPersonalWorksAttached(null);
                }

            }

            @Override
            public void onFailure(Call<ImplResponse.PersonalWorkResponse> call, Throwable t) {
                if (personalWorkView != null) {
                    personalWorkView.onPersonalWorksAttached(null);
                }
            }
        };

        // A null or empty token picks the overload without a token; page, count and uid go to both
        // unchanged.
        if (TextUtils.isEmpty(token)) {
            apiManager.getPersonalWorkList(page, count, uid, callback);
        } else {
            apiManager.getPersonalWorkList(page, count, uid, token, callback);
        }
    }

}
