/*
 * Dagger factory that yields the IUploadCache from CacheModule.provideUploadCache. Nothing is
 * stored, so each get builds a new cache object.
 */
package com.privetix.newaipai.di;

import android.content.Context;

import com.privetix.skeleton.module.link.IUploadCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class UploadCacheFactory implements Factory<IUploadCache> {
  private final CacheModule module;

  private final Provider<Context> contextProvider;

  public UploadCacheFactory(CacheModule module, Provider<Context> contextProvider) {
    // Java assertions run only when enabled; with them off, a null argument is stored and fails
    // later in get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IUploadCache get() {
    return provideUploadCache();
  }

  public static Factory<IUploadCache> create(
      CacheModule module, Provider<Context> contextProvider) {
    return new UploadCacheFactory(module, contextProvider);
  }

  /**
   * Proxies {@link CacheModule#provideUploadCache(Context)}.
   */
  public IUploadCache provideUploadCache() {
    // The Context is pulled from the provider on each call, and a null result from the module
    // becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUploadCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
