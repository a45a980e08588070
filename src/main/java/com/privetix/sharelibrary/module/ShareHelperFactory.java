/*
 * Implements Dagger's Factory for ShareHelper. Every get delegates to
 * ShareDaggerModule.provideShareHelper and passes the result through Preconditions.checkNotNull,
 * so a null from the module throws a NullPointerException carrying the given message.
 */
package com.privetix.sharelibrary.module;

import com.privetix.sharelibrary.core.ShareHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShareHelperFactory implements Factory<ShareHelper> {
  private final ShareDaggerModule module;

  public ShareHelperFactory(ShareDaggerModule module) {
    // The assert runs only when assertions are enabled. Otherwise a null module is first noticed
    // when get calls into it.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShareHelper get() {
    return provideShareHelper();
  }

  public ShareHelper provideShareHelper() {
    return Preconditions.checkNotNull(
        module.provideShareHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShareHelper> create(ShareDaggerModule module) {
    return new ShareHelperFactory(module);
  }
}
