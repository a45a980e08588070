// Stands in for Xiaomi MiPush's StatsCode (thrift enum of stats point types). Values are this stand-in's own:
// an error code is its group's success value plus the ErrorClassifier code (105, 109, 110, 199, 499).
package com.xiaomi.push.thrift;

public enum StatsCode {
    CHANNEL_STATS_COUNTER(1),
    PING_RTT(2),
    GSLB_REQUEST_SUCCESS(10000),
    GSLB_TCP_ERR_OTHER(10199),
    CONN_SUCCESS(20000),
    CONN_TCP_READ_TIMEOUT(20105),
    CONN_TCP_CONNRESET(20109),
    CONN_TCP_BROKEN_PIPE(20110),
    CONN_TCP_ERR_OTHER(20199),
    CONN_XMPP_ERR(20399),
    CONN_BOSH_ERR(20499),
    CONN_BOSH_UNKNOWNHOST(20500),
    BIND_SUCCESS(30000),
    BIND_TCP_READ_TIMEOUT(30105),
    BIND_TCP_CONNRESET(30109),
    BIND_TCP_BROKEN_PIPE(30110),
    BIND_TCP_ERR(30199),
    BIND_TIMEOUT(30200),
    BIND_XMPP_ERR(30399),
    BIND_BOSH_ERR(30499),
    BIND_BOSH_ITEM_NOT_FOUND(30500),
    CHANNEL_TCP_READTIMEOUT(40105),
    CHANNEL_TCP_CONNRESET(40109),
    CHANNEL_TCP_BROKEN_PIPE(40110),
    CHANNEL_TCP_ERR(40199),
    CHANNEL_XMPPEXCEPTION(40399),
    CHANNEL_BOSH_EXCEPTION(40499),
    CHANNEL_BOSH_ITEMNOTFIND(40500);

    private final int value;

    StatsCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Null when no code has this value. */
    public static StatsCode findByValue(int value) {
        for (StatsCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return null;
    }
}
