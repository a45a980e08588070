/*
 * Dagger factory that yields a new UploadApi from ToolsModule.provideUploadApi on each get, with a
 * null check on the result.
 */
package com.privetix.tools.di;

import com.privetix.tools.upload.api.UploadApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolsModuleProvideUploadFactory implements Factory<UploadApi> {
  private final ToolsModule module;

  public ToolsModuleProvideUploadFactory(ToolsModule module) {
    // The assert runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UploadApi get() {
    return Preconditions.checkNotNull(
        module.provideUploadApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UploadApi> create(ToolsModule module) {
    return new ToolsModuleProvideUploadFactory(module);
  }
}
