/*
 * Creates a TalkRepository on each get() call by fetching a MessageDao and a MessageApi from their
 * providers and handing them to ImModule.provideImRepository. It follows the same pattern as the
 * ImRemoteRepository factory, with the same two dependency types, and caches nothing, so any
 * sharing of the DAO and API between repositories rests on the providers supplied.
 */
package com.privetix.im.di.module;

import com.privetix.im.data.chat.TalkRepository;
import com.privetix.im.data.local.MessageDao;
import com.privetix.im.data.coco.request.MessageApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideImRepositoryFactory implements Factory<TalkRepository> {
  private final ImModule module;
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MessageApi> messageApiProvider;

  public ImModule_ProvideImRepositoryFactory(
      ImModule module,
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageApi> messageApiProvider) {
    // Each assert guards one constructor argument, but only when assertions are enabled at run
    // time.
    assert module != null;
    this.module = module;
    assert messageDaoProvider != null;
    this.messageDaoProvider = messageDaoProvider;
    assert messageApiProvider != null;
    this.messageApiProvider = messageApiProvider;
  }

  @Override
  public TalkRepository get() {
    return Preconditions.checkNotNull(
        module.provideImRepository(messageDaoProvider.get(), messageApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TalkRepository> create(
      ImModule module,
      Provider<MessageDao> messageDaoProvider,
      Provider<MessageApi> messageApiProvider) {
    return new ImModule_ProvideImRepositoryFactory(module, messageDaoProvider, messageApiProvider);
  }
}
