package com.spring.ads;

/**
 * What a screen allows its ads to do.
 */
public interface IAdCondition {
    boolean canLoadAd();

    boolean canShowAd();
}
