/*
 * Receives a WebView's load progress on the platform's 0 to 100 scale.
 */
package com.privetix.webclient.callback;

import android.webkit.WebView;

public interface ProgressCallback {
    void onProgressChanged(WebView view, int newProgress);
}
