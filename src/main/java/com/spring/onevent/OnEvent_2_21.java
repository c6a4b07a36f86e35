package com.spring.onevent;

/**
 * Statistics events of group 2_21, handed to StatApi.
 */
public class OnEvent_2_21 extends OnEventGroup {

    private OnEvent_2_21() {
    }
}
