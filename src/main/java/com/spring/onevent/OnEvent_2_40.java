package com.spring.onevent;

/**
 * Statistics events of group 2_40, handed to StatApi.
 */
public class OnEvent_2_40 extends OnEventGroup {

    private OnEvent_2_40() {
    }
}
