/*
 * Supplies a ShareModule by asking the held ServiceModule for its shape service on each get call,
 * and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.ShareModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShapeModuleFactory implements Factory<ShareModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public ShapeModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Nothing is cached here, so each call repeats the lookup; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException carrying this message.
     */
    public ShareModule provide() {
        return Preconditions.checkNotNull(this.module.getShapeService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ShareModule> create(ServiceModule module) {
        return new ShapeModuleFactory(module);
    }

    @Override
    public ShareModule get() {
        return this.provide();
    }
}
