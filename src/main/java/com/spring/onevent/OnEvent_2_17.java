package com.spring.onevent;

/**
 * Statistics events of group 2_17, handed to StatApi.
 */
public class OnEvent_2_17 extends OnEventGroup {

    private OnEvent_2_17() {
    }
}
