/*
 * Dagger factory that yields the ICommonCache from CacheModule.provideAppCache. Nothing is stored,
 * so each get builds a new cache object.
 */
package com.privetix.newaipai.di;

import android.content.Context;

import com.privetix.skeleton.module.link.ICommonCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class CommonCacheFactory implements Factory<ICommonCache> {
  private final CacheModule module;

  private final Provider<Context> contextProvider;

  public CommonCacheFactory(CacheModule module, Provider<Context> contextProvider) {
    // Java assertions run only when enabled; with them off, a null argument is stored and fails
    // later in get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ICommonCache get() {
    return provideMyModuleProvider();
  }

  public static Factory<ICommonCache> create(
      CacheModule module, Provider<Context> contextProvider) {
    return new CommonCacheFactory(module, contextProvider);
  }

  /**
   * Proxies {@link CacheModule#provideAppCache(Context)}.
   */
  public ICommonCache provideMyModuleProvider() {
    // The Context is pulled from the provider on each call, and a null result from the module
    // becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAppCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
