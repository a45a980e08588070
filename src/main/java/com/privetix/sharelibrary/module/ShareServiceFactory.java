/*
 * Follows the same pattern for the ShareLauncher: get calls ShareDaggerModule.provideShareService
 * each time and rejects a null result through Preconditions.checkNotNull. Each call therefore
 * yields a new UmengShareProvider.
 */
package com.privetix.sharelibrary.module;

import com.privetix.skeleton.module.share.ShareLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShareServiceFactory implements Factory<ShareLauncher> {
  private final ShareDaggerModule module;

  public ShareServiceFactory(ShareDaggerModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShareLauncher get() {
    return provideShareService();
  }

  public ShareLauncher provideShareService() {
    return Preconditions.checkNotNull(
        module.provideShareService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShareLauncher> create(ShareDaggerModule module) {
    return new ShareServiceFactory(module);
  }
}
