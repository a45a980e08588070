/*
 * When the WebView is ready, turns on file and content access in its settings and replaces the
 * user agent string with one that PathBuilder builds from the view's context.
 */
package com.privetix.weblibrary;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privetix.skeleton.network.PathBuilder;
import com.privetix.webclient.callback.WebViewReadyListener;

public class WebSettingsConfigurator implements WebViewReadyListener {
  @Override
  public void onWebViewReady(WebView webView) {
    WebSettings settings = webView.getSettings();
    settings.setAllowFileAccess(true);
    settings.setAllowContentAccess(true);
    settings.setUserAgentString(PathBuilder.buildPath(webView.getContext()));
  }
}
