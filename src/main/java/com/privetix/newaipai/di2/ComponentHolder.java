/*
 * Holds one process-wide app component, built from the skeleton component when init runs.
 * getComponent returns null until init has been called, and each init replaces the held component
 * with a new one.
 */
package com.privetix.newaipai.di2;

import com.privetix.newaipai.di.component.AppComponent;
import com.privetix.newaipai.di.component.DaggerAppComponent;
import com.privetix.skeleton.SkeletonLocator;

public class ComponentHolder {

    private static AppComponent component;

    public static void init() {
        component = DaggerAppComponent.builder()
                .setComponent(SkeletonLocator.getComponent())
                .build();
    }

    public static AppComponent getComponent() {
        return component;
    }
}
