/*
 * Bridge subclass that adds nothing, passing its class name and WebLoader straight to
 * JsBridgeCaller.
 */
package com.privetix.weblibrary.bridge;

import com.privetix.webclient.callback.WebLoader;

public class BlankJsBridge extends JsBridgeCaller {
    public BlankJsBridge(String className, WebLoader callback) {
        super(className, callback);
    }
}
