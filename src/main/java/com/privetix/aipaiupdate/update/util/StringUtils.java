/*
 * Treats null, empty and whitespace-only text as empty, so "  " returns true.
 */
package com.privetix.aipaiupdate.update.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || "".equals(text.trim());
    }

}
