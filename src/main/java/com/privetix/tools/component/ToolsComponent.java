/*
 * Holds one process-wide tools component in a static field. init builds it from the skeleton's
 * component, getComponent returns null until then, and calling init again replaces it.
 */
package com.privetix.tools.component;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.tools.component2.DaggerToolsComponent;

public class ToolsComponent {
    private static com.privetix.tools.component2.ToolsComponent component;

    public static void init() {
        component = DaggerToolsComponent.newBuilder()
                .setComponent(SkeletonLocator.getComponent()).build();
    }

    public static com.privetix.tools.component2.ToolsComponent getComponent() {
        return component;
    }
}
