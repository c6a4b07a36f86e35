package com.spring.onevent;

/**
 * Statistics events of group 2_20_B, handed to StatApi.
 */
public class OnEvent_2_20_B extends OnEventGroup {

    private OnEvent_2_20_B() {
    }
}
