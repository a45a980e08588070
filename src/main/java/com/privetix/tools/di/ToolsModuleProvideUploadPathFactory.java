/*
 * Dagger factory that recomputes the upload directory path on every get by calling
 * ToolsModule.provideUploadPath, which reads the application's files dir.
 */
package com.privetix.tools.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolsModuleProvideUploadPathFactory implements Factory<String> {
  private final ToolsModule module;

  public ToolsModuleProvideUploadPathFactory(ToolsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // Null check on the path string.
    return Preconditions.checkNotNull(
        module.provideUploadPath(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ToolsModule module) {
    return new ToolsModuleProvideUploadPathFactory(module);
  }
}
