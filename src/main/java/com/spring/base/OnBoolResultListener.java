package com.spring.base;

/**
 * One yes/no answer of an asynchronous step, e.g. an unlock or a purchase.
 */
public interface OnBoolResultListener {
    void onResultAttached(boolean isSuc);
}
