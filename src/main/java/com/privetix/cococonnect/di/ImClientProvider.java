/*
 * Lazily builds one CocoConnectComponent, which is cached in a static field, from
 * SkeletonLocator's component and a new ConnectModule. getImManager reaches the account service
 * through that same cached component, so both methods share one instance.
 */
package com.privetix.cococonnect.di;

import com.privetix.cococonnect.component.CocoConnectComponentImpl;
import com.privetix.cococonnect.di.component.CocoConnectComponent;
import com.privetix.cococonnect.inject.module.ConnectModule;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.CallStatusProvider;

public class ImClientProvider {
    private static CocoConnectComponent component;

    public static CocoConnectComponent getComponent() {
        // The component is built only on the first call; SkeletonLocator's component is read at
        // that time and never again.
        if (component == null) {
            component = CocoConnectComponentImpl.builder()
                    .setSkeletonComponent(SkeletonLocator.getComponent())
                    .setCocoConnectModule(new ConnectModule())
                    .build();
        }

        return component;
    }

    /**
     * Returns the component's CocoConnectManager, exposed here as a CallStatusProvider.
     */
    public static CallStatusProvider getImManager() {
        return getComponent().getAccountService();
    }
}
