package com.spring.onevent;

/**
 * Statistics events of group 2_62, handed to StatApi.
 */
public class OnEvent_2_62 extends OnEventGroup {

    private OnEvent_2_62() {
    }
}
