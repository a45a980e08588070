/*
 * Dagger factory for QnUploadService. Each get pulls the upload path from the String provider and
 * hands it to ToolsModule.provideQiniuUploader, so every call builds a new service.
 */
package com.privetix.tools.di;

import com.privetix.tools.upload.qiniu.QnUploadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ToolsModuleProvideQiniuUploaderFactory implements Factory<QnUploadService> {
  private final ToolsModule module;

  /**
   * Source of the upload path string that is passed to the module.
   */
  private final Provider<String> provider;

  public ToolsModuleProvideQiniuUploaderFactory(
      ToolsModule module, Provider<String> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public QnUploadService get() {
    // The path is resolved at get time, not at construction; a null service raises a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideQiniuUploader(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QnUploadService> create(
      ToolsModule module, Provider<String> provider) {
    return new ToolsModuleProvideQiniuUploaderFactory(module, provider);
  }
}
