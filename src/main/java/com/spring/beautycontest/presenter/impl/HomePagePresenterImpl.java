/*
 * Presenter for the home page that loads the current campaign and then its rank list, feeding each
 * to the home view. start runs the device id step, then the campaign request. A campaign reply
 * with data triggers the rank list request for that campaign's id, so the two requests run in that
 * order. Failures and unsuccessful replies hand null to the view instead. Photo counts from the
 * base class are also forwarded to the view.
 */
package com.spring.beautycontest.presenter.impl;

import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.v2model.resp.ImplResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePagePresenterImpl extends BasePagePresenterImpl {
    private PageViewInterface.IHomePageView mBctHomePageView = null;

    public HomePagePresenterImpl(PageViewInterface.IHomePageView view) {
        mBctHomePageView = view;
    }

    @Override
    public void start() {
        super.start();
        getCampaignInfos();
    }

    @Override
    public void onDestroy() {
        // Callbacks still in flight then see the null view and skip it, so no rank list request
        // starts either.
        mBctHomePageView = null;
    }

    @Override
    public void getCampaignInfos() {
        apiManager.getCampaignInformation(new Callback<ImplResponse.CampaignResponse>() {
            @Override
            public void onResponse(Call<ImplResponse.CampaignResponse> call, Response<ImplResponse.CampaignResponse> response) {
                // The rank list is requested only when the view is still attached and the campaign
                // data is non-null; a successful reply with null data still goes to the view.
                if (response != null && response.body() != null && response.body().isConnectSuccessful()) {
                    if (mBctHomePageView != null) {
                        CampaignInfo data = response.body().getData();
                        mBctHomePageView.onCompaignInfoAttached(data);
                        if (data != null) {
                            getRankListInfos(data.getId());
                        }
                    }
                } else {
                    if (mBctHomePageView != null) {
                        mBctHomePageView.onCompaignInfoAttached(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ImplResponse.CampaignResponse> call, Throwable t) {
                if (mBctHomePageView != null) {
                    mBctHomePageView.onCompaignInfoAttached(null);
                }
            }
        });
    }

    @Override
    public void getRankListInfos(int mid) {
        apiManager.getRankListWork(mid, 1, 10, new Callback<ImplResponse.RankListResponse>() {
            @Override
            public void onResponse(Call<ImplResponse.RankListResponse> call, Response<ImplResponse.RankListResponse> response) {
                // A successful reply forwards its list as is, possibly null; anything else sends
                // null.
                if (response != null && response.body() != null && response.body().isConnectSuccessful()) {
                    List<DetailWorkInfo> data = response.body().getData();
                    if (mBctHomePageView != null) {
                        mBctHomePageView.onRankListAttached(data);
                    }
                } else {
                    if (mBctHomePageView != null) {
                        mBctHomePageView.onRankListAttached(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ImplResponse.RankListResponse> call, Throwable t) {
                if (mBctHomePageView != null) {
                    mBctHomePageView.onRankListAttached(null);
                }
            }
        });
    }

    /**
     * super runs first so the loading dialog closes before the view sees the count, which is -1
     * when unavailable.
     */
    @Override
    protected void onPhotoCountReceived(int count) {
        super.onPhotoCountReceived(count);
        if (mBctHomePageView != null) {
            mBctHomePageView.onUserPhotoCountAttached(count);
        }
    }
}
