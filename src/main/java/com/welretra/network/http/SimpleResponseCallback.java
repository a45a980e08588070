/*
 * Gives onProgress an empty body, so subclasses of ResponseCallback implement only the response
 * methods.
 */
package com.welretra.network.http;

import com.welretra.network.api.ResponseCallback;

/**
 * A callback that ignores upload progress.
 */
public abstract class SimpleResponseCallback implements ResponseCallback {
    @Override
    public void onProgress(long current, long total) {
    }
}
