/*
 * Declares a public class with no fields or methods.
 */
package com.elveza.tuya2.data.utils;

public class PageDataUtils {
}
