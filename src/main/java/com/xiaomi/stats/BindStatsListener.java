/*
 * Records the outcome of one bind attempt as a stats point. start registers the listener on the
 * connection hook and captures the current connection. onStateChanged keeps only the first
 * transition out of binding, and it submits a BindStatsJob on every call. reportBindStats
 * unregisters the listener and, when a transition was captured, maps the final state and status
 * code to a stats code and queues the point on StatsManager.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.ConnectionManager;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsCode;
import com.xiaomi.push.thrift.StatsPoint;
import com.xiaomi.smack.XmppConnection;

class BindStatsListener implements ConnectionManager.ConnectionHook.ConnectionHookListener {

    private boolean bound;
    private XmppConnection connection;
    private ConnectionManager.BindState bindState;
      private ConnectionManager.ConnectionHook binder;

    private int statusCode;
    private XMPushService  service;

    BindStatsListener(XMPushService service, ConnectionManager.ConnectionHook connectionHook) {

        bound= false;
        this.service = service;
        bindState = ConnectionManager.BindState.binding;
        binder = connectionHook;

    }

    // 注销监听
    private void notifyBinder() {
        binder.removeListener(this);
    }

    // 处理关于绑定的所有统计数据
    final void reportBindStats() {
        notifyBinder();
        if (!bound) {
            return;
        }
        // Status code 11 ends reporting without a point; the listener has already been removed by
        // this point.
        if (statusCode == 11) {
            return;
        }

        StatsPoint point = StatsManager.getInstance().newPoint();
        switch (bindState) {
            case unbind:
                    // For an unbind, codes 17 and 21 map straight to fixed codes. Any other code
                    // is classified from the last exception in the stats config. A
                    // NullPointerException there drops the point; this happens with no config, or
                    // with no recorded exception, which bindError rejects.
                    if (this.statusCode == 17) {
                        point.type = (StatsCode.BIND_TCP_READ_TIMEOUT.getValue());
                    } else if (this.statusCode == 21) {
                        point.type = (StatsCode.BIND_TIMEOUT.getValue());
                    } else {
                        try {
                            ErrorMapper.ErrorInfo err = ErrorMapper.bindError(StatsManager.getConfig().getLastException());
                            point.type = err.code.getValue();
                            point.setAnnotation(err.message);
                        } catch ( NullPointerException exp) {
                            point = null;
                        }

                    }
                break;
            case binded:
                point.type = (StatsCode.BIND_SUCCESS.getValue());
                break;
        }
        if (point != null) {
            point.setHost(connection.getHost());
            point.setUserId(binder.userId);
            point.value = (1);
            try {
                // The channel id string is parsed and narrowed to a byte, so "300" becomes 44. A
                // non-numeric or null id throws NumberFormatException and leaves the 0 set by
                // newPoint.
                point.setChannelId((byte) Integer.parseInt(binder.channelId));
            } catch (NumberFormatException ex) {
            }
            StatsManager.getInstance().addPoint(point);
        }
    }

    // 开始监听
    void start() {
        binder.addListener(this);
        connection = service.getCurrentConnection();
    }

    @Override
    public void onStateChanged(ConnectionManager.BindState from, ConnectionManager.BindState to, int statusCode) {
        // 只记录第一次从 binding 开始的状态变化
        if (!bound && from == ConnectionManager.BindState.binding) {
               bindState = (to);
            this.statusCode = statusCode;
            bound = (true);
        }
        // A job is submitted on every state change, including changes ignored by the check above.
        service.executeJob(new BindStatsJob(this, 4));
    }

}
