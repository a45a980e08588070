package com.privetix.weblibrary.di2

import com.privetix.skeleton.component.AppComponent
import com.privetix.skeleton.module.webview.IWebClientManager

/**
 * Extends AppComponent, so the skeleton's provisions are exposed here too.
 */
interface WebComponent : AppComponent {

    fun clientManager(): IWebClientManager
}
