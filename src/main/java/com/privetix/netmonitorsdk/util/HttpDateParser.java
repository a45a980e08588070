/*
 * now() reads the wall clock, and parse() turns an HTTP date string into the same
 * millisecond-string form through OkHttp's HttpDate.
 */
package com.privetix.netmonitorsdk.util;

import java.util.Date;

import okhttp3.internal.http.HttpDate;

/**
 * Times of a request record as epoch millis strings; HTTP dates (e.g. an Expires header) are read
 * with OkHttp's parser.
 */
public class HttpDateParser {

    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * "" for a missing or unreadable date.
     */
    public static String parse(String httpDate) {
        // A null input never reaches the parser; HttpDate.parse gives null for text it cannot
        // read, and both cases end as the empty string.
        Date date = httpDate == null ? null : HttpDate.parse(httpDate);
        return date == null ? "" : String.valueOf(date.getTime());
    }
}
