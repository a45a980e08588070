/*
 * Null-tolerant string checks: isEmpty counts null as empty, and parseIntOrDefault falls back on
 * any NumberFormatException, which Integer.parseInt also throws for null.
 */
package com.privetix.skeleton.utils;

public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * The number in str, or defaultValue when str is null or not an int.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
