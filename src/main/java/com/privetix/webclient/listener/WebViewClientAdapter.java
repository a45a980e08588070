package com.privetix.webclient.listener;

import android.webkit.WebView;

import com.privetix.webclient.callback.OnErrorListener;
import com.privetix.webclient.callback.WebViewClientCallback;
import com.privetix.webclient.callback.WebViewHost;

public class WebViewClientAdapter implements WebViewClientCallback {
    WebViewHost webViewHost;
    OnErrorListener errorListener;
    // Set by an error until the same load reports its page finished.
    boolean failed;

    public WebViewClientAdapter(WebViewHost webViewHost, OnErrorListener errorListener) {
        this.webViewHost = webViewHost;
        this.errorListener = errorListener;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (errorListener != null) {
            errorListener.onError(errorCode, description, failingUrl);
        }
        failed = true;
        webViewHost.showErrorPage();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A load that failed finishes too: its error page stays, and the next load that finishes
        // hides it.
        if (failed) {
            failed = false;
        } else {
            webViewHost.hideLoading();
        }
    }
}
