/*
 * Lazily created singleton that builds a Base64 ciphertext from two asset files, two string
 * resources and a built-in constant, decrypts it with CryptoUtil and keeps the text as keyJson.
 * getKeyJson returns null until loadKeys has run with a Context. CryptoUtil.buildRandomKeyMap
 * calls loadKeys on first use.
 */
package com.privetix.basiclibrary.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.privetix.basiclibrary.R;
import com.privetix.basiclibrary.util.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KeyConfig {

    /**
     * Stays null until loadKeys runs; a failed decryption sets it back to null.
     */
    private String keyJson = null;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static KeyConfig instance = null;

    /**
     * One piece of the ciphertext. The constructor is public, so other instances can exist besides
     * the singleton.
     */
    private final String encryptedPayload;

    public KeyConfig() {
        encryptedPayload = "1U62pULFfYqnw827LYFsYkVOohm1xLe+KSEu2kAZoucrXfyOA/A11TG8Rw9Vfm9Mrw+ucqPB7zr7\nOCYDjq9V0ZrK7PtU8cKeoMGEaCFsMM/8tOBoDuV3UkcfFgAj3KzCXiCg6oGL10bwHQmsM5Mg5/J4\nPzzuEspqoEk6oVo8WSuOpx9C6VjmIHFUD+MfzyXBYxci6ejcCwIQlVzsz/OflE8Q6mdGGeJXK+BS\n" ;
    }

    /**
     * Checks once without the lock, then again inside it, so two threads that both pass the first
     * check still create only one instance.
     */
    public static KeyConfig getInstance() {
        if (instance == null) {
            synchronized (KeyConfig.class) {
                if (instance == null) {
                    instance = new KeyConfig();
                }
            }
        }
        return instance;
    }

    //将assets目录下的两个文件与字符串资源、内置密文拼接
    private String buildKeyText(Context context) {
        //读取keys
        String keypart1 = readAsset(context, "privetix_basic_0.txt");
        // A missing or empty first asset stops the assembly and returns null, which loadKeys then
        // passes to decrypt.
        if (TextUtils.isEmpty(keypart1)) {
            return null;
        }

        // The pieces are joined into one Base64 string, so changing any piece or its order changes
        // the decrypted result or makes decryption fail.
        String keytxt = keypart1
                + context.getResources().getString(R.string.privetixBasic02)
                + context.getResources().getString(R.string.privetixBasic03)
                + encryptedPayload
                + readAsset(context, "privetix_basic.0");

        return keytxt;
    }

    //读取assets下的文件，返回string
    private String readAsset(Context context, String assetName) {
        //从assets 文件夹中获取文件并读取数据
        AssetManager assetManager = context.getAssets();
        // Returns the whole asset as text, or null if opening or reading it throws.
        String result = "";


        try {
            InputStream in = assetManager.open(assetName);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int length;//最终读取的长度;
            // read returns -1 at the end of the stream. Only length bytes of each chunk are
            // copied, because the last read may fill only part of the buffer.
            while ((length = in.read(buff)) != -1)
            {
                arrayOutputStream.write(buff, 0, length);
            }
            // toString decodes the bytes with the platform default charset.
            result = arrayOutputStream.toString();
            in.close();
            arrayOutputStream.flush();
            arrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = null;

        }


        return result;
    }

    //解密拼接后的内容，保存为keyJson
    public void loadKeys(Context context) {
        // On any failure, including a null input, CryptoUtil.decrypt returns null, so keyJson is
        // reset to null rather than left unchanged.
        String keypart1 = buildKeyText(context);
        try {
            keyJson = CryptoUtil.decrypt(keypart1, "AES_KEY_16_CHARS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getKeyJson() {
        return keyJson;
    }
}
