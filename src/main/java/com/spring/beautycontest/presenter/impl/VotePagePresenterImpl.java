/*
 * Presenter for the voting page that pages through a campaign's works and sends likes.
 * getVoteWorkList requests the page held in mPage and moves it forward after each successful
 * reply, so repeated calls walk the list one page at a time. Errors deliver null to the view and
 * keep the page. addLike posts a like for one work and only logs the outcome.
 */
package com.spring.beautycontest.presenter.impl;

import android.util.Log;

import com.spring.beautycontest.Config;
import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.v2model.resp.ImplResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VotePagePresenterImpl extends BasePagePresenterImpl {
    /**
     * Set in the constructor; no onDestroy override clears it, so callbacks use it while the
     * presenter lives.
     */
    private PageViewInterface.IVotePageView mIVotePageView = null;
    /**
     * Next page to request; starts at 1 and is never reset, even when a different campaign is
     * passed, which then continues from the current page.
     */
    private int mPage = 1;

    public VotePagePresenterImpl(PageViewInterface.IVotePageView pageView) {
        this.mIVotePageView = pageView;
    }

    @Override
    public void getVoteWorkList(CampaignInfo campaignInfo) {
        // A null campaign falls back to campaign id 1; 50 is passed unchanged with the page.
        int mid = campaignInfo == null ? 1 : campaignInfo.getId();

        apiManager.getVoteWorkList(mid, 50, mPage, new Callback<ImplResponse.VoteWorkResponse>() {
            @Override
            public void onResponse(Call<ImplResponse.VoteWorkResponse> call, Response<ImplResponse.VoteWorkResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().isConnectSuccessful()) {
                        List<DetailWorkInfo> data = response.body().getData();
                        // A successful reply with null data is not passed on, but the page still
                        // advances below.
                        if (data != null && mIVotePageView != null) {
                            mIVotePageView.onVoteListAttached(data);
                        }
                        if (Config.DEBUG) {
                            Log.e("BctPresenter", "getVoteWorkList onResponse success mPage = " + mPage);
                        }
                        // Example: a first success logs page 1 and sets mPage to 2, so the next
                        // call asks for page 2. The counter is read and written in the callback,
                        // so two calls made before either reply both request the same page.
                        ++mPage;
                    } else {
                        if (mIVotePageView != null) {
                            mIVotePageView.onVoteListAttached(null);
                        }
                        if (Config.DEBUG) {
                            Log.e("BctPresenter", "getVoteWorkList onResponse " + response.body().getErrorMessage());
                        }
                    }
                } else if (mIVotePageView != null) {
                    mIVotePageView.onVoteListAttached(null);
                }
            }

            @Override
            public void onFailure(Call<ImplResponse.VoteWorkResponse> call, Throwable t) {
                if (mIVotePageView != null) {
                    mIVotePageView.onVoteListAttached(null);
                }
                if (Config.DEBUG) {
                    Log.e("BctPresenter", "getVoteWorkList onFailure Message = " + t.toString());
                }
            }
        });
    }

    /**
     * Does nothing unless both campaign and work are given. The outcome is only logged, never
     * passed to the view, and type goes to the server unchanged.
     */
    @Override
    public void addLike(CampaignInfo campaignInfo, DetailWorkInfo workInfo, final int type) {
        if (campaignInfo == null || workInfo == null) {
            return;
        }
        // The like targets the work by its pid within the campaign's id.
        apiManager.addLike(campaignInfo.getId(), workInfo.getPid(), type, new Callback<ImplResponse.StringResponse>() {
            @Override
            public void onResponse(Call<ImplResponse.StringResponse> call, Response<ImplResponse.StringResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().isConnectSuccessful()) {
                        String data = response.body().getData();
                        if (Config.DEBUG) {
                            Log.e("BctPresenter", "addLike type = " + type + " onResponse success" + data);
                        }

                    } else {
                        if (Config.DEBUG) {
                            Log.e("BctPresenter", "addLike  type = " + type + " onResponse " + response.body().getErrorMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ImplResponse.StringResponse> call, Throwable t) {
                if (Config.DEBUG) {
                    Log.e("BctPresenter", "addLike  type = " + type + " onFailure Message = " + t.toString());
                }
            }
        });
    }
}
