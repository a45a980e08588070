/*
 * Runs JavaScript in a WebLoader by loading javascript: URLs. callFunction addresses a function
 * under window.<interfaceName>.
 */
package com.privetix.weblibrary.bridge;

import com.privetix.webclient.callback.WebLoader;

public class JsBridgeCaller extends JsBridgeBase {

    WebLoader webView;

    public JsBridgeCaller(String name, WebLoader webView) {
        super(name);
        this.webView = webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void callFunction(String functionName){
        // functionName must carry its own parentheses. With interface name "app", "init()" becomes
        // javascript:window.app.init();.
        webView.loadUrl(buildScript(functionName));
    }

    private String buildScript(String functionName){
        return ("javascript:window." + interfaceName + "." + functionName + ";");
    }

}
