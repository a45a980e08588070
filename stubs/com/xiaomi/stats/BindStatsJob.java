// Stands in for Xiaomi MiPush's BindStatsJob: the service job that makes a BindStatsListener report.
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;

class BindStatsJob extends XMPushService.Job {

    private final BindStatsListener listener;

    BindStatsJob(BindStatsListener listener, int type) {
        super(type);
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.reportBindStats();
    }
}
