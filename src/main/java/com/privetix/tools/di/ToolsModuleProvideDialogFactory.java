/*
 * Dagger factory that turns ToolsModule.provideDialog into a Provider of DialogFactory, so each
 * get creates a new ToolsDialogProvider.
 */
package com.privetix.tools.di;

import com.privetix.skeleton.module.tools.dialog.DialogFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolsModuleProvideDialogFactory implements Factory<DialogFactory> {
  private final ToolsModule module;

  public ToolsModuleProvideDialogFactory(ToolsModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails later, in
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public DialogFactory get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DialogFactory> create(ToolsModule module) {
    return new ToolsModuleProvideDialogFactory(module);
  }
}
