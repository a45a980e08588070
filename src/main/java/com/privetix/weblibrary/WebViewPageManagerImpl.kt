/*
 * Builds page URLs from WebUrls bases and sends each through the private open helper, which passes
 * it as the webUrl extra of the H5 page route.
 */
package com.privetix.weblibrary

import android.content.Context
import com.privetix.skeleton.M
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.webview.IWebViewPageManager
import com.privetix.skeleton.urls.WebUrls

/**
 * Opens the module's web pages in H5Activity through the app route.
 */
class WebViewPageManagerImpl : IWebViewPageManager {

    override fun openService(context: Context, serviceId: String?) {
        // A null serviceId leaves the bare detail base URL.
        open(context, WebUrls.serviceDetailUrl + (serviceId ?: ""))
    }

    override fun openReport(context: Context?, id: String) {
        // A null context opens nothing.
        if (context != null) open(context, WebUrls.blogReportUrl + id)
    }

    override fun openBlog(context: Context, bid: String, blogId: String) {
        // For example, blogId 42 and bid u1 give baseUrl + v/m/blog/detail.html?did=42&bid=u1.
        open(context, WebUrls.baseUrl + "v/m/blog/detail.html?did=" + blogId + "&bid=" + bid)
    }

    private fun open(context: Context, url: String) {
        SkeletonLocator.getRoute(M.App.H5_PAGE).withString("webUrl", url).navigate(context)
    }
}
