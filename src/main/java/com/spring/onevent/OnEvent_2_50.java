package com.spring.onevent;

/**
 * Statistics events of group 2_50, handed to StatApi.
 */
public class OnEvent_2_50 extends OnEventGroup {

    private OnEvent_2_50() {
    }
}
