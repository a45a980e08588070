/*
 * Receives a WebView's page-load errors and page-finished events, with one method for each.
 */
package com.privetix.webclient.callback;

import android.webkit.WebView;

public interface WebViewClientCallback {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onPageFinished(WebView view, String url);
}
