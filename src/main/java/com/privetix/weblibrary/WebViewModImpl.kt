/*
 * Entry point of the web view module, which maps route requests to activity classes through the
 * WebViewNavigationClass singleton and takes its client manager from the lazily built WebDI
 * component.
 */
package com.privetix.weblibrary

import com.privetix.skeleton.module.webview.IWebClientManager
import com.privetix.skeleton.module.webview.IWebViewMod
import com.privetix.skeleton.module.webview.IWebViewPageManager
import com.privetix.skeleton.module.webview.IActionService
import com.privetix.skeleton.router.RouteRequest
import com.privetix.weblibrary.di.WebDI

class WebViewModImpl : IWebViewMod {
    override fun resolveClass(builder: RouteRequest?): Class<*> {
        // Throws if builder is null.
        return WebViewNavigationClass.instance.getNavigationClass(builder!!)
    }

    override fun init() {
    }

    override fun pageManager(): IWebViewPageManager {
        // Each call creates a new page manager rather than reusing one.
        return WebViewPageManagerImpl()
    }

    override fun webClientManager(): IWebClientManager {

        return  WebDI.cmp.clientManager()
    }

    override fun getActionService(): IActionService {
        return WebActionService()
    }
}
