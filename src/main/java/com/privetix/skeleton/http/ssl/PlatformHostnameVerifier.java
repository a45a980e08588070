/*
 * Hostname verifier that passes every check to HttpsURLConnection's default verifier, looked up on
 * each call, so a later change to that default also changes its answers.
 */
package com.privetix.skeleton.http.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PlatformHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // Delegate to the platform's standard hostname verification
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
