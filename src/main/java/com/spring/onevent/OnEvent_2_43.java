package com.spring.onevent;

/**
 * Statistics events of group 2_43, handed to StatApi.
 */
public class OnEvent_2_43 extends OnEventGroup {

    private OnEvent_2_43() {
    }
}
