package com.privetix.union.di.component

import com.privetix.skeleton.component.AppComponent
import com.privetix.skeleton.module.union.UnionManager
import com.privetix.union.di.module.UnionModule
import dagger.Component

/**
 * module间组件通信接口
 */
@Component(dependencies = [(AppComponent::class)],
        modules = [(UnionModule::class)])
/**
 * Extends AppComponent so the skeleton bindings stay reachable through this component too.
 */
interface UnionComponent : AppComponent {
    /*
    提供页面间IUnionPageManager组件
     */
    fun pageManager(): UnionManager
}
