package com.spring.onevent;

/**
 * Statistics events of group 2_60, handed to StatApi.
 */
public class OnEvent_2_60 extends OnEventGroup {

    private OnEvent_2_60() {
    }
}
