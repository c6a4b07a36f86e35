package com.spring.onevent;

/**
 * Statistics events of group 2_33, handed to StatApi.
 */
public class OnEvent_2_33 extends OnEventGroup {

    private OnEvent_2_33() {
    }
}
