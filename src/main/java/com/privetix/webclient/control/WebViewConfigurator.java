/*
 * Applies one fixed set of WebSettings to a WebView; call it before loading so the first page
 * already has JavaScript.
 */
package com.privetix.webclient.control;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings every WebClient page needs: JavaScript for the JS interfaces, and DOM storage.
 */
public class WebViewConfigurator {

    public void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Encoding used for pages that do not declare one.
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
