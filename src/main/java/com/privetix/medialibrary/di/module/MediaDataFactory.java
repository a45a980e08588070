/*
 * Adapts MediaModule.provideMediaData to Dagger's Factory interface. Each get asks the module
 * again and fails with the given message on null; DaggerMediaComponent wraps this factory in
 * DoubleCheck, so that happens once per component.
 */
package com.privetix.medialibrary.di.module;

import com.privetix.skeleton.module.media.MediaController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaDataFactory implements Factory<MediaController> {
  private static final boolean assertionsOff = true;

  private final MediaModule module;

  public MediaDataFactory(MediaModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public MediaController get() {
    return Preconditions.checkNotNull(
        module.provideMediaData(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaController> create(MediaModule module) {
    return new MediaDataFactory(module);
  }
}
