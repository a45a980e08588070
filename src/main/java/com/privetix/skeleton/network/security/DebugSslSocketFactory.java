/*
 * Builds a TLS socket factory whose only trust manager is DebugTrustManager. Each create() call
 * makes a fresh SSLContext and factory.
 */
package com.privetix.skeleton.network.security;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Debug builds only: TLS sockets that trust through DebugTrustManager.
 */
public class DebugSslSocketFactory {

    public static SSLSocketFactory create() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and the new SecureRandom
            // seeds the handshake.
            context.init(null, new TrustManager[]{new DebugTrustManager()}, new SecureRandom());
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Turns the checked GeneralSecurityException from getInstance or init into an
            // unchecked one, so create() needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
