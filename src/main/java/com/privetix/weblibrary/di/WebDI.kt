package com.privetix.weblibrary.di

import com.privetix.skeleton.SkeletonLocator
import com.privetix.weblibrary.di2.DaggerWebLibraryComponent
import com.privetix.weblibrary.di2.WebComponent

object WebDI {
    /**
     * Built once on first access, so SkeletonLocator.init must already be set.
     */
    val cmp: WebComponent by lazy {
        DaggerWebLibraryComponent.builder().setSkeletonComponent(SkeletonLocator.getComponent()).build()
    }
}
