package com.privetix.skeleton.module.webview

import android.content.Context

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
}
