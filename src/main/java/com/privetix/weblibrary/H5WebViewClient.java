/*
 * Routes WebView navigation through an optional WebViewCallback. A URL for which the callback's
 * checkPermission returns true is consumed here, and any other URL goes to the base client. When a
 * page finishes, the callback is told to hide its loading state.
 */
package com.privetix.weblibrary;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.privetix.webclient.BaseWebViewClient;
import com.privetix.weblibrary.callback.WebViewCallback;
import com.welretra.tools.log.Logger2;

public class H5WebViewClient extends BaseWebViewClient {
  private WebViewCallback listener;

  public H5WebViewClient() {
    super();
  }

  public H5WebViewClient(WebViewCallback listener) {
    super();
    this.listener = listener;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    if (listener != null) {
      listener.hideLoading();
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (shouldInterceptUrl(url)) {
      return true;
    }
    return super.shouldOverrideUrlLoading(view, url);
  }

  /**
   * Both overloads share shouldInterceptUrl, so the string and WebResourceRequest paths apply the
   * same check.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    if (shouldInterceptUrl(request.getUrl().toString())) {
      return true;
    }
    return super.shouldOverrideUrlLoading(view, request);
  }

  /**
   * Returns false when there is no listener, so the no-argument constructor leaves every URL to
   * the base client. The log line runs on each check.
   */
  private boolean shouldInterceptUrl(String url) {
    Logger2.log("tanzy", "H5WebViewClient.shouldOverrideUrlLoading called url == " + url);
    return listener != null && listener.checkPermission(url);
  }
}
