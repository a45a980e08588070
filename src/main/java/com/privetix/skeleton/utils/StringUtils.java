/*
 * Shortens large counts with the 万 suffix; String.format runs with a US locale, so the decimal
 * mark is always a dot.
 */
package com.privetix.skeleton.utils;

import java.util.Locale;

/**
 * Text helpers for counts.
 */
public class StringUtils {

    /**
     * A count at or above unit shows in units of 万 with the given decimals, e.g. (12345, 10000.0,
     * 1) gives "1.2万"; a smaller count shows as is.
     */
    public static String getFormatCount(int count, double unit, int decimals) {
        if (count >= unit) {
            // With decimals 0, count 15000 and unit 10000 give "2万", because %.0f rounds half up.
            return String.format(Locale.US, "%." + decimals + "f万", count / unit);
        }
        return String.valueOf(count);
    }
}
