/*
 * Passes one string value to a named page function as a single-quoted JavaScript string argument,
 * loaded through loadUrl.
 */
package com.privetix.weblibrary.bridge;

import com.privetix.webclient.callback.WebLoader;
import com.welretra.tools.log.Logger2;

public class TutorApplyJsBridge extends JsBridgeCaller {

    public TutorApplyJsBridge(String className, WebLoader callback) {
        super(className, callback);
    }

    public void sendValueToJs(String value, String functionName) {

        // 转义后作为JS字符串字面量传入
        String escaped = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // A null value reaches the page as the quoted text 'null', since string concatenation
        // prints null that way.
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:" + functionName + "('" + escaped + "')");
        Logger2.debug("webtest", "TutorApplyAndroidToJs.sendValueToJs called fun == " + sb.toString());
        this.loadUrl(sb.toString());

    }
}
