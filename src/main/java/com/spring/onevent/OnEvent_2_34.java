package com.spring.onevent;

/**
 * Statistics events of group 2_34, handed to StatApi.
 */
public class OnEvent_2_34 extends OnEventGroup {

    private OnEvent_2_34() {
    }
}
