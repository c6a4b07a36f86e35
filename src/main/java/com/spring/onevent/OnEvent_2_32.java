package com.spring.onevent;

/**
 * Statistics events of group 2_32, handed to StatApi.
 */
public class OnEvent_2_32 extends OnEventGroup {

    private OnEvent_2_32() {
    }
}
