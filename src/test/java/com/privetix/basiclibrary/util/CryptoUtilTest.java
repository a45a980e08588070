/*
 * Checks the AES-CBC helper against the platform Cipher directly. Text from encrypt must open with
 * one fixed IV. Text sealed by hand with a different fixed IV must come back unchanged through
 * decrypt.
 */
package com.privetix.basiclibrary.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    private static final String KEY = "AES_KEY_16_CHARS";

    // encrypt and decrypt each use their own fixed IV, so each is checked against plain AES-CBC.
    @Test
    public void encryptAndDecryptAreAesCbcWithTheirIvs() throws Exception {
        // KEY is 16 ASCII characters, so its bytes form a 16-byte key and both directions use
        // AES-128.
        SecretKeySpec key = new SecretKeySpec(KEY.getBytes("ASCII"), "AES");

        String enc = CryptoUtil.encrypt("device-id-12345678", KEY);
        Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding");
        dec.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("AD8BB59CE350BBC7".getBytes()));
        assertEquals("device-id-12345678", new String(dec.doFinal(Base64.decode(enc, Base64.NO_WRAP)), "UTF-8"));

        Cipher encJ = Cipher.getInstance("AES/CBC/PKCS5Padding");
        encJ.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("abcdef0123456789".getBytes()));
        // DEFAULT encoding ends the Base64 text with a line break, so decrypt is also shown to
        // accept wrapped input, not only NO_WRAP output.
        String ct = Base64.encodeToString(encJ.doFinal("{\"k\":\"v\"}".getBytes("UTF-8")), Base64.DEFAULT);
        assertEquals("{\"k\":\"v\"}", CryptoUtil.decrypt(ct, KEY));
        assertEquals("", CryptoUtil.encrypt("x", ""));
    }
}
