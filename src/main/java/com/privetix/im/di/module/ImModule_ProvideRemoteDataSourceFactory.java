/*
 * Produces a MessageApi on each get() by taking a Context and an HttpClient2 from their providers
 * and passing them to ImModule.provideRemoteDataSource. MessageApi is the same type that both
 * repository factories take from a provider alongside a MessageDao.
 */
package com.privetix.im.di.module;

import android.content.Context;

import com.privetix.im.data.coco.request.MessageApi;
import com.welretra.network.api.HttpClient2;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideRemoteDataSourceFactory implements Factory<MessageApi> {
  private final ImModule module;

  private final Provider<Context> contextProvider;

  private final Provider<HttpClient2> clientProvider;

  public ImModule_ProvideRemoteDataSourceFactory(
      ImModule module,
      Provider<Context> contextProvider,
      Provider<HttpClient2> clientProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public MessageApi get() {
    // The context is fetched before the client, and nothing is cached, so every call asks both
    // providers again.
    return Preconditions.checkNotNull(
        module.provideRemoteDataSource(contextProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageApi> create(
      ImModule module,
      Provider<Context> contextProvider,
      Provider<HttpClient2> clientProvider) {
    return new ImModule_ProvideRemoteDataSourceFactory(module, contextProvider, clientProvider);
  }
}
