/*
 * Submits one earned-point order, named by orderId, to the server and reports the outcome to the
 * make-point view together with that id, so the view can match replies to orders it submitted one
 * after another.
 */
package com.spring.point.Impl;

import com.spring.point.PointManager;
import com.spring.point.PointPageViewInterface;
import com.spring.point.resp.PointImplResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MakePointPesenterImpl extends BasePointPesenterImpl{

    private PointPageViewInterface.MakePointResponse mMakeResponse;
    public MakePointPesenterImpl(PointPageViewInterface.MakePointResponse response){
        mMakeResponse = response;
    }

    public void makePoint(String orderId ,String uid , String uToken){
        Callback<PointImplResponse.ConsumPointResponse> callBack = new Callback<PointImplResponse.ConsumPointResponse>() {
            @Override
            public void onResponse(Call<PointImplResponse.ConsumPointResponse> call, Response<PointImplResponse.ConsumPointResponse> response) {
                // A missing body reports failure with error code -1, which the view treats like
                // any failure other than 4005 and keeps a new order for retry.
                if(response == null || response.body()==null ){
                    if(mMakeResponse!=null){
                        mMakeResponse.onResult(false,orderId,-1);
                    }
                    return;
                }
                // On code 301 only onTokenInvalid fires, so onResult is not delivered for this
                // attempt.
                if(isTokenInvalid(response.body())){
                    if(mMakeResponse!=null) {
                        mMakeResponse.onTokenInvalid();
                    }
                } else{
                    if(mMakeResponse!=null) {
                        // The raw server code is forwarded, letting the view recognise 4005, the
                        // over-the-daily-limit code in PointBaseResponse.
                        mMakeResponse.onResult(response.body().isConnectSuccessful(),orderId,response.body().getErrorCode());
                    }
                }


            }

            @Override
            public void onFailure(Call<PointImplResponse.ConsumPointResponse> call, Throwable t) {
                if(mMakeResponse!=null) {
                    mMakeResponse.onResult(false,orderId,-1);
                }
            }
        };
        PointManager.getInstance().MakePointInvaild(orderId,uid ,uToken ,callBack);
    }
}
