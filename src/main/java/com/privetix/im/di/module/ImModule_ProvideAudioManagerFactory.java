/*
 * Supplies a VoiceEngine on demand by pulling a Context from its provider and passing it to
 * ImModule.provideAudioManager, rejecting a null result.
 */
package com.privetix.im.di.module;

import android.content.Context;

import com.valnetec.audio.voice.VoiceEngine;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideAudioManagerFactory implements Factory<VoiceEngine> {
  private final ImModule module;

  private final Provider<Context> contextProvider;

  public ImModule_ProvideAudioManagerFactory(
      ImModule module, Provider<Context> contextProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null argument is stored
    // and fails later, when get() dereferences it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VoiceEngine get() {
    return Preconditions.checkNotNull(
        module.provideAudioManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VoiceEngine> create(
      ImModule module, Provider<Context> contextProvider) {
    return new ImModule_ProvideAudioManagerFactory(module, contextProvider);
  }
}
