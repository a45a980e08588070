/*
 * Runs load, reload and POST requests on a WebView from any thread. On the main thread it calls
 * through at once; on any other thread it posts the call to a Handler on the main looper and
 * returns before the call runs.
 */
package com.privetix.webclient.control;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.privetix.webclient.callback.WebLoader;

import java.util.Map;

public class WebViewLoader implements WebLoader {
    private Handler handler = null;
    private WebView webView;

    public WebViewLoader(WebView webView) {
        this.webView = webView;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadUrl(final String url) {
        // Passes no extra headers.
        loadUrlWithHeaders(url, null);
    }

    /**
     * Reachable only through this class, not through the WebLoader interface.
     */
    public void loadUrlWithHeaders(final String url, final Map<String, String> headers) {
        if (isMainThread()) {
            webView.loadUrl(url, headers);
            return;
        }
        // Posted calls run in the order they were posted.
        post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url, headers);
            }
        });
    }

    @Override
    public void reload() {
        if (isMainThread()) {
            webView.reload();
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @Override
    public void postUrl(final String url, final byte[] postData) {
        if (isMainThread()) {
            webView.postUrl(url, postData);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                webView.postUrl(url, postData);
            }
        });
    }

    /**
     * A thread without a Looper gets null here, so it counts as off the main thread.
     */
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void post(Runnable run) {
        handler.post(run);
    }
}
