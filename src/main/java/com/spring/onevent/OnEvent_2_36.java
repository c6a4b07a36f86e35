package com.spring.onevent;

/**
 * Statistics events of group 2_36, handed to StatApi.
 */
public class OnEvent_2_36 extends OnEventGroup {

    private OnEvent_2_36() {
    }
}
