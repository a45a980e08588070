/*
 * The implementing class supplies the three abstract openers. Every default method follows one
 * path: build a page url, pass it as the webUrl extra to the H5_PAGE route from SkeletonLocator,
 * and navigate from the given context. Most urls are a WebUrls base with an id appended as is,
 * with no separator or encoding added. The base's own ending therefore decides the final address.
 * openNativePage skips the H5 page and routes to whatever path it is given.
 */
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

    /**
     * Unlike the other openers, this one accepts a null context.
     */
    fun openReport(context: Context?, id: String)

    /**
     * Opens a guild post as a web page: the author's bid and the post's data id.
     */
    fun openBlog(context: Context, bid: String, blogId: String)

    /** The order's H5 detail page. */
    fun openOrderPage(context: Context, orderId: String?) {
        // A null orderId appends nothing, so the bare order base opens; plain Kotlin concatenation
        // would have appended the text "null".
        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.orderDetailUrl + (orderId ?: "")).navigate(context)
    }

    /** A native screen named by its route path. */
    fun openNativePage(context: Context, path: String) {
        SkeletonLocator.getRoute(path).navigate(context)
    }

    /** The guild agreement page of the guild application. */
    fun openLinkerPage(context: Context) {
        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.aboutGuildProtocolUrl).navigate(context)
    }

    /** A guild job post still in review, as its edit page shows it. */
    fun openPositionPreview(context: Context, positionId: String) {
        // positionId goes straight after groupJobHandleUrl, so id 42 gives that base followed
        // directly by 42.
        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.groupJobHandleUrl + positionId).navigate(context)
    }

    /** A guild job post's page; status is the manage tab it was opened from. */
    fun openPositionDetail(context: Context, positionId: String, status: String) {
        // Adds status as a query parameter. positionId 7 with status 2 gives groupJobUrl +
        // "7?status=2". Neither value is url-encoded.
        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.groupJobUrl + positionId + "?status=" + status).navigate(context)
    }

    /** A resume sent to the guild. */
    fun openResumePage(context: Context, resumeId: String) {
        // Built the same way as openPositionPreview, on the groupPersonUrl base.
        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.groupPersonUrl + resumeId).navigate(context)
    }

    /** A live-streamer resume sent to the guild. */
    fun openLiveResumePage(context: Context, resumeId: String) {
        // Uses dynamicResumeDetailUrl, so for the same id this opens a different page than
        // openResumePage.
        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.dynamicResumeDetailUrl + resumeId).navigate(context)
    }
}
