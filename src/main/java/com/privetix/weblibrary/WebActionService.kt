package com.privetix.weblibrary

import android.content.Context
import com.privetix.skeleton.module.webview.IActionService
import com.privetix.weblibrary.bridge.JsBridge

/**
 * Runs an H5 native action ({action, data}) outside a page, through the page's own bridge.
 */
class WebActionService : IActionService {

    override fun handle(context: Context, json: String) {
        JsBridge("newap", context, null).nativeAction(json)
    }
}
