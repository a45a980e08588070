package com.privetix.database.di

import com.privetix.database.component.DaggerDataBaseComponent
import com.privetix.database.component.DataBaseComponent
import com.privetix.skeleton.SkeletonLocator

object DataBaseDI {
    /**
     * Built once, on first access; SkeletonLocator.getComponent() must be ready by then.
     */
    val cmp: DataBaseComponent by lazy { DaggerDataBaseComponent.builder().setSkeletonComponent(SkeletonLocator.getComponent()).build() }
}
