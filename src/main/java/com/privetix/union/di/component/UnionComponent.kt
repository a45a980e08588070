package com.privetix.union.di.component

import com.privetix.skeleton.di.component.SkeletonComponent
import com.privetix.skeleton.module.union.IUnionPageManager
import com.privetix.union.di.module.UnionModule
import dagger.Component

/**
 * module间组件通信接口
 */
@Component(dependencies = [(SkeletonComponent::class)],
        modules = [(UnionModule::class)])
/**
 * Extends SkeletonComponent so the skeleton bindings stay reachable through this component too.
 */
interface UnionComponent : SkeletonComponent {
    /*
    提供页面间IUnionPageManager组件
     */
    fun pageManager(): IUnionPageManager
}
