/*
 * Dagger module that gives each request for UnionManager a new, unscoped UnionPageManager.
 */
package com.privetix.union.di.module

import com.privetix.skeleton.module.union.UnionManager
import com.privetix.union.UnionPageManager
import dagger.Module
import dagger.Provides

@Module
class UnionModule {
    @Provides
    fun providePageManager(): UnionManager {
        return UnionPageManager()
    }
}
