/*
 * Route module exposing the web view's page manager, client manager and action service.
 */
package com.privetix.skeleton.module.webview

import com.privetix.skeleton.router.RouteModule

interface IWebViewMod : RouteModule {

    fun pageManager(): IWebViewPageManager

    fun webClientManager(): IWebClientManager

    fun getActionService(): IActionService
}
