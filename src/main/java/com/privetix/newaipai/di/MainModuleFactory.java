/*
 * Dagger factory that yields the SoftInputController built by CacheModule.provideMainModule, a new
 * AppNavigatorImpl on each get because nothing is cached; it needs no Context.
 */
package com.privetix.newaipai.di;

import com.privetix.skeleton.module.softinput.SoftInputController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class MainModuleFactory implements Factory<SoftInputController> {
  private final CacheModule module;

  public MainModuleFactory(CacheModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SoftInputController get() {
    return provideMainModule();
  }

  public static Factory<SoftInputController> create(CacheModule module) {
    return new MainModuleFactory(module);
  }

  /**
   * Proxies {@link CacheModule#provideMainModule()}.
   */
  public SoftInputController provideMainModule() {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideMainModule(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
