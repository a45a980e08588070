/*
 * Supplies a ToolsModule by asking the held ServiceModule for its tools service on each get call,
 * and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.ToolsModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolsModuleFactory implements Factory<ToolsModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public ToolsModuleFactory(ServiceModule module) {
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
    public ToolsModule provide() {
        return Preconditions.checkNotNull(this.module.getToolsService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ToolsModule> create(ServiceModule module) {
        return new ToolsModuleFactory(module);
    }

    @Override
    public ToolsModule get() {
        return this.provide();
    }
}
