package com.privetix.union.di

import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.di.component.DaggerUnionComponent
import com.privetix.union.di.component.UnionComponent

object UnionDI {

    /**
     * Built on first access, so SkeletonLocator's component must be set by then.
     */
    val cmp: UnionComponent by lazy {
        DaggerUnionComponent.builder()
                .appComponent(SkeletonLocator.getComponent())
                .build()
    }

}
