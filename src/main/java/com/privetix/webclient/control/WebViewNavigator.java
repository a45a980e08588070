/*
 * Handles a back press by moving the WebView back one history entry when it has one. It returns
 * false when it cannot, so the caller handles the press.
 */
package com.privetix.webclient.control;

import android.webkit.WebView;

import com.privetix.webclient.callback.BackHandler;

public class WebViewNavigator implements BackHandler {
    private WebView webView;

    public WebViewNavigator(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean handleBackPress() {
        if (webView != null && webView.canGoBack()){
            webView.goBack();
            return true;
        }

        return false;
    }
}
