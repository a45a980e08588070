/*
 * Holds the MediaComponent in a static field. initComponent builds it on the skeleton's
 * AppComponent and must run before getComponent, which returns null until then. Calling
 * initComponent again replaces it with a new component.
 */
package com.privetix.medialibrary.di;

import com.privetix.medialibrary.di.component.DaggerMediaComponent;
import com.privetix.medialibrary.di.component.MediaComponent;
import com.privetix.skeleton.SkeletonLocator;

public class MediaComponentHolder {

    private static MediaComponent component;

    public static void initComponent(){
        component = DaggerMediaComponent.builder()
                .setAppComponent(SkeletonLocator.getComponent())
                .build();
    }


    public static MediaComponent getComponent() {
        return component;
    }
}
