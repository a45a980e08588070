package com.privetix.webclient.listener;

import android.webkit.WebView;

import com.privetix.webclient.callback.OnErrorListener;
import com.privetix.webclient.callback.WebViewClientCallback;
import com.privetix.webclient.callback.WebViewHost;

public class WebViewClientAdapter implements WebViewClientCallback {
    WebViewHost webViewHost;
    OnErrorListener errorListener;

    public WebViewClientAdapter(WebViewHost webViewHost, OnErrorListener errorListener) {
        this.webViewHost = webViewHost;
        this.errorListener = errorListener;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (errorListener != null) {
            errorListener.onError(errorCode, description, failingUrl);
        }
        webViewHost.showErrorPage();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Loading is hidden on every finished page, including after an error.
        webViewHost.hideLoading();
    }
}
