/*
 * Shared base for the point presenters: isTokenInvalid reads the response's own code-301 check and
 * logs the result only in debug builds.
 */
package com.spring.point.Impl;

import android.util.Log;

import com.spring.beautycontest.Config;
import com.spring.point.resp.PointBaseResponse;

public class BasePointPesenterImpl {
    /**
     * token 是否失效
     */
    public boolean isTokenInvalid(PointBaseResponse responseBody){
        boolean result = responseBody.isTokenInvalid();
        if(Config.DEBUG) Log.e("xuan","isTokenInvalid = " + result);
        return result;
    }
}
