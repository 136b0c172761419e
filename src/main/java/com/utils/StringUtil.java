/*
 * Null-safe emptiness check; a string made only of spaces counts as not empty.
 */
package com.utils;

public class StringUtil {

    /**
     * true for null or ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
