/*
 * Assembles a WebView inside a host layout and wires it up. The Builder collects options; the
 * constructor builds the layout from them, adds it to the container so it fills it, configures the
 * WebView and calls the ready listener, then attaches the chrome client, page client and
 * JavaScript interfaces. Progress events flow from the chrome client into a ProgressController
 * that drives the layout's progress view. Page errors flow through a WebViewClientAdapter to the
 * layout and the error listener. Loading and back navigation go to a loader and a navigator that
 * wrap the same WebView.
 */
package com.privetix.webclient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.webclient.callback.BackHandler;
import com.privetix.webclient.callback.OnErrorListener;
import com.privetix.webclient.callback.WebLoader;
import com.privetix.webclient.callback.WebViewHost;
import com.privetix.webclient.callback.WebViewReadyListener;
import com.privetix.webclient.control.WebViewConfigurator;
import com.privetix.webclient.control.WebViewLoader;
import com.privetix.webclient.control.WebViewNavigator;
import com.privetix.webclient.listener.ProgressController;
import com.privetix.webclient.listener.WebViewClientAdapter;
import com.privetix.webclient.view.BaseWebProgressView;
import com.privetix.webclient.view.DefWebProgressView;
import com.privetix.webclient.view.WebLayout;

import java.util.Map;

public class WebClient {
    private Context context;

    private BaseWebViewClient webViewClient;
    private ProgressWebChromeClient chromeClient;
    private ArrayMap<String, Object> jsInterfaces;
    private ProgressController progressController;
    private WebViewHost layout;
    private ViewGroup container;
    private WebViewReadyListener readyListener;
    private OnErrorListener errorListener;
    private WebLoader loader;
    private BackHandler backHandler;

    private WebClient(Builder builder) {
        context = builder.context;
        webViewClient = builder.webViewClient;
        chromeClient = builder.chromeClient;
        jsInterfaces = builder.jsInterfaces;
        container = builder.container;
        readyListener = builder.readyListener;
        errorListener = builder.errorListener;

        // The layout comes first because every later step reads its WebView. setContainer is
        // required, since the layout is added to the container here.
        buildLayout(builder);

        notifyWebViewReady();
        // Clients are attached after the ready listener runs, so any chrome or page client the
        // listener sets on the WebView is replaced.
        bindWebView();

        loader = new WebViewLoader(layout.getWebView());
        backHandler = new WebViewNavigator(layout.getWebView());
    }

    private void buildLayout(Builder builder) {
        layout = new WebLayout.Builder()
                .setProgressView(createProgressView(builder))
                .setErrorView(builder.contentView)
                .setErrorLayout(builder.progressHeight, builder.contentIndex)
                .setWebView(ensureWebView(builder.webView))
                .build(context);

        // The built host is cast to View, so the layout must be a View; it is sized to fill the
        // container.
        container.addView((View)layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private WebView ensureWebView(WebView webView) {
        return webView == null ? new WebView(context) : webView;
    }

    private void notifyWebViewReady() {
        new WebViewConfigurator().configure(layout.getWebView());

        if (readyListener != null) {
            readyListener.onWebViewReady(layout.getWebView());
        }
    }

    @SuppressLint("JavascriptInterface")
    private void bindWebView() {
        WebView webView = layout.getWebView();
        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(createWebViewClient());

        // Each entry is exposed to page scripts, with its key as the JavaScript name.
        for (Map.Entry<String, Object> itf : jsInterfaces.entrySet()) {
            webView.addJavascriptInterface(itf.getValue(), itf.getKey());
        }
    }

    private BaseWebProgressView createProgressView(Builder builder) {
        BaseWebProgressView progressView = null;
        // Returns null when the default progress is hidden; otherwise a supplied view is used in
        // place of a new default one.
        if (!builder.hideDefaultProgress) {
            progressView = builder.progressView == null
                    ? new DefWebProgressView(context, builder.progressColor)
                    : builder.progressView;
        }
        return progressView;
    }

    private WebChromeClient createChromeClient() {
        // The progress view may be null here, and the controller then ignores every event.
        progressController = new ProgressController(layout.getProgressView());
        // A supplied chrome client is reused, and its progress listener is replaced by the
        // controller.
        chromeClient = chromeClient == null ? new ProgressWebChromeClient() : chromeClient;
        chromeClient.setProgressListener(progressController);

        return chromeClient;
    }

    private WebViewClient createWebViewClient() {
        webViewClient = webViewClient == null ? new BaseWebViewClient() : webViewClient;
        // The page client is reused the same way; errors go to the layout and, if one is set, to
        // the error listener.
        webViewClient.setClientCallback(new WebViewClientAdapter(layout, errorListener));

        return webViewClient;
    }

    /**
     * The inverse of the flag becomes the controller's suppressed state. The controller clears it
     * once a load reaches 95.
     */
    public void setProgressEnabled(boolean enabled) {
        progressController.setProgressSuppressed(!enabled);
    }

    /**
     * Not a pure query: it navigates back when history allows and returns true, while false tells
     * the caller to handle back itself.
     */
    public boolean canGoBack() {
        return backHandler.handleBackPress();
    }

    /**
     * Calls made through this loader run on the main thread, whatever thread makes them.
     */
    public WebLoader getWebLoader() {
        return loader;
    }

    public WebView getWebView() {
        return layout.getWebView();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private BaseWebViewClient webViewClient;
        private ProgressWebChromeClient chromeClient;
        private ArrayMap<String, Object> jsInterfaces;
        private BaseWebProgressView progressView;
        private View contentView;
        private int contentIndex;
        private ViewGroup container;
        private int progressColor;
        private WebView webView;
        private boolean hideDefaultProgress;
        private WebViewReadyListener readyListener;
        private OnErrorListener errorListener;
        private int progressHeight;

        {
            // contentIndex stays -1 unless setContentView sets it to 0, and it is passed to
            // setErrorLayout along with the progress height.
            contentIndex = -1;
            jsInterfaces = new ArrayMap<>();
        }

        public Builder setWebViewClient(BaseWebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setChromeClient(ProgressWebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder addJavascriptInterface(String name, Object object) {
            // A repeated name replaces the object stored for it.
            this.jsInterfaces.put(name, object);
            return this;
        }

        public Builder setProgressView(BaseWebProgressView progressView) {
            // This clears any earlier hide request, so whichever of this and
            // setHideDefaultProgress runs last decides whether a progress view is shown.
            this.hideDefaultProgress = false;
            this.progressView = progressView;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            this.contentIndex = 0;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setHideDefaultProgress(boolean hide) {
            this.hideDefaultProgress = hide;
            return this;
        }


        public Builder setReadyListener(WebViewReadyListener listener) {
            this.readyListener = listener;
            return this;
        }

        public Builder setErrorListener(OnErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * Each call builds a new WebClient and adds another layout to the container.
         */
        public WebClient build() {
            return new WebClient(this);
        }
    }
}
