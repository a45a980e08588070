/*
 * General-purpose bridge that runs page JavaScript through the inherited loadUrl or callFunction.
 * It can make a bare call, a call with caller-built arguments, or a fixed title lookup.
 */
package com.privetix.weblibrary.bridge;

import com.privetix.webclient.callback.WebLoader;
import com.welretra.tools.log.Logger2;

public class CommonJsBridge extends JsBridgeCaller {
    public CommonJsBridge(String className, WebLoader callback) {
        super(className, callback);
    }


    /**
     * Reads the data-apptitle attribute of the page's first title element and passes it to the
     * page's setAppTitle.
     */
    public void setAppTitle2() {
        callFunction("setAppTitle((document.getElementsByTagName('title')[0]).getAttribute('data-apptitle'))");
    }

    public void buildScript(String functionName) {
        Logger2.debug("webtest", "CommonAndroidToJs.callJsFunction called js Function " + functionName);
        loadUrl("javascript:" + functionName + "()");
    }

    public void callJsFunctionWithArgs(String functionName, String args) {
        // args is pasted raw, so for args 1,'a' the URL is javascript:fn(1,'a').
        loadUrl("javascript:" + functionName + "(" + args + ")");

    }
}
