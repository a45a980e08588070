/*
 * Dagger factory that returns a fresh tools ActivityStack from ToolsModule.provideTools on every
 * get and rejects null with a NullPointerException.
 */
package com.privetix.tools.di;

import com.privetix.skeleton.module.tools.ActivityStack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolsModuleProvideToolsFactory implements Factory<ActivityStack> {
  private final ToolsModule module;

  public ToolsModuleProvideToolsFactory(ToolsModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityStack get() {
    return Preconditions.checkNotNull(
        module.provideTools(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityStack> create(ToolsModule module) {
    return new ToolsModuleProvideToolsFactory(module);
  }
}
