package com.welretra.network.api;

/**
 * Result of one request: the body of a 2xx response, or the status code and message of a failure.
 * onProgress reports the bytes of an uploaded file written so far.
 */
public interface ResponseCallback {
    void onSuccess(byte[] bytes);

    void onError(int statusCode, String msg);

    void onProgress(long current, long total);
}
