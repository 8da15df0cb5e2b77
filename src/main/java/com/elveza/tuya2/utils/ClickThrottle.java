/*
 * Flags a click as rapid when it falls under elapsedTime ms after the last accepted click; rapid
 * clicks leave the timer unchanged.
 */
package com.elveza.tuya2.utils;

public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isRapidClick(int elapsedTime) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < elapsedTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
