/*
 * Dagger factory that yields the UserBehaviorBusiness from a UserBehaviorModule: get delegates to
 * provideUserBehaviorComponent, which calls the module and rejects a null result through
 * Preconditions.checkNotNull.
 */
package com.privetix.userbehavior.component.module;

import com.privetix.userbehavior.action.UserBehaviorBusiness;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserBehaviorModuleProvideComponentFactory implements Factory<UserBehaviorBusiness> {
    private final UserBehaviorModule module;
    private static final boolean $assertionsOff;

    static {
        $assertionsOff = true;
    }

    @Override
    public UserBehaviorBusiness get() {
        return provideUserBehaviorComponent();
    }

    public UserBehaviorModuleProvideComponentFactory(UserBehaviorModule module) {
        // $assertionsOff is set to true in the static block, so this condition is always false and
        // the module is stored as given; a null module only fails when a provide method is called.
        if(!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public UserBehaviorBusiness provideUserBehaviorComponent() {
        return Preconditions.checkNotNull(this.module.provideUserBehaviorComponent(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserBehaviorBusiness> create(UserBehaviorModule module) {
        return new UserBehaviorModuleProvideComponentFactory(module);
    }
}
