package com.spring.onevent;

/**
 * Statistics events of group 2_51, handed to StatApi.
 */
public class OnEvent_2_51 extends OnEventGroup {

    private OnEvent_2_51() {
    }
}
