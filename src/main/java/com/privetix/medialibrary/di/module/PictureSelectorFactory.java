/*
 * Adapts MediaModule.providePictureSelector to Dagger's Factory interface for PictureSelectorApi.
 * DaggerMediaComponent obtains it through create, and get builds a new selector per call and
 * throws with a message on null. The constructor's null assertion never fires because
 * assertionsOff is true.
 */
package com.privetix.medialibrary.di.module;

import com.privetix.skeleton.module.media.picture.selector.PictureSelectorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PictureSelectorFactory implements Factory<PictureSelectorApi> {
  private static final boolean assertionsOff = true;

  private final MediaModule module;

  public PictureSelectorFactory(MediaModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public PictureSelectorApi get() {
    return Preconditions.checkNotNull(
        module.providePictureSelector(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PictureSelectorApi> create(MediaModule module) {
    return new PictureSelectorFactory(module);
  }
}
