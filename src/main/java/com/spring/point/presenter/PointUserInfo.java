/*
 * Locally saved balance plus ids of earned-point orders still waiting to be resubmitted.
 */
package com.spring.point.presenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointUserInfo implements Serializable {
    public  int integralNum ;
    public List<String> orderIds = new ArrayList<>();
}
