// Stands in for Xiaomi MiPush's XmppConnection: the server host and the client IP the server saw.
package com.xiaomi.smack;

public class XmppConnection {

    private final String host;
    private final String clientIp;

    public XmppConnection(String host, String clientIp) {
        this.host = host;
        this.clientIp = clientIp;
    }

    public String getHost() {
        return host;
    }

    public String getClientIp() {
        return clientIp;
    }
}
