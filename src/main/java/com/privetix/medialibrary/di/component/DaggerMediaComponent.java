/*
 * Implements MediaComponent in Dagger's component form. The builder supplies a MediaModule, and
 * initialize wraps each of the module's three factories in DoubleCheck, so each object is created
 * on its first request and then shared for the life of this component. getPictureSelector and
 * getMediaService read those cached providers.
 */
package com.privetix.medialibrary.di.component;

import com.privetix.medialibrary.di.module.MediaDataFactory;
import com.privetix.medialibrary.di.module.MediaModule;
import com.privetix.medialibrary.di.module.MediaServiceFactory;
import com.privetix.medialibrary.di.module.PictureSelectorFactory;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.media.MediaController;
import com.privetix.skeleton.module.media.MediaPickerNavigator;
import com.privetix.skeleton.module.media.picture.selector.PictureSelectorApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMediaComponent implements MediaComponent {
  /**
   * Always true, so the null check on the builder in the constructor never throws.
   */
  private static final boolean assertionsOff = true;

  private Provider<PictureSelectorApi> pictureSelectorProvider;

  private Provider<MediaPickerNavigator> mediaServiceProvider;

  private Provider<MediaController> mediaDataProvider;

  private DaggerMediaComponent(Builder builder) {
    if (!assertionsOff && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck makes get() call the module at most once per component.
    this.pictureSelectorProvider =
        dagger.internal.DoubleCheck.provider(PictureSelectorFactory.create(builder.mediaModule));
    this.mediaServiceProvider =
        dagger.internal.DoubleCheck.provider(MediaServiceFactory.create(builder.mediaModule));
    this.mediaDataProvider =
        dagger.internal.DoubleCheck.provider(MediaDataFactory.create(builder.mediaModule));
  }

  @Override
  public PictureSelectorApi getPictureSelector() {
    return pictureSelectorProvider.get();
  }

  @Override
  public MediaPickerNavigator getMediaService() {
    return mediaServiceProvider.get();
  }

  public static final class Builder {
    private MediaModule mediaModule;

    private AppComponent appComponent;

    private Builder() {}

    public MediaComponent build() {
      // A builder without an explicit module gets a default MediaModule.
      if (mediaModule == null) {
        this.mediaModule = new MediaModule();
      }
      // The app component is mandatory: build throws IllegalStateException if setAppComponent was
      // never called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMediaComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // Null is rejected here, at set time, not at build time.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
