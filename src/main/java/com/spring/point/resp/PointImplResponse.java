/*
 * Binds PointBaseResponse to each endpoint's payload: personal point info, the card list, and a
 * String for both point consumption and order submission.
 */
package com.spring.point.resp;

import com.spring.point.presenter.PersonalPointWork;
import com.spring.point.presenter.PointResourceInfo;

import java.util.List;

public class PointImplResponse {

    //personal point
    public class PersonalPointInfoResponse extends PointBaseResponse<PersonalPointWork>{}

    //point list
    public class PointWorkListResponse extends PointBaseResponse<List<PointResourceInfo>>{}

    //消耗积分接口回调返回
    public class ConsumPointResponse extends PointBaseResponse<String>{}


}
