/*
 * Wraps one reply: an int read by getCode, a payload of type T read by getData and a text read by
 * getMessage; callers test the int with the status helpers before reading the payload.
 */
package com.spring.beautycontest.v2model.resp;

public class  BaseResponse<T> {

    int c;
    T   d;
    String m;

    @Override
    public String toString() {
        return "c=" + c  + ", m="+ m;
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

    public boolean isConnectSuccessful() {
        return c == 200;
    }

    public boolean isTokenInvalid() {
        return c == 301;
    }

    public String getErrorMessage() {
        String msg = null;
        switch (c) {
            case 301:
                msg = "token失效";
                break;
            case 302:
                msg = "参数错误";
                break;
            case 500:
                msg = "系统异常";
                break;
            // Code 200 and any code without a case end up here too.
            default:
                msg = "unknow error type, code=" + c;
        }
        return msg;
    }
}
