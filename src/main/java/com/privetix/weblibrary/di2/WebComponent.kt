package com.privetix.weblibrary.di2

import com.privetix.skeleton.di.component.SkeletonComponent
import com.privetix.skeleton.module.webview.IWebClientManager

/**
 * Extends SkeletonComponent, so the skeleton's provisions are exposed here too.
 */
interface WebComponent : SkeletonComponent {

    fun clientManager(): IWebClientManager
}
