/*
 * Factory that builds an ImageDisplayer by passing the provider's GlideImageLoader through
 * SuitModule.provideImageLoader. A null result is rejected with an exception instead of being
 * returned.
 */
package com.welretra.suit.di.module;

import com.privetix.imagelib.glide.GlideImageLoader;
import com.privetix.imagelib.module.ImageDisplayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageLoaderFactory implements Factory {
    /**
     * The static initializer fixes this to true, so the constructor accepts null arguments without
     * complaint.
     */
    private static final boolean assertionsOff;
    private final SuitModule module;
    private final Provider<GlideImageLoader> provider;

    static {
        assertionsOff = true;
    }

    public ImageLoaderFactory(SuitModule module, Provider<GlideImageLoader> provider) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!assertionsOff && provider == null) {
                throw new AssertionError();
            } else {
                this.provider = provider;
            }
        }
    }

    public ImageDisplayer provideImageLoader() {
        // Each call fetches a loader from the provider, and Preconditions.checkNotNull throws with
        // the given message when the module returns null.
        return Preconditions.checkNotNull(this.module.provideImageLoader(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageDisplayer> create(SuitModule module, Provider<GlideImageLoader> provider) {
        return new ImageLoaderFactory(module, provider);
    }

    /**
     * The untyped get simply delegates to provideImageLoader.
     */
    @Override
    public Object get() {
        return this.provideImageLoader();
    }
}
