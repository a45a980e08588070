/*
 * Static entry points that turn counters, timings, events and errors into stats points queued on
 * StatsManager. Timings come in pairs: markStart stores a start time under a packed tag/key
 * integer in a shared Hashtable, and markEnd turns the elapsed milliseconds into a point and
 * removes the entry. Both run under the class lock. Error reporters delegate classification to
 * ErrorMapper and record nothing when it throws NullPointerException. bindStats attaches a
 * BindStatsListener to a connection hook, and buildPayload serializes the next pending batch.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.ConnectionManager;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsBatch;
import com.xiaomi.push.thrift.StatsCode;
import com.xiaomi.push.thrift.StatsPoint;
import com.xiaomi.xmpush.thrift.ThriftSerializer;

import java.util.Hashtable;

public class StatsReporter {

    // 管理 ping 的 tag
    private static final int pingKey = StatsCode.PING_RTT.getValue();

    // counter，累积量
    public static void recordCounter(int key) {
        StatsPoint point = StatsManager.getInstance().newPoint();
        point.setType(StatsCode.CHANNEL_STATS_COUNTER.getValue());
        point.setSubValue(key);
        StatsManager.getInstance().addPoint(point);
    }

    // 耗时
    public static synchronized void markStart(int tag, int key) {
        // The key must fit in the low 24 bits; for example, tag 2 and key 5 pack to (2 << 24) | 5
        // = 33554437. A second start with the same pair overwrites the earlier time.
        if (key < 16777215) {
            // high 8 bit 为 tag， low 24 bit 为 stats key
            int _key = (tag << 24) | key;
            TimestampHolder.startTimes.put(_key, System.currentTimeMillis());
        } else {
            com.xiaomi.channel.commonutils.logger.Logger.warn("stats key should less than 16777215");
        }
    }

    public static void recordEvent(int tag, int statsKey, int value, String extra, int statsCode){
        StatsPoint point = StatsManager.getInstance().newPoint();
        // The tag is narrowed to a byte for the channel id, and extra is stored as the host.
        point.setChannelId((byte) tag);
        point.setType(statsKey);
        point.setValue(value);
        point.setHost(extra);
        point.setSubValue(statsCode);
        StatsManager.getInstance().addPoint(point);
    }

    public static synchronized void markEnd(int tag, int key, String extra, int statsCode) {
        long end = System.currentTimeMillis();
        int _key = (tag << 24) | key;
        // Without a matching markStart, or after the pair has already been ended, only a warning
        // is logged.
        if (TimestampHolder.startTimes.containsKey(_key)) {
            // high 8 bit 为 tag， low 24 bit 为 stats key
            StatsPoint point = StatsManager.getInstance().newPoint();
            // The point's type is the bare key; the tag only selects the timer, and channelId
            // keeps newPoint's 0.
            point.setType(key);
            point.setValue((int) (end - TimestampHolder.startTimes.get(_key)));
            point.setHost(extra);
            // A negative statsCode, such as the -1 the ping timer passes, leaves subValue unset.
            if (statsCode > -1) {
                point.setSubValue(statsCode);
            }
            StatsManager.getInstance().addPoint(point);
            // 删除开始时间
            TimestampHolder.startTimes.remove(_key);
        } else {
            com.xiaomi.channel.commonutils.logger.Logger.warn("stats key not found");
        }
    }

    public static void recordError(String extra, int statsCode, Exception ex) {
        StatsPoint point = StatsManager.getInstance().newPoint();
        // A positive statsCode records a GSLB success whose value is that code, and ex is ignored.
        if (statsCode > 0) {
            point.setType(StatsCode.GSLB_REQUEST_SUCCESS.getValue());
            point.setHost(extra);
            point.setValue(statsCode);
            StatsManager.getInstance().addPoint(point);
            return;
        }
        // GSLB 出错
        ErrorMapper.ErrorInfo info = null;
        // A null ex makes gslbError throw NullPointerException, so nothing is recorded.
        try {
            info = ErrorMapper.gslbError(ex);
            point.setType(info.code.getValue());
            point.setAnnotation(info.message);
            point.setHost(extra);
            StatsManager.getInstance().addPoint(point);
        } catch (java.lang.NullPointerException exp) {
        }

    }

    public static void recordConnectError(String extra, Exception ex) {
        ErrorMapper.ErrorInfo info = null;
        // The point is created only after mapping succeeds; any NullPointerException skips the
        // record.
        try {
            info = ErrorMapper.connectionError(ex);
            StatsPoint point = StatsManager.getInstance().newPoint();
            point.setType(info.code.getValue());
            point.setAnnotation(info.message);
            point.setHost(extra);
            StatsManager.getInstance().addPoint(point);
        } catch (java.lang.NullPointerException exp) {
        }
    }

    public static void recordChannelError(String extra, Exception ex) {
        ErrorMapper.ErrorInfo info = null;
        try {
            info = ErrorMapper.channelError(ex);
            StatsPoint point = StatsManager.getInstance().newPoint();
            point.setType(info.code.getValue());
            point.setAnnotation(info.message);
            point.setHost(extra);
            StatsManager.getInstance().addPoint(point);
        } catch (NullPointerException exp) {
        }
    }

    public static void markPingStart() {
        // Ping timing uses tag 0 and the PING_RTT code as its key, so only one ping can be timed
        // at a time.
        markStart(0, pingKey);
    }

    public static void markPingEnd() {
        markEnd(0, pingKey, null, -1);
    }

    static class TimestampHolder {
        static Hashtable<Integer, Long> startTimes = new Hashtable<>();
    }

    public static void bindStats(XMPushService service, ConnectionManager.ConnectionHook connectionHook) {
        // The listener registers itself in start and removes itself when reportBindStats runs.
        BindStatsListener listener = new BindStatsListener(service, connectionHook);
        listener.start();
    }

    public static byte[] buildPayload() {
        StatsBatch batch =  StatsManager.getInstance().buildPendingBatch();
        // Null means there is no batch: stats are disabled, the window has expired, or nothing is
        // queued.
        if (batch != null) {
            return ThriftSerializer.serialize(batch);
        } else {
            return null;
        }
    }
}
