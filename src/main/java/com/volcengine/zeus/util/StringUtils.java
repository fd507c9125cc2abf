/*
 * Parses a decimal int, returning the given default on any failure, including null input.
 */
package com.volcengine.zeus.util;

public class StringUtils {
    public static int parseInt(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (Throwable e) {
            return defValue;
        }
    }
}
