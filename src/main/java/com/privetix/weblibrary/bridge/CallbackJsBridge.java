/*
 * Calls a named page function with no arguments by building a javascript: URL and passing it to
 * the inherited loadUrl.
 */
package com.privetix.weblibrary.bridge;

import com.privetix.webclient.callback.WebLoader;

public class CallbackJsBridge extends JsBridgeCaller {
    public CallbackJsBridge(String className, WebLoader callback) {
        super(className, callback);
    }

    public void buildScript(String functionName) {
        loadUrl("javascript:" + functionName + "()");
    }
}
