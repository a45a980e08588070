/*
 * Forwards two WebViewClient events to an optional callback after the framework's default handling
 * has run. The callback is set after construction and may stay null, in which case the events get
 * only the default behaviour.
 */
package com.privetix.webclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.webclient.callback.WebViewClientCallback;

/**
 * WebViewClient that reports load errors and finished pages to the callback WebClient sets. The
 * framework hands main-frame errors of newer API levels on to the four-argument onReceivedError.
 */
public class BaseWebViewClient extends WebViewClient {
    private WebViewClientCallback clientCallback;

    public void setClientCallback(WebViewClientCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // super runs first, so the default handling is done before the callback sees the error.
        super.onReceivedError(view, errorCode, description, failingUrl);
        // With no callback set, the event ends after super.
        if (clientCallback != null) {
            clientCallback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (clientCallback != null) {
            clientCallback.onPageFinished(view, url);
        }
    }
}
