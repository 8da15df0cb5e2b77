/*
 * Limits a value to the range from min to max, returning the nearer bound when the value falls
 * outside it.
 */
package com.elveza.tuya2.ui.helper;

public class MathUtils {

    public static int clamp(int value, int min, int max) {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

}
