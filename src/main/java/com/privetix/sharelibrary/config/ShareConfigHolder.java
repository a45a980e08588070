/*
 * Holds the single share component built from the skeleton component; getComponent returns null
 * until initialize has run, and each initialize call replaces it.
 */
package com.privetix.sharelibrary.config;

import com.privetix.sharelibrary.component.DaggerShareComponent;
import com.privetix.sharelibrary.component.ShareComponent;
import com.privetix.skeleton.SkeletonLocator;

public class ShareConfigHolder {
    private static ShareComponent component;

    public static void initialize(){
        component = DaggerShareComponent.builder().setSkeletonComponent(SkeletonLocator.getComponent()).build();
    }


    public static ShareComponent getComponent() {
        return component;
    }
}
