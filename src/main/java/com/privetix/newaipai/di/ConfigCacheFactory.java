/*
 * Dagger factory that yields the IGlobalConfig from CacheModule.provideCommonCache. Nothing is
 * stored, so each get builds a new cache object.
 */
package com.privetix.newaipai.di;

import android.content.Context;

import com.privetix.skeleton.module.link.IGlobalConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class ConfigCacheFactory implements Factory<IGlobalConfig> {
  private final CacheModule module;

  private final Provider<Context> contextProvider;

  public ConfigCacheFactory(CacheModule module, Provider<Context> contextProvider) {
    // Java assertions run only when enabled; with them off, a null argument is stored and fails
    // later in get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IGlobalConfig get() {
    return provideMainModule();
  }

  public static Factory<IGlobalConfig> create(
      CacheModule module, Provider<Context> contextProvider) {
    return new ConfigCacheFactory(module, contextProvider);
  }

  /**
   * Proxies {@link CacheModule#provideCommonCache(Context)}.
   */
  public IGlobalConfig provideMainModule() {

    // The Context is pulled from the provider on each call, and a null result from the module
    // becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideCommonCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
