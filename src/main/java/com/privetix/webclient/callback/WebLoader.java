/*
 * Loading contract: load a URL, reload, or POST bytes to a URL.
 */
package com.privetix.webclient.callback;

public interface WebLoader {
    void loadUrl(String url);
    void reload();
    void postUrl(String url, byte[] postData);
}
