/*
 * Dagger factory for UploadManager2. Each get first resolves an UploadApi and a QnUploadService
 * from their providers and then passes both to ToolsModule.provideUploadManager. Because the
 * providers are called on every get, each manager receives fresh dependencies unless those
 * providers cache them.
 */
package com.privetix.tools.di;

import com.privetix.skeleton.module.tools.upload.UploadManager2;
import com.privetix.tools.upload.api.UploadApi;
import com.privetix.tools.upload.qiniu.QnUploadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ToolsModuleProvideUploadManagerFactory implements Factory<UploadManager2> {
  private final ToolsModule module;

  /**
   * Provider of the API client, handed to the manager as its first argument.
   */
  private final Provider<UploadApi> uploadApiProvider;

  /**
   * Provider of the uploader, handed to the manager as its second argument.
   */
  private final Provider<QnUploadService> qiniuUploaderProvider;

  public ToolsModuleProvideUploadManagerFactory(
      ToolsModule module,
      Provider<UploadApi> uploadApiProvider,
      Provider<QnUploadService> qiniuUploaderProvider) {
    assert module != null;
    this.module = module;
    assert uploadApiProvider != null;
    this.uploadApiProvider = uploadApiProvider;
    assert qiniuUploaderProvider != null;
    this.qiniuUploaderProvider = qiniuUploaderProvider;
  }

  @Override
  public UploadManager2 get() {
    // Java evaluates arguments left to right, so the UploadApi is obtained before the uploader. A
    // null manager raises a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUploadManager(uploadApiProvider.get(), qiniuUploaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UploadManager2> create(
      ToolsModule module,
      Provider<UploadApi> uploadApiProvider,
      Provider<QnUploadService> qiniuUploaderProvider) {
    return new ToolsModuleProvideUploadManagerFactory(module, uploadApiProvider, qiniuUploaderProvider);
  }
}
