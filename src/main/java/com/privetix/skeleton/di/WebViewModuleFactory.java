/*
 * Supplies an IWebViewMod by asking the held ServiceModule for its web view service on each get
 * call, and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.webview.IWebViewMod;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebViewModuleFactory implements Factory<IWebViewMod> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public WebViewModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Nothing is cached here, so each call repeats the lookup; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException carrying this message.
     */
    public IWebViewMod provide() {
        return Preconditions.checkNotNull(this.module.getWebViewService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IWebViewMod> create(ServiceModule module) {
        return new WebViewModuleFactory(module);
    }

    @Override
    public IWebViewMod get() {
        return this.provide();
    }
}
