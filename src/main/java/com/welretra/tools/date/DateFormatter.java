/*
 * Formats a millisecond epoch time with a pattern string, building a new SimpleDateFormat in the
 * default locale and time zone on each call.
 */
package com.welretra.tools.date;

import java.text.SimpleDateFormat;

public class DateFormatter {

    public static String format2(long time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String date = formatter.format(Long.valueOf(time));
        return date;
    }
}
