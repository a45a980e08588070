/*
 * Keeps one process-wide PayComponent, built by init from the skeleton's component and a new
 * PayModule. getComponent returns null until init has run, and calling init again replaces the
 * component.
 */
package com.privetix.pay.component;

import com.privetix.pay.component2.PayComponent;
import com.privetix.pay.component2.PayComponentImpl;
import com.privetix.pay.di.PayModule;
import com.privetix.skeleton.SkeletonLocator;

public class PayComponentHolder {
    private static PayComponent component;

    public static void init() {
        component = PayComponentImpl
                .builder()
                .setComponent(SkeletonLocator.getComponent())
                .setPayModule(new PayModule())
                .build();
    }

    public static PayComponent getComponent() {
        return component;
    }
}
