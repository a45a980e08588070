/*
 * Supplies a UserCenterModule by asking the held ServiceModule for its user center service on each
 * get call, and fails fast when that service comes back null instead of returning it.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.UserCenterModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserCenterModuleFactory implements Factory<UserCenterModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public UserCenterModuleFactory(ServiceModule module) {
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
    public UserCenterModule provide() {
        return Preconditions.checkNotNull(this.module.getUserCenterService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserCenterModule> create(ServiceModule module) {
        return new UserCenterModuleFactory(module);
    }

    @Override
    public UserCenterModule get() {
        return this.provide();
    }
}
