/*
 * Spends a user's points on a card item: consumePointResponse sends uid, token and amount through
 * the PointManager singleton and turns the asynchronous reply into one callback on the exchange
 * view. Each outcome reaches either onTokenInvalid or onResult, and a null view drops it silently.
 */
package com.spring.point.Impl;

import android.util.Log;

import com.spring.point.PointManager;
import com.spring.point.PointPageViewInterface;
import com.spring.point.resp.PointImplResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardItemExchangePresenterImpl extends BasePointPesenterImpl{

    private PointPageViewInterface.ExchangePointResponse mResponse;
    public CardItemExchangePresenterImpl(PointPageViewInterface.ExchangePointResponse response){
        mResponse = response;
    }

    /**
     * 消耗积分
     */
    public void consumePointResponse(String uid , String uToken , int integralNum){
        Callback<PointImplResponse.ConsumPointResponse> callbackRet = new Callback<PointImplResponse.ConsumPointResponse>() {
            @Override
            public void onResponse(Call<PointImplResponse.ConsumPointResponse> call, Response<PointImplResponse.ConsumPointResponse> response) {
                // A missing response or an empty body counts as a failed exchange.
                if(response == null || response.body()==null ){
                    if(mResponse!= null){
                        mResponse.onResult(false);
                    }
                    return;
                }


                // Token expiry is checked before success, so code 301 reaches onTokenInvalid and
                // returns without calling onResult.
                if(isTokenInvalid(response.body())){
                    if(mResponse!= null){
                        mResponse.onTokenInvalid();
                    }
                    return;
                }

                // Only code 200 is success; any other code, such as 500, reports false.
                if(response.body().isConnectSuccessful()){
                    Log.e("xuuwj","mess:"+ response.body().getMessage());
                    if(mResponse!= null){
                        mResponse.onResult(true);
                    }
                }else{
                    if(mResponse!= null){
                        mResponse.onResult(false);
                    }
                }
            }

            // A transport error is reported the same way as a failed exchange.
            @Override
            public void onFailure(Call<PointImplResponse.ConsumPointResponse> call, Throwable t) {
                if(mResponse!= null){
                    mResponse.onResult(false);
                }
            }
        };
        PointManager.getInstance().ConsumPointWork(uid ,uToken,integralNum,callbackRet);
    }
}
