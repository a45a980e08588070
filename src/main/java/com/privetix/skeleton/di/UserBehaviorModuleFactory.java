/*
 * Supplies a UserBehaviorModule by asking the held ServiceModule for its user behavior service on
 * each get call, and fails fast when that service comes back null instead of returning it.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.UserBehaviorModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserBehaviorModuleFactory implements Factory<UserBehaviorModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public UserBehaviorModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Each call repeats the lookup through getUserBehaviorService with no caching; a null result
     * makes Preconditions.checkNotNull throw a NullPointerException with this message.
     */
    public UserBehaviorModule provide() {
        return Preconditions.checkNotNull(this.module.getUserBehaviorService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserBehaviorModule> create(ServiceModule module) {
        return new UserBehaviorModuleFactory(module);
    }

    @Override
    public UserBehaviorModule get() {
        return this.provide();
    }
}
