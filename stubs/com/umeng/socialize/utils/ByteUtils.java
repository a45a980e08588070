package com.umeng.socialize.utils;

import android.os.Environment;

/**
 * Stand-in for the Umeng share SDK's fallback values (Umeng share is not served).
 */
public class ByteUtils {

    /** Cache root used when neither external storage nor the app cache dir can be had. */
    public static String defaultPath() {
        return Environment.getDataDirectory().getPath();
    }

    /** Result of a failed file read: empty, so ByteValidator.isValid rejects it. */
    public static byte[] defaultBytes() {
        return new byte[0];
    }

    /** Result of a failed compression: a one-byte placeholder image. */
    public static byte[] fallbackBytes() {
        return new byte[1];
    }
}
