/*
 * Singleton key generator for the SDK's resume recorder: the record key is the upload key and the
 * file's absolute path reversed, joined by "_._".
 */
package com.privetix.tools.upload.qiniu;

import com.qiniu.android.storage.KeyGenerator;

import java.io.File;

final class QnKeyGenerator implements KeyGenerator {
    private static final QnKeyGenerator INSTANCE = new QnKeyGenerator();

    private QnKeyGenerator() {
        // Do nothing.
    }

    public static KeyGenerator getInstance() {
        return INSTANCE;
    }

    @Override
    public String gen(String key, File file) {
        StringBuffer sb = new StringBuffer(file.getAbsolutePath());
        // For example, key "k" and path "/a/b" give "k_._b/a/".
        String keyStr = key + "_._" + sb.reverse();
        return keyStr;
    }
}
