package com.spring.onevent;

/**
 * Statistics events of group 2_19, handed to StatApi.
 */
public class OnEvent_2_19 extends OnEventGroup {

    private OnEvent_2_19() {
    }
}
