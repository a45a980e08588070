package com.privetix.union.di.module

import com.privetix.skeleton.module.union.IUnionPageManager
import com.privetix.union.UnionPageManager
import dagger.Module
import dagger.Provides

@Module
class UnionModule {
    /**
     * Unscoped, so every request yields a fresh UnionPageManager.
     */
    @Provides
    fun providePageManager(): IUnionPageManager {
        return UnionPageManager()
    }
}
