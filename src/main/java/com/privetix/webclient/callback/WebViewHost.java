/*
 * Host view contract: show an error page, hide loading, and expose its progress view and WebView.
 */
package com.privetix.webclient.callback;

import android.webkit.WebView;

import com.privetix.webclient.view.BaseWebProgressView;

public interface WebViewHost {
    void showErrorPage();
    void hideLoading();
    BaseWebProgressView getProgressView();
    WebView getWebView();
}
