package com.spring.onevent;

/**
 * Statistics events of group 2_15, handed to StatApi.
 */
public class OnEvent_2_15 extends OnEventGroup {

    private OnEvent_2_15() {
    }
}
