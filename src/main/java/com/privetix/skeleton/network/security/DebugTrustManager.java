/*
 * Implements the three X509TrustManager hooks with empty checks and an empty issuer list, for use
 * by DebugSslSocketFactory.
 */
package com.privetix.skeleton.network.security;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Debug builds only: accepts every server certificate, so a local proxy's own certificate passes.
 */
public class DebugTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    /**
     * An empty array offers no issuer names to a server that asks for a client certificate.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
