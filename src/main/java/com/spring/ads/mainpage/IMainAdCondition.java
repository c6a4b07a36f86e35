/*
 * Adds a per-ad-id load check to the general ad condition.
 */
package com.spring.ads.mainpage;

import com.spring.ads.IAdCondition;

public interface IMainAdCondition extends IAdCondition {

    boolean canLoadAd(int adId);

}
