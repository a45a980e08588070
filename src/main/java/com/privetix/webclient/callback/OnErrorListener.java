/*
 * Receives a failed load's error code, description and failing URL.
 */
package com.privetix.webclient.callback;

public interface OnErrorListener {
    void onError(int errorCode, String description, String failingUrl);
}
