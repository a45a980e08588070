/*
 * Called once the WebView is configured and before its clients are attached.
 */
package com.privetix.webclient.callback;

import android.webkit.WebView;

public interface WebViewReadyListener {
    void onWebViewReady(WebView webView);
}
