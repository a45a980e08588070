/*
 * Static helpers that read typed values out of maps, unpack bytes into a map, and compute the MD5
 * of the app's signing certificate as colon-separated hex. The getters catch type errors and fall
 * back to null or a default instead of throwing.
 */
package com.valnetec.net.codec;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.valnetec.base.log.Logger2;
import net.quavotia.ConnectionException;
import net.quavotia.PackCodec;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;

public class MessageUtil {

    public static String getString(Map data, String key) {
        // A String value is returned as it is; any other value is cast to byte[] and decoded as
        // UTF-8, and a value of another type fails the cast, is logged and gives null.
        if (data != null && data.get(key) != null) {
            try {
                Object stringObj = data.get(key);
                if (stringObj instanceof  String) {
                    return (String) stringObj;
                } else {
                    byte[] encodeBytes = (byte[]) data.get(key);
                    return new String(encodeBytes , "UTF-8");
                }
            } catch (Exception e) {
                Logger2.error("MessageUtil","Map 解析string 错误,原因:"+e.getMessage());
                e.printStackTrace();
            }
        }

        return null;
    }

    public static int getInt(Map data, String key) {
        // A stored -1 and a missing key both give -1.
        return getIntOrDefault(data,key,-1);
    }

    public static int getIntOrDefault(Map data, String key, int defaultValue) {
        if (data != null && data.get(key) != null) {
            try {
                // Any Number is narrowed, so a Long of 4294967297 yields 1; a non-number is caught
                // and the default is returned.
                return ((Number) data.get(key)).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    public static long getLong(Map data, Object key) {
        return getLongOrDefault(data,key,-1);
    }

    public static long getLongOrDefault(Map data, Object key, long defaultValue) {
        if (data != null && data.get(key) != null) {
            try {
                return ((Number) data.get(key)).longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    public static ArrayList getArrayList(Map data, String key) {
        // A missing key, or a value that is not an ArrayList, gives null.
        if(data == null)
                return null;
        try {
            return (ArrayList)data.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map getMap(Map data, Object key) {
        if(data == null)
            return null;
        try {
            return (Map) data.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map unpackMap(byte[] data) {
        Map result = null;
        try {
            // A decoded value that is not a Map throws ClassCastException, which is not caught
            // here; only ConnectionException turns into null.
            result = (Map) PackCodec.unpack(data);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getAppSignatureMd5(Context context) {
        String md5 = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; an empty array, like any other failure, is
            // logged and leaves the result null.
            Signature[] signs = info.signatures;
            Signature sign = signs[0];
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sign.toByteArray());
            md5 = toHexString(md.digest());
        } catch (Exception e) {
            Logger2.error("MessageUtil", "获取 app签名信息出错,原因:" + e.getMessage());
        }
        return md5;
    }

    private static String toHexString(byte[] bytes) {
        StringBuffer ret = new StringBuffer();
        int i = 0;
        // Bytes are joined with colons and no trailing colon: {0x0A, 0xFF} gives "0A:FF", and an
        // empty array gives an empty string.
        for (int len = bytes.length; i < len; i++) {
            appendHexByte(bytes[i], ret);
            if (i < len - 1) {
                ret.append(":");
            }
        }

        return ret.toString();
    }

    private static void appendHexByte(byte b, StringBuffer ret) {
        char[] Digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        // Masking first stops sign extension: for b = -1 the high nibble is 0xF0 >> 4 = 15, giving
        // 'F', where a plain shift would index -1.
        ret.append(Digits[(b & 0xf0) >> 4]);
        ret.append(Digits[b & 0x0f]);
    }
}
