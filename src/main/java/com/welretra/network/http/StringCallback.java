/*
 * Decodes a successful response body with the platform default charset (UTF-8 on Android) and
 * passes the text to onString.
 */
package com.welretra.network.http;

public abstract class StringCallback extends SimpleResponseCallback{
    @Override
    public void onSuccess(byte[] bytes) {
        onString(new String(bytes));
    }
    public abstract void onString(String data);
}
