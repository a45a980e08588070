/*
 * Adapts MediaModule.provideMediaService to Dagger's Factory interface. get builds a new
 * MediaLauncher through the module on each call and rejects null with a message. The constructor's
 * null assertion never fires because assertionsOff is true.
 */
package com.privetix.medialibrary.di.module;

import com.privetix.skeleton.module.media.MediaPickerNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaServiceFactory implements Factory<MediaPickerNavigator> {
  private static final boolean assertionsOff = true;

  private final MediaModule module;

  public MediaServiceFactory(MediaModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public MediaPickerNavigator get() {
    return Preconditions.checkNotNull(
        module.provideMediaService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaPickerNavigator> create(MediaModule module) {
    return new MediaServiceFactory(module);
  }
}
