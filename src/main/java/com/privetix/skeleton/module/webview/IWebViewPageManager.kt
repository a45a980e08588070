package com.privetix.skeleton.module.webview

import android.content.Context
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.urls.WebUrls

/**
 * Opens the web pages of the web module.
 */
interface IWebViewPageManager {
    fun openService(context: Context, serviceId: String?)

    fun openReport(context: Context?, id: String)

    /**
     * Opens a guild post as a web page: the author's bid and the post's data id.
     */
    fun openBlog(context: Context, bid: String, blogId: String)

    /** The order's H5 detail page. */
    fun openOrderPage(context: Context, orderId: String?) {
        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.orderDetailUrl + (orderId ?: "")).navigate(context)
    }
}
