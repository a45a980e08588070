/*
 * Static AES helpers plus a random key picker. decrypt reverses Base64 and AES/CBC with PKCS5
 * padding, returning null on any failure. encrypt goes the other way and returns Base64 without
 * line breaks. buildRandomKeyMap makes sure KeyConfig has loaded its JSON, then joins eight
 * distinct, randomly chosen entry names and, in the same order, their values.
 */
package com.privetix.basiclibrary.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import com.privetix.basiclibrary.config.KeyConfig;

public class CryptoUtil {

    private static final String TAG = "com.privetix.basiclibrary.b.c";

    /**
     * Exceptions are caught inside, so despite the throws clause a failure shows up as a null
     * return. A null key only logs a message and returns null.
     */
    public static String decrypt(String encStr, String key) throws Exception {
        try {
            if (null != key) {
                // The key bytes are used directly as the AES key, so the key must be 16, 24 or 32
                // ASCII characters; otherwise init throws and null is returned.
                byte[] b = key.getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(b, "AES"); // 密钥

                Cipher cipher = null;

                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Decryption succeeds only with the same key and IV bytes that were used to
                // encrypt.
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
                        "abcdef0123456789".getBytes()));

                // DEFAULT mode accepts the line breaks embedded in the ciphertext.
                byte[] encStrBytes = Base64.decode(encStr, Base64.DEFAULT);
                byte[] decryptBytes;
                try {
                    // A wrong key, IV or padding makes doFinal throw, and the catch turns that
                    // into null. The plaintext bytes are decoded with the default charset.
                    decryptBytes = cipher.doFinal(encStrBytes);
                    return new String(decryptBytes);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return null;
                }

            } else {
                Logger2.logInfo(TAG, "key is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    // 加密
    private static final String ALGORITHM = "AES";
    private final static String TRANSFORMATION = ALGORITHM + "/CBC/PKCS7Padding";

    /**
     * An empty or null key or node returns an empty string, while a cipher failure returns null,
     * so callers must handle both.
     */
    public static String encrypt(String node, String key) {

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(node))
            return "";

        try {
            // getBytes uses the default charset, and the resulting byte length must be a valid AES
            // key size.
            byte[] b = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(b, ALGORITHM); // 密钥

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
                    "AD8BB59CE350BBC7".getBytes()));

            // NO_WRAP keeps the whole result on one line.
            return Base64.encodeToString(cipher.doFinal(node.getBytes("utf-8")),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //生成随机密钥
    public static Map<String, String> buildRandomKeyMap(Context context) {
        //从配置中读取keyJson
        if (KeyConfig.getInstance().getKeyJson() == null) {
            KeyConfig.getInstance().loadKeys(context);
        }
        Map<String, String> map = new HashMap<String, String>();
        List<String> keys = new ArrayList<String>();
        String result_key = "";
        String result_value = "";
        try {
            JSONObject jsonObject = new JSONObject(KeyConfig.getInstance().getKeyJson());

            Iterator<String> it = jsonObject.keys();
            while (it != null && it.hasNext()) {
                keys.add(it.next());
            }

            //随机选取8个不重复的key拼接
            SecureRandom random = new SecureRandom();
            List<Integer> gen = new ArrayList<Integer>();
            int count = 0;
            int length = 8;
            while (count < length) {
                // nextDouble lies in [0, 1), so 0.73 with 20 names gives index 14, and the index
                // never reaches the size.
                int x = (int)(random.nextDouble() * keys.size());
                if (!gen.contains(x)) {
                    gen.add(x);
                    count++;
                }
            }
            // Names and values are appended in the same chosen order with no separator, so the
            // pieces of "key" line up with the pieces of "value".
            for (int g : gen) {
                String kk = keys.get(g);
                result_key += kk;
                // Each name came from this object, so a value is always found; non-string values
                // are converted to text.
                result_value += jsonObject.optString(kk);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
        map.put("key", result_key);
        map.put("value", result_value);
        return map;

    }
}
