/*
 * Dagger factory for CocoConnectManager that delegates each get to ConnectModule.provideManager
 * and rejects a null result with a NullPointerException; with the module shown, each call builds a
 * new manager whose connection state is separate from other instances.
 */
package com.privetix.cococonnect.inject.module;

import com.privetix.cococonnect.data.repository.CocoConnectManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectManagerFactory implements Factory<CocoConnectManager> {
    private final ConnectModule module;

    public ConnectManagerFactory(ConnectModule module) {
        // Checked only when Java assertions are enabled.
        assert (module != null || !true);
        this.module = module;
    }

    @Override
    public CocoConnectManager get() {
        return provideManager();
    }

    public CocoConnectManager provideManager() {
        return Preconditions.checkNotNull(
                module.provideManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CocoConnectManager> create(ConnectModule module) {
        return new ConnectManagerFactory(module);
    }
}
