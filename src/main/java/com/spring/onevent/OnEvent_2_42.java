package com.spring.onevent;

/**
 * Statistics events of group 2_42, handed to StatApi.
 */
public class OnEvent_2_42 extends OnEventGroup {

    private OnEvent_2_42() {
    }
}
