/*
 * Dagger factory that yields the IUserConfig from CacheModule.provideUserCache. Nothing is stored,
 * and the module reads the user's bid on every call, so a get after a user change opens a
 * different preferences file.
 */
package com.privetix.newaipai.di;

import android.content.Context;

import com.privetix.skeleton.module.link.IUserConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class UserCacheFactory implements Factory<IUserConfig> {
  private final CacheModule module;

  private final Provider<Context> contextProvider;

  public UserCacheFactory(CacheModule module, Provider<Context> contextProvider) {
    // Java assertions run only when enabled; with them off, a null argument is stored and fails
    // later in get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IUserConfig get() {
    return provideUserCache();
  }

  public static Factory<IUserConfig> create(
      CacheModule module, Provider<Context> contextProvider) {
    return new UserCacheFactory(module, contextProvider);
  }

  /**
   * Proxies {@link CacheModule#provideUserCache(Context)}.
   */
  public IUserConfig provideUserCache() {
    // A null result from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUserCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
