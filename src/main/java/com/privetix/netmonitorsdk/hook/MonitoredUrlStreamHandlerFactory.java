/*
 * Supplies a monitoring handler for each protocol that has an entry in
 * NetMonitorSdk.originalHandlers, wrapping the stored handler; returning null for other protocols
 * leaves the JVM to use its default handler.
 */
package com.privetix.netmonitorsdk.hook;

import com.privetix.netmonitorsdk.NetMonitorSdk;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class MonitoredUrlStreamHandlerFactory implements URLStreamHandlerFactory {

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return NetMonitorSdk.originalHandlers.containsKey(protocol) ?
                new MonitoredUrlStreamHandler((URLStreamHandler) NetMonitorSdk.originalHandlers.get(protocol)) : null;
    }
}
