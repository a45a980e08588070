/*
 * Process-wide store and uploader for stats points. Reporters create points with newPoint and
 * queue them with addPoint into a shared collector. Uploading is gated by a time window set with
 * enable and checked lazily by checkExpired. buildPendingBatch drains the collector into a Thrift
 * batch that fits a byte budget, measuring each point by writing it with the compact protocol.
 * init must run before newPoint or buildPendingBatch, because both read the context it creates.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.TaskScheduler;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsBatch;
import com.xiaomi.push.thrift.StatsCode;
import com.xiaomi.push.thrift.StatsPoint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.TException;
import org.apache.thrift.transport.TMemoryBuffer;

public class StatsManager {

    private com.xiaomi.channel.commonutils.stats.StatsCollector statsCollector;
    private boolean enabled;
    private int durationMs;
    private long startTime;
    private StatsContext config;
    private String host;
   
    /**
     * Holder idiom: the single instance is created lazily, when the holder class is first
     * initialized by getInstance.
     */
    static class InstanceHolder {
        static final StatsManager INSTANCE = new StatsManager();
    }
    
    public StatsManager() {
        enabled = false;
        statsCollector = com.xiaomi.channel.commonutils.stats.StatsCollector.getInstance();
    }

    public static StatsManager getInstance() {
        return com.xiaomi.stats.StatsManager.InstanceHolder.INSTANCE;
    }

    // 把 counter 里面存储的点转化为 StatsPoint
    private StatsPoint toPoint(com.xiaomi.channel.commonutils.stats.StatsCollector.Item counterEvent) {
        StatsPoint point = null;
        // Key 0 carries a ready StatsPoint in data, and anything else in data yields null. Any
        // other key becomes a counter point, so key 7 gives type CHANNEL_STATS_COUNTER with
        // subValue 7.
        if (counterEvent.key == 0) {
            if (counterEvent.data instanceof StatsPoint) {
                point = (StatsPoint) counterEvent.data;
            }
        } else {
            point = newPoint();
            point.setType(StatsCode.CHANNEL_STATS_COUNTER.getValue());
            point.setSubValue(counterEvent.key);
            point.setAnnotation(counterEvent.annotation);
        }
        return point;
    }

    // 填充发送的数据
    private StatsBatch buildBatch(int maxSize) {

        LinkedList<com.xiaomi.channel.commonutils.stats.StatsCollector.Item> stats = statsCollector.getItems();

        List<StatsPoint> points = new ArrayList<>();
        StatsBatch batch = new StatsBatch(host, points);
        // The operator is set only off Wi-Fi, and it is set before the header is written, so its
        // bytes count against maxSize.
        if (!com.xiaomi.channel.commonutils.network.Network.isWifi(config.context)) {
            batch.setOperator(com.xiaomi.channel.commonutils.android.DeviceInfo.getOperator(config.context));
        }
        // The buffer only measures encoded size; its bytes are never returned, and buildPayload
        // serializes the batch again.
        TMemoryBuffer pair = new TMemoryBuffer(maxSize);
        TProtocol writer = new TCompactProtocol.Factory().getProtocol(pair);
        try {
            batch.write(writer);
        } catch (TException exp) {
        }

        try {
            // Each point is written before the size check. A point that pushes past maxSize breaks
            // the loop before removeLast, so it stays in stats for the next batch, unless no point
            // has been added yet, in which case it is dropped. Null points are still removed.
            while (stats.size() > 0) {
                StatsPoint point = toPoint(stats.getLast());
                if (point != null) {
                    point.write(writer);
                }
                // 超出大小限制则停止
                if (maxSize < pair.length()) {
                    if (points.isEmpty()) {
                        stats.removeLast();
                    }
                    break;
                }
                if (point != null) {
                    points.add(point);
                }
                stats.removeLast();
            }
        } catch (NoSuchElementException | TException nse) {
        }
        return batch;
    }

    public static StatsContext getConfig() {
        // Locks the singleton instance, which is the same monitor its synchronized methods use, so
        // a config set by init is visible here.
        synchronized (StatsManager.InstanceHolder.INSTANCE) {
            return StatsManager.InstanceHolder.INSTANCE.config;
        }
    }

    private void checkExpired() {
        // 自动过期。
        if (enabled) {
            long now = System.currentTimeMillis();
            // For example, after enable(60) the window is 60000 ms. The first check more than
            // 60000 ms later disables uploads and clears the start time.
            if (now - startTime > durationMs) {
                enabled = false;
                startTime = 0;
            }
        }
    }
   
    public void enable(int duration) {
        // 检查enable duration 有效性
        if (duration <= 0) {
            return;
        }
        // 单位从秒转换成毫秒
        int durationMs = duration * 1000;
        // 604800 seconds is one week, so durations are capped at 604800000 ms.
        int UPPER_BOUND_MS = 604800 * 1000; // 最多上传一周
        if (durationMs > UPPER_BOUND_MS) {
            durationMs = UPPER_BOUND_MS;
        }
        // Repeating the same duration while still enabled keeps the original start time and does
        // not extend the window. A new duration, or a disabled state, restarts the window now.
        if (this.durationMs != durationMs || !enabled) {
            enabled = true;
            startTime = System.currentTimeMillis();
            this.durationMs = durationMs;
            com.xiaomi.channel.commonutils.logger.Logger.info("enable dot duration = " + durationMs + " start = " + startTime);
        }
    }

    public synchronized void init(XMPushService context) {
        config = new StatsContext(context);
        host = "";
        // Registers a StatsUploadTask for this manager with the task scheduler.
        TaskScheduler.getInstance().addTask(new StatsUploadTask(this));
    }
    
    // 把 point 放进去
    synchronized 
    void addPoint(StatsPoint point) {
        statsCollector.add(point);
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    // 判断是否在上传时间，是否仍然存在数据
    boolean hasPending() {
        // Expiry is checked first, so an elapsed window reports nothing pending even while points
        // remain queued.
        checkExpired();
        return enabled && statsCollector.getCount() > 0;
    }
    
    // 填充 batch
    synchronized
    StatsBatch buildPendingBatch() {
        // 从 stats manager 中获取数据
        if (hasPending()) {
            // 默认限制 750，当前在 wifi 情况下 750 byte，否则为 375
            int maxSize = 750;
            if (!com.xiaomi.channel.commonutils.network.Network.isWifi(config.context)) {
                maxSize /= 2;
            }
            return buildBatch(maxSize);
        }
        return null;
    }
    
    // 创建一个点
    synchronized StatsPoint newPoint() {
        StatsPoint point = new StatsPoint();
        point.setNetworkType(com.xiaomi.channel.commonutils.network.Network.getNetworkType(config.context));
        point.channelId = (0);
        point.value = (1);
        // Time is stored in whole seconds since the epoch.
        point.setTime((int) (System.currentTimeMillis() / 1000));
        if (config.connectionInfo != null) {
            point.setClientIp(config.connectionInfo.getClientIp());
        }
        return point;
    }

}
