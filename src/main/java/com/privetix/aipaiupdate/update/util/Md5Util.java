/*
 * Computes a file's MD5 digest by streaming it through MessageDigest and renders the bytes as
 * uppercase hex; fileMd5 returns an empty string on any error.
 */
package com.privetix.aipaiupdate.update.util;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Util {

    private static final char[] HEX_DIGITS = {'0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F'};

    public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            // Masking before shifting keeps sign extension out, so byte 0xAB (-85) gives indices
            // 10 and 11, which is "AB".
            sb.append(HEX_DIGITS[(buffer[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[buffer[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String fileMd5(String path) {
        int bufferSize = 1024;
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            MessageDigest md5Hash = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            // Reads 1 KB at a time until read reports no bytes; an empty file still yields the
            // 32-character digest of empty input.
            while ((len = fileInputStream.read(buffer)) > 0) {
                md5Hash.update(buffer, 0, len);
            }
            fileInputStream.close();

            String md5 = toHex(md5Hash.digest());
            if (TextUtils.isEmpty(md5)) {
                return "";
            }
            return md5;
        } catch (Exception e) {
            System.out.println("error");
            return "";
        }
    }

}
