/*
 * Dispatches an action string by its first non-blank character: a JSON object goes to a new
 * JsBridge's nativeAction, anything else opens as a URL.
 */
package com.privetix.weblibrary

import android.content.Context
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.webview.IActionService
import com.privetix.weblibrary.bridge.JsBridge

/**
 * Runs an H5 native action ({action, data}) outside a page, through the page's own bridge; action 0
 * (a push or a web start link) hands over a plain page address, which opens in the app's web page.
 */
class WebActionService : IActionService {

    override fun handle(context: Context, json: String) {
        // trim affects only the test; the untrimmed string is what gets passed on.
        if (json.trim().startsWith("{")) JsBridge("newap", context, null).nativeAction(json)
        else SkeletonLocator.getGuideModule().getNavigator().openUrl(context, json)
    }
}
