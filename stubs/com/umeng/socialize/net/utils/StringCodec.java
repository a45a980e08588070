package com.umeng.socialize.net.utils;

import java.nio.charset.Charset;

/**
 * Stand-in for the Umeng share SDK's string encoding helper (Umeng share is not served).
 */
public class StringCodec {

    /** UTF-8 bytes of the string; null for null. */
    public static byte[] toBytes(String str) {
        return str == null ? null : str.getBytes(Charset.forName("UTF-8"));
    }
}
