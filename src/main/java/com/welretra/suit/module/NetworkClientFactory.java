/*
 * Dagger factory that builds the HttpClient2 from NetworkModule, taking the Context it needs from
 * an injected Provider. The Context is resolved at get time, not when the factory is created, so
 * the provider only has to be ready when the client is first requested.
 */
package com.welretra.suit.module;

import android.content.Context;

import com.welretra.network.api.HttpClient2;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkClientFactory implements Factory<HttpClient2> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkClientFactory(NetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Both arguments are checked only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpClient2 get() {
    // Asks the provider for a Context and builds a client through the module on each call; nothing
    // is cached in this class.
    return Preconditions.checkNotNull(
        module.provideClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpClient2> create(
      NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkClientFactory(module, contextProvider);
  }
}
