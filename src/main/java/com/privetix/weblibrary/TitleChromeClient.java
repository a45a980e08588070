/*
 * Extends the progress chrome client to pass page titles to a WebViewCallback, dropping titles
 * that look like URLs or file names.
 */
package com.privetix.weblibrary;

import android.text.TextUtils;
import android.webkit.WebView;

import com.privetix.webclient.ProgressWebChromeClient;
import com.privetix.weblibrary.callback.WebViewCallback;

public class TitleChromeClient extends ProgressWebChromeClient {
  private WebViewCallback listener;

  public TitleChromeClient() {
    super();
  }

  public TitleChromeClient(WebViewCallback listener) {
    super();
    this.listener = listener;
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    if (isValidTitle(title) && listener != null) {
      listener.setTitle(title);
    }
  }

  private boolean isValidTitle(String title) {
    return !TextUtils.isEmpty(title) && !title.toLowerCase().startsWith("http://")
        && !title.toLowerCase().startsWith("https://") && !title.contains("html")
        && !title.contains("com");
  }
}
