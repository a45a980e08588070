// Stands in for Xiaomi MiPush's StatsContext: what the stats code reads from the push service
// (the service as its Context, the connection current at init, and the last connection error).
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.smack.XmppConnection;

class StatsContext {

    final XMPushService context;
    final XmppConnection connectionInfo;

    StatsContext(XMPushService context) {
        this.context = context;
        connectionInfo = context.getCurrentConnection();
    }

    Exception getLastException() {
        return context.getLastConnectionException();
    }
}
