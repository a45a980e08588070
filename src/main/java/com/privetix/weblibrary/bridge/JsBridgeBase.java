/*
 * Holds the JavaScript-side interface name that subclasses use to build scripts.
 */
package com.privetix.weblibrary.bridge;

public abstract class JsBridgeBase {


    String interfaceName;

    public JsBridgeBase(String name) {
        this.interfaceName = name;
    }

}
