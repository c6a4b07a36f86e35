/*
 * Presenter for the submit page that uploads one image for a campaign and reports the outcome to
 * the submit view. upLoadWork sends the campaign id, user id and token, image path and size
 * through the API manager. The reply callback sorts the outcome into token error, submit limit,
 * success or null result.
 */
package com.spring.beautycontest.presenter.impl;

import android.util.Log;

import com.spring.beautycontest.Config;
import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.resp.ImplResponse;
import com.ufotosoft.login.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitPagePrensterImpl extends BasePagePresenterImpl {
    /**
     * Set in the constructor and never cleared here, so it lives as long as the presenter.
     */
    private PageViewInterface.ISubmitPageView mSubmitPageView = null;

    public SubmitPagePrensterImpl(PageViewInterface.ISubmitPageView pageView) {
        this.mSubmitPageView = pageView;
    }

    @Override
    public void upLoadWork(CampaignInfo campaignInfo, UserInfo userInfo, String imagePath, double width, double height) {
        // userInfo is read without a null check, so it must be non-null; a null campaign falls
        // back to campaign id 1.
        int mid = campaignInfo == null ? 1 : campaignInfo.getId();
        apiManager.uploadWork(mid, userInfo.uid, userInfo.token, imagePath, width, height,
                new Callback<ImplResponse.StringResponse>() {
                    @Override
                    public void onResponse(Call<ImplResponse.StringResponse> call, Response<ImplResponse.StringResponse> response) {
                        // Checks run in order: invalid token, then code 500 as the submit limit,
                        // then success with the body, else null. A reply without a body and a
                        // call failure also give null.
                        if (response != null && response.body() != null) {
                            if (isTokenInvalid(response.body())) {
                                if (mSubmitPageView != null) {
                                    mSubmitPageView.onTokenInvalid();
                                }
                            }

                            else if (response.body().getCode() == 500 && mSubmitPageView != null) {
                                // Reached only when the view is attached, since the view check is
                                // part of the branch condition; with no view a code 500 reply
                                // falls through to the success test below, and only the debug log
                                // differs.
                                mSubmitPageView.onSubmitLimitAttached();
                                if (Config.DEBUG) {
                                    Log.e("BctPresenter", "upLoadWork onResponse onSubmitLimitAttached");
                                }

                            } else if (response.body().isConnectSuccessful()) {
                                if (mSubmitPageView != null) {
                                    // The whole response body goes to the view, not just its data.
                                    mSubmitPageView.onSubmitResultAttached(response.body());
                                }
                                if (Config.DEBUG) {
                                    Log.e("BctPresenter", "upLoadWork onResponse success");
                                }

                            } else {
                                if (mSubmitPageView != null) {
                                    mSubmitPageView.onSubmitResultAttached(null);
                                }
                                if (Config.DEBUG) {
                                    Log.e("BctPresenter", "upLoadWork onResponse onSubmitResultAttached " + response.body().getErrorMessage());
                                }
                            }
                        } else if (mSubmitPageView != null) {
                            mSubmitPageView.onSubmitResultAttached(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ImplResponse.StringResponse> call, Throwable t) {
                        if (Config.DEBUG) {
                            Log.e("BctPresenter", "upLoadWork onFailure Message = " + t.toString());
                        }
                        // An attached view gets null here, the same as for an unsuccessful reply.
                        if (mSubmitPageView != null) {
                            mSubmitPageView.onSubmitResultAttached(null);
                        }
                    }
                });
    }
}
