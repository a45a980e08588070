// Stands in for Xiaomi MiPush's StatsUploadTask: each run hands one pending stats batch to the push service.
package com.xiaomi.stats;

import com.xiaomi.push.thrift.StatsBatch;
import com.xiaomi.xmpush.thrift.ThriftSerializer;

class StatsUploadTask implements Runnable {

    private final StatsManager manager;

    StatsUploadTask(StatsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Null when stats are off, expired or empty.
        StatsBatch batch = manager.buildPendingBatch();
        byte[] payload = batch == null ? null : ThriftSerializer.serialize(batch);
        if (payload != null) {
            StatsManager.getConfig().context.uploadStats(payload);
        }
    }
}
