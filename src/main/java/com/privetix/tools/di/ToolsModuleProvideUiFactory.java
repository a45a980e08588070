/*
 * Dagger factory for ClipboardHelper. Each get resolves the Application from its provider and
 * passes it to ToolsModule.provideUi, which wraps it in a new UiClipboardHelper.
 */
package com.privetix.tools.di;

import android.app.Application;

import com.privetix.skeleton.module.tools.ClipboardHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ToolsModuleProvideUiFactory implements Factory<ClipboardHelper> {
  private final ToolsModule module;

  /**
   * Supplies the Application handed to the clipboard helper; it is queried on every get, not
   * stored.
   */
  private final Provider<Application> applicationProvider;

  public ToolsModuleProvideUiFactory(
      ToolsModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ClipboardHelper get() {
    // Throws a NullPointerException with the given message if provideUi returns null.
    return Preconditions.checkNotNull(
        module.provideUi(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClipboardHelper> create(
      ToolsModule module, Provider<Application> applicationProvider) {
    return new ToolsModuleProvideUiFactory(module, applicationProvider);
  }
}
