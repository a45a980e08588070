package com.privetix.weblibrary.di

import com.privetix.skeleton.SkeletonLocator
import com.privetix.weblibrary.di.component.DaggerWebComponent
import com.privetix.weblibrary.di2.WebComponent

object WebDI {
    /**
     * Built once on first access, so SkeletonLocator.component must already be set.
     */
    val cmp: WebComponent by lazy {
        DaggerWebComponent.builder().initialize(SkeletonLocator.component).build()
    }
}
