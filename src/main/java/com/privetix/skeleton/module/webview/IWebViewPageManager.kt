package com.privetix.skeleton.module.webview

import android.content.Context

/**
 * Opens the web pages of the web module.
 */
interface IWebViewPageManager {
    fun openService(context: Context, serviceId: String?)
}
