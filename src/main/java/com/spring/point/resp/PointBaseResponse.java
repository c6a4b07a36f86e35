/*
 * Generic envelope of every point API reply: a status code, a typed payload and a message, with
 * helpers that classify the code.
 */
package com.spring.point.resp;

public class PointBaseResponse<T> {
    int c;
    T d;
    String m;

    @Override
    public String toString() {
        return "c=" + c + ", m=" + m;
    }

    public int getCode() {
        return c;
    }


    public String getMessage() {
        return m;
    }

    public T getData() {
        return d;
    }

    /**
     * Code 200 is success; 301 marks an expired token.
     */
    public boolean isConnectSuccessful() {
        return c == 200;
    }

    public boolean isTokenInvalid(){
        return c == 301;
    }

    public String getErrorMessage(){
        String ret ;
        // The default label sits before case 4005, but switch matching ignores label order, so
        // 4005 still gets its own message.
        switch (c){
            case 301:
                ret = "token失效";
                break;

            case 500:
                ret = "系统异常";
                break;

            case 302:
                ret = "参数错误";
                break;

            default:
                ret = "unknow error type, code=" + c;
                break;

            case 4005:
                ret = "用户积分获取超过当天最大数";
                break;
        }
        return ret;
    }

    public int getErrorCode(){
        return c;
    }
}
