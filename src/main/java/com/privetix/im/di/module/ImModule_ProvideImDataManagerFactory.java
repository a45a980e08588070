/*
 * Builds an ImRemoteRepository each time get() runs, first asking the MessageDao and MessageApi
 * providers for their values and then passing both to ImModule.provideImDataManager. The factory
 * holds only the module and the two providers and caches nothing, so whether repositories share a
 * DAO and an API depends on how those providers behave.
 */
package com.privetix.im.di.module;

import com.privetix.im.data.chat.ImRemoteRepository;
import com.privetix.im.data.local.MessageDao;
import com.privetix.im.data.coco.request.MessageApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideImDataManagerFactory implements Factory<ImRemoteRepository> {
  private final ImModule module;
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MessageApi> messageApiProvider;

  public ImModule_ProvideImDataManagerFactory(
      ImModule module,
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageApi> messageApiProvider) {
    assert module != null;
    this.module = module;
    assert messageDaoProvider != null;
    this.messageDaoProvider = messageDaoProvider;
    assert messageApiProvider != null;
    this.messageApiProvider = messageApiProvider;
  }

  @Override
  public ImRemoteRepository get() {
    // Both providers are queried left to right before the module method runs; a null repository
    // raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideImDataManager(messageDaoProvider.get(), messageApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImRemoteRepository> create(
      ImModule module,
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageApi> messageApiProvider) {
    return new ImModule_ProvideImDataManagerFactory(module, messageDaoProvider, messageApiProvider);
  }
}
