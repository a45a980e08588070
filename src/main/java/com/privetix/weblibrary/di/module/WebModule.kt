/*
 * Dagger module that provides IWebClientManager as a new, unscoped WebClientManager on each
 * request.
 */
package com.privetix.weblibrary.di.module

import com.privetix.skeleton.module.webview.IWebClientManager
import com.privetix.weblibrary.manager.WebClientManager
import dagger.Module
import dagger.Provides

@Module
class WebModule {

    @Provides
    fun provideClientManager(): IWebClientManager = WebClientManager()
}
