package com.spring.onevent;

/**
 * Statistics events of group 2_16, handed to StatApi.
 */
public class OnEvent_2_16 extends OnEventGroup {

    private OnEvent_2_16() {
    }
}
