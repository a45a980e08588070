/*
 * WebViewFragment subclass whose factory takes the argument bundle that
 * WebViewFragment.newInstance builds, so both classes share one argument format.
 */
package com.privetix.weblibrary.view;

import android.os.Bundle;

import com.privetix.weblibrary.callback.UrlInterceptor;

/**
 * The H5 page as a fragment another module embeds, with one URL interceptor of its caller.
 */
public class H5Fragment extends WebViewFragment {

    public static H5Fragment newInstance(String url, boolean canRefresh, boolean resumeShouldRefresh,
                                         boolean showProgress, String postParams, int progressBarType) {
        H5Fragment fragment = new H5Fragment();
        // The WebViewFragment made here is discarded; only its arguments bundle moves to the new
        // H5Fragment.
        Bundle args = WebViewFragment.newInstance(url, canRefresh, resumeShouldRefresh, showProgress,
                postParams, progressBarType).getArguments();
        fragment.setArguments(args);
        return fragment;
    }

    public void setUrlInterceptor(UrlInterceptor interceptor) {
        addUrlInterceptor(interceptor);
    }
}
