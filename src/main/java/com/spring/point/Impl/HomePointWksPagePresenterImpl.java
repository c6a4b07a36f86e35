/*
 * Fetches the signed-in user's point balance and ad-free hours and hands them to the
 * personal-point view. reportPersonalPointWork registers an asynchronous callback with the
 * PointManager singleton; the view receives the data on code 200 and null otherwise.
 */
package com.spring.point.Impl;

import com.spring.point.PointManager;
import com.spring.point.PointPageViewInterface;
import com.spring.point.presenter.PersonalPointWork;
import com.spring.point.resp.PointImplResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePointWksPagePresenterImpl {
    private PointPageViewInterface.IPersonalPointWork mPointWork = null;
    public HomePointWksPagePresenterImpl(PointPageViewInterface.IPersonalPointWork pointWork){
        mPointWork = pointWork;
    }

    public void reportPersonalPointWork(String uid,String uToken){
        Callback<PointImplResponse.PersonalPointInfoResponse> callbackRet = new Callback<PointImplResponse.PersonalPointInfoResponse>(){
            @Override
            public void onResponse(Call<PointImplResponse.PersonalPointInfoResponse> call, Response<PointImplResponse.PersonalPointInfoResponse> response) {

                // A reply that is missing, empty or not code 200, including 301, becomes null, so
                // token expiry is not reported separately here.
                if(response != null && response.body()!=null && response.body().isConnectSuccessful()){
                    PersonalPointWork personalPointWork = response.body().getData();
                    if(mPointWork!=null){
                        mPointWork.onPointWork(personalPointWork);
                    }
                }else{
                    if(mPointWork!=null){
                        mPointWork.onPointWork(null);
                    }
                }
            }

            // A transport failure also delivers null, which leaves the activity's shown balance as
            // it was.
            @Override
            public void onFailure(Call<PointImplResponse.PersonalPointInfoResponse> call, Throwable t) {
                mPointWork.onPointWork(null);
            }
        };
        PointManager.getInstance().getPersonalPointInfo(uid , uToken , callbackRet);
    }

}
