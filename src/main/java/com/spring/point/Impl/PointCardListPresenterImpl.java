/*
 * Loads the catalogue of point-priced cards and passes it to the card-list view. getPointCardList
 * needs no user arguments; the PointManager singleton runs the request and the callback reduces
 * every outcome to either a non-empty list or null.
 */
package com.spring.point.Impl;

import com.spring.point.PointManager;
import com.spring.point.PointPageViewInterface;
import com.spring.point.presenter.PointResourceInfo;
import com.spring.point.resp.PointImplResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointCardListPresenterImpl{

    private PointPageViewInterface.IPointCardList mWork ;

    public PointCardListPresenterImpl(PointPageViewInterface.IPointCardList work ){
        mWork = work;
    }

    //获取卡片列表
    public void getPointCardList(){
        Callback <PointImplResponse.PointWorkListResponse> callbackRet  = new Callback<PointImplResponse.PointWorkListResponse>() {
            @Override
            public void onResponse(Call<PointImplResponse.PointWorkListResponse> call, Response<PointImplResponse.PointWorkListResponse> response) {
                // A missing response or body yields null, the same signal the view receives for
                // every other failure.
                if(response == null || response.body()==null ){
                    if(mWork!=null){
                        mWork.onCardList(null);
                    }
                    return;
                }
                // Any code other than 200, 301 included, ends in the else branch with null.
                if(response.body().isConnectSuccessful()){
                    List<PointResourceInfo> pointWorkList = response.body().getData();
                    // An empty list is collapsed to null, so the view needs one check only: for
                    // example a code-200 body with zero items arrives as onCardList(null).
                    if(pointWorkList==null || pointWorkList.size() <= 0){
                        if(mWork!=null){
                            mWork.onCardList(null);
                        }
                        return;
                    }
                    if(mWork!=null){
                        mWork.onCardList(pointWorkList);
                    }
                }else{
                    if(mWork!=null){
                        mWork.onCardList(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<PointImplResponse.PointWorkListResponse> call, Throwable t) {
                if(mWork!=null){
                    mWork.onCardList(null);
                }
            }
        };

        PointManager.getInstance().getPointList(callbackRet);
    }

}
