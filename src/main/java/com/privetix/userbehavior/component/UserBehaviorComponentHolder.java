/*
 * Keeps one process-wide UserBehaviorComponent, built lazily on the first getComponent() from
 * SkeletonLocator's AppComponent and a new UserBehaviorModule.
 */
package com.privetix.userbehavior.component;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.userbehavior.component.di.DaggerUserBehaviorComponent;
import com.privetix.userbehavior.component.di.UserBehaviorComponent;
import com.privetix.userbehavior.component.module.UserBehaviorModule;

public class UserBehaviorComponentHolder {

    private static UserBehaviorComponent component;

    public static UserBehaviorComponent getComponent() {
        // Later calls reuse the stored component. SkeletonLocator.getComponent() must be non-null
        // here, because appComponent() rejects null.
        if (component == null) {
            component = DaggerUserBehaviorComponent.builder()
                    .appComponent(SkeletonLocator.getComponent())
                    .userBehaviorModule(new UserBehaviorModule())
                    .build();
        }
        return component;
    }

}
