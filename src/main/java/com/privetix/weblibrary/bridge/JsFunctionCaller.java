/*
 * Calls global JavaScript functions by name, ignoring the interface name, and routes through the
 * inherited loadUrl.
 */
package com.privetix.weblibrary.bridge;

import com.privetix.webclient.callback.WebLoader;

public class JsFunctionCaller extends JsBridgeCaller {


    public JsFunctionCaller(String name, WebLoader webView) {
        super(name, webView);
    }

    /**
     * 调用无参数的 JS 函数
     */
    public void invoke(String functionName) {
        loadUrl("javascript:" + functionName + "()");
    }

    /**
     * 调用带一个参数的 JS 函数
     */
    public void invokeWithArg(String functionName, String arg) {
        // arg is inserted as is, so string arguments must already be quoted: ("cb", "'ok'") gives
        // javascript:cb('ok').
        loadUrl("javascript:" + functionName + "(" + arg + ")");
    }

}
