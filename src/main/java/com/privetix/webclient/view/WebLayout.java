/*
 * Stacks a WebView, an optional error view and an optional progress view in one FrameLayout, in
 * that order, so later children draw on top. Instances come only from Builder, which copies its
 * settings into the fields and then calls addChildViews(). The error and progress views start
 * hidden. The error view is either supplied ready-made or inflated from a layout id, and a retry
 * tap reloads the WebView.
 */
package com.privetix.webclient.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.privetix.webclient.callback.WebViewHost;

public class WebLayout extends FrameLayout implements WebViewHost {
    private Context context;
    private WebView webView;
    private View errorView;
    private BaseWebProgressView progressView;
    // 如果需要通过id来查找重试按钮，那么该值为errorLayout中重试按钮的id
    // 如果需要为errorLayout设置重试事件，那么该值为-1
    private int errorViewId;
    /**
     * Layout resource inflated as the error view when no view was supplied; 0 means no layout.
     */
    private int errorLayoutId;

    private WebLayout(Context context) {
        super(context);
        this.context = context;
    }

    private void addChildViews() {
        if (webView != null) {
            addView(webView);
        }

        // A supplied error view wins over the layout id. The layout is inflated without a parent,
        // and the addView call below attaches it.
        if (errorView == null && errorLayoutId != 0) {
            errorView = View.inflate(context, errorLayoutId, null);
        }

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            bindRetryListener();
            addView(errorView);
        }

        if (progressView != null) {
            progressView.setVisibility(View.GONE);
            addView(progressView);
        }
    }

    /**
     * If errorViewId finds a child, only that child reloads on tap. findViewById returns null for
     * -1 (View.NO_ID), so -1 falls to the second branch, where the whole error view takes the tap.
     * Any other id that matches nothing leaves no retry listener.
     */
    private void bindRetryListener() {
        View view = errorView.findViewById(errorViewId);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.reload();
                }
            });
        } else if (errorViewId == -1) {
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.reload();
                }
            });
        }
    }

    @Override
    public void showErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the error view; the progress view is not touched here.
     */
    @Override
    public void hideLoading() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseWebProgressView getProgressView() {
        return progressView;
    }

    public View getErrorView() {
        return errorView;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    public static class Builder {
        private WebView webView;
        private BaseWebProgressView progressView;
        private View errorView;
        private int errorViewId;
        private int errorLayoutId;

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setProgressView(BaseWebProgressView progressView) {
            this.progressView = progressView;
            return this;
        }

        /**
         * Resets errorViewId to 0, dropping a retry id set earlier through setErrorLayout. An
         * errorLayoutId set earlier is kept but not inflated, because addChildViews inflates only
         * while errorView is null.
         */
        public Builder setErrorView(View errorView) {
            this.errorViewId = 0;
            this.errorView = errorView;
            return this;
        }

        public Builder setErrorLayout(int errorLayoutId, int errorViewId) {
            this.errorLayoutId = errorLayoutId;
            this.errorViewId = errorViewId;
            return this;
        }

        /**
         * Each build makes a new layout and adds the same supplied views to it. Those views must
         * not already have a parent, because addView throws IllegalStateException for such a
         * child.
         */
        public WebLayout build(Context context) {
            WebLayout layout = new WebLayout(context);
            layout.webView = this.webView;
            layout.progressView = this.progressView;
            layout.errorView = this.errorView;
            layout.errorLayoutId = this.errorLayoutId;
            layout.errorViewId = this.errorViewId;
            // Runs last because it reads the fields copied above.
            layout.addChildViews();
            return layout;
        }
    }
}
