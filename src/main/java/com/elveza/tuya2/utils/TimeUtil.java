/*
 * Wraps the system wall clock, returning the current time in milliseconds.
 */
package com.elveza.tuya2.utils;

public class TimeUtil {

    /**
     * The current time in milliseconds, used to give files unique names.
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
