/*
 * Supplies a MediaModule by asking the held ServiceModule for its media service on each get call,
 * and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.MediaModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaModuleFactory implements Factory<MediaModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public MediaModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Each call repeats the lookup through getMediaService with no caching; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException with this message.
     */
    public MediaModule provide() {
        return Preconditions.checkNotNull(this.module.getMediaService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MediaModule> create(ServiceModule module) {
        return new MediaModuleFactory(module);
    }

    @Override
    public MediaModule get() {
        return this.provide();
    }
}
