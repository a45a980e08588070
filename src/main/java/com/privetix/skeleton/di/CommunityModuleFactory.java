/*
 * Supplies a PopupModule by asking the held ServiceModule for its community service on each get
 * call, and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.PopupModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunityModuleFactory implements Factory<PopupModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public CommunityModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Nothing is stored between calls, so each call repeats the lookup; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException with this message.
     */
    public PopupModule provide() {
        return Preconditions.checkNotNull(this.module.getCommunityService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PopupModule> create(ServiceModule module) {
        return new CommunityModuleFactory(module);
    }

    @Override
    public PopupModule get() {
        return this.provide();
    }
}
