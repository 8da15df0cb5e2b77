/*
 * Null-tolerant emptiness and equality tests for strings, with no state.
 */
package com.elveza.tuya2.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        // Takes a CharSequence, so a StringBuilder or a Spanned can be checked as well.
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" or only whitespace.
     */
    public static boolean isBlank(String str) {
        // trim strips every character up to the space character, so "\t\n" also counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
