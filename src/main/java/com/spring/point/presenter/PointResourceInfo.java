/*
 * One purchasable card with point price, days and id; getSpanSize fixes it at one grid column.
 */
package com.spring.point.presenter;

import com.ufotosoft.common.adapter.ISpanSizeResolver;

import java.io.Serializable;

public class PointResourceInfo implements ISpanSizeResolver, Serializable {
    //积分
    public  int priceNum ;
    //天数
    public  int dayNum;
    //id
    public  int id ;

    @Override
    public int getSpanSize() {
        return 1;
    }
}
