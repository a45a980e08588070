package com.privetix.cococonnect.di;

import com.privetix.cococonnect.component.CocoConnectComponentImpl;
import com.privetix.cococonnect.component.ImComponent;
import com.privetix.cococonnect.inject.module.ConnectModule;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.CallStatusProvider;

public class ImClientProvider {
    private static ImComponent component;

    /**
     * Builds the component on the first call and caches it, so every later call returns that same
     * instance.
     */
    public static ImComponent getComponent() {
        if (component == null) {
            component = CocoConnectComponentImpl.builder()
                    .appComponent(SkeletonLocator.getComponent())
                    .connectModule(new ConnectModule())
                    .build();
        }

        return component;
    }

    /**
     * Returns the component's SdkLoginRequest, exposed here as a CallStatusProvider.
     */
    public static CallStatusProvider getImManager() {
        return getComponent().getDataRepository();
    }
}
