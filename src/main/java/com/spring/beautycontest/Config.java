/*
 * Holds one global, mutable debug flag that starts as true.
 */
package com.spring.beautycontest;

public class Config {
    public static boolean DEBUG = true;
}
