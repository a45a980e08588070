/*
 * Forwards each WebView progress change, after the platform's own handling, to one listener that
 * WebClient sets before the client is attached.
 */
package com.privetix.webclient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.privetix.webclient.callback.ProgressCallback;

public class ProgressWebChromeClient extends WebChromeClient {
    private ProgressCallback progressListener;

    public void setProgressListener(ProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Not null-checked, so a listener must be set first.
        progressListener.onProgressChanged(view, newProgress);
    }
}
