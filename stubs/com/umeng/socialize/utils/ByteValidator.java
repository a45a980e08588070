package com.umeng.socialize.utils;

import java.security.MessageDigest;

/**
 * Stand-in for the Umeng share SDK's byte checks and cache file name encoding (Umeng share is not served).
 */
public class ByteValidator {

    /** Bytes are usable when there is at least one. */
    public static boolean isValid(byte[] bytes) {
        return bytes != null && bytes.length > 0;
    }

    /** Hex MD5 of the string, used as a cache file name; the string itself if MD5 is unavailable. */
    public static String encode(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            SocializeLog.logException(e);
            return str;
        }
    }
}
