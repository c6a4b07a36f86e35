package com.spring.onevent;

/**
 * Statistics events of group 2_70, handed to StatApi.
 */
public class OnEvent_2_70 extends OnEventGroup {

    private OnEvent_2_70() {
    }
}
