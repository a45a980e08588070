/*
 * Dagger factory that builds a new UpdateManager from the provided Context on every get, and each
 * construction reconfigures the update library's singleton.
 */
package com.privetix.tools.update;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateManagerFactory implements Factory<UpdateManager> {
  /**
   * Resolved on each get, so every UpdateManager receives the Context current at that call.
   */
  private final Provider<Context> contextProvider;

  public UpdateManagerFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UpdateManager get() {
    return new UpdateManager(contextProvider.get());
  }

  public static Factory<UpdateManager> create(Provider<Context> contextProvider) {
    return new UpdateManagerFactory(contextProvider);
  }
}
