/*
 * Dagger factory for the BehaviorTypeResolver: get calls provideUserBehavior, which asks the
 * module for a resolver and throws through Preconditions.checkNotNull if the module returns null.
 */
package com.privetix.userbehavior.component.module;

import com.privetix.skeleton.module.userbehavior.BehaviorTypeResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserBehaviorModuleProvideUserBehaviorFactory implements Factory<BehaviorTypeResolver> {
    private final UserBehaviorModule module;
    private static final boolean $assertionsOff;

    public UserBehaviorModuleProvideUserBehaviorFactory(UserBehaviorModule module) {
        // Because the static block sets $assertionsOff to true, this branch never throws, and a
        // null module surfaces only later, when provideUserBehavior dereferences it.
        if(!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    @Override
    public BehaviorTypeResolver get() {
        return provideUserBehavior();
    }

    public BehaviorTypeResolver provideUserBehavior() {
        return Preconditions.checkNotNull(this.module.provideUserBehavior(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BehaviorTypeResolver> create(UserBehaviorModule module) {
        return new UserBehaviorModuleProvideUserBehaviorFactory(module);
    }

    static {
        $assertionsOff = true;
    }
}
