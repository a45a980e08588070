/*
 * Dagger factory exposing StatsModule. Its get obtains an UpdateManager from its provider and
 * passes it through ToolsModule.provideSelector, which returns that same object as the
 * StatsModule.
 */
package com.privetix.tools.di;

import com.privetix.skeleton.module.tools.popup.StatsModule;
import com.privetix.tools.update.UpdateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ToolsModuleProvideSelectorFactory implements Factory<StatsModule> {
  private final ToolsModule module;

  /**
   * If this is backed by UpdateManagerFactory, each get constructs a new UpdateManager, and that
   * constructor reconfigures the update library's singleton.
   */
  private final Provider<UpdateManager> selectorProvider;

  public ToolsModuleProvideSelectorFactory(
      ToolsModule module, Provider<UpdateManager> selectorProvider) {
    assert module != null;
    this.module = module;
    assert selectorProvider != null;
    this.selectorProvider = selectorProvider;
  }

  @Override
  public StatsModule get() {
    // Rejects a null StatsModule with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideSelector(selectorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatsModule> create(
      ToolsModule module, Provider<UpdateManager> selectorProvider) {
    return new ToolsModuleProvideSelectorFactory(module, selectorProvider);
  }
}
