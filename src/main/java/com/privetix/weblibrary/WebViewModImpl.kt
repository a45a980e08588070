package com.privetix.weblibrary

import com.privetix.skeleton.module.webview.IWebClientManager
import com.privetix.skeleton.module.webview.IWebViewMod
import com.privetix.skeleton.module.webview.IWebViewPageManager
import com.privetix.skeleton.route.RouterBuilder
import com.privetix.weblibrary.di.WebDI

class WebViewModImpl : IWebViewMod {
    override fun getNavigationClass(builder: RouterBuilder?): Class<*> {
        // Throws NullPointerException when builder is null.
        return WebViewNavigationClass.instance.getNavigationClass(builder!!)
    }

    override fun init() {
    }

    override fun pageManager(): IWebViewPageManager {
        // Each call returns a new page manager.
        return WebViewPageManagerImpl()
    }

    override fun webClientManager(): IWebClientManager {

        // The client manager comes from the lazily built DI component.
        return  WebDI.cmp.clientManager()
    }
}
