/*
 * Server payload of a user's point balance and remaining ad-free hours.
 */
package com.spring.point.presenter;

import java.io.Serializable;

public class PersonalPointWork implements Serializable {
    //积分
    public int integralNum ;
    //广告剩余时长（小时）
    public int adRemainHour ;

}
