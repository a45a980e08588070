/*
 * Checks how stats points are queued, turned into batches and encoded as payloads that stay within
 * a size limit. setUp starts the push service under Robolectric, gives it a connection with a host
 * and a client IP, and initialises the stats manager with it. It then clears the shared pending
 * queue and reports a mobile network. The tests record points through the reporter, build batches
 * or payloads from the manager, and decode payloads with a compact-protocol reader to count point
 * types. State lives in process-wide singletons, so setUp has to clear the queue before each test.
 */
package com.xiaomi.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.channel.commonutils.stats.StatsCollector;
import com.xiaomi.push.service.ConnectionManager;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsBatch;
import com.xiaomi.push.thrift.StatsCode;
import com.xiaomi.push.thrift.StatsPoint;
import com.xiaomi.smack.XmppConnection;
import com.xiaomi.smack.XmppException;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

// StatsManager is a process-wide singleton that cannot be disabled again once enabled,
// so the test that checks the disabled state must run first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    private XMPushService service;

    @Before
    public void setUp() {
        service = Robolectric.setupService(XMPushService.class);
        // The host and client IP given here come back as the host and clientIp of the bind point
        // in the first test.
        service.setCurrentConnection(new XmppConnection("h.example", "1.2.3.4"));
        StatsManager.getInstance().init(service);
        // The pending queue is a singleton too
        StatsCollector.getInstance().getItems().clear();
        // Mobile is the default network; the second test switches to wifi to get the larger
        // payload limit.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Replaces the shadow's active network with a connected one of the given type, and the payload
     * size limit follows that type.
     */
    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void a_counterPingAndBindErrorBecomePointsOnceEnabled() {
        // Recorded before enable to show that a queued point survives until enable; it reappears
        // as the counter point with subValue 5.
        StatsReporter.recordCounter(5);
        // Points queue up, but nothing is built before enable()
        assertNull(StatsReporter.buildPayload());
        StatsManager.getInstance().enable(60);

        // A start and an end marked back to back give a round-trip point whose value is
        // non-negative.
        StatsReporter.markPingStart();
        StatsReporter.markPingEnd();

        ConnectionManager.ConnectionHook hook = new ConnectionManager.ConnectionHook();
        hook.userId = "u1";
        hook.channelId = "5";
        hook.setBindState(ConnectionManager.BindState.binding, 0);
        // Attaches a listener to the hook; the next change to unbind, with a last connection
        // exception set, yields a bind point whose type comes from that exception.
        StatsReporter.bindStats(service, hook);
        // Must be set before the unbind transition, because the point reads it then; a read
        // timeout maps to BIND_TCP_READ_TIMEOUT.
        service.setLastConnectionException(new SocketTimeoutException("Read timed out"));
        hook.setBindState(ConnectionManager.BindState.unbind, 0);
        // The listener reported once and detached: no second bind point
        hook.setBindState(ConnectionManager.BindState.binding, 0);

        // The order bind, ping, counter is the reverse of recording order, so the batch lists the
        // newest point first.
        StatsBatch batch = StatsManager.getInstance().buildPendingBatch();
        assertEquals(3, batch.stats.size());
        StatsPoint bind = batch.stats.get(0);
        assertEquals(StatsCode.BIND_TCP_READ_TIMEOUT.getValue(), bind.type);
        assertEquals("h.example", bind.host);
        // channelId was set on the hook as the string "5" and comes back as the int 5.
        assertEquals(5, bind.channelId);
        assertEquals("u1", bind.userId);
        assertEquals("1.2.3.4", bind.clientIp);
        StatsPoint ping = batch.stats.get(1);
        assertEquals(StatsCode.PING_RTT.getValue(), ping.type);
        assertTrue(ping.value >= 0);
        StatsPoint counter = batch.stats.get(2);
        assertEquals(StatsCode.CHANNEL_STATS_COUNTER.getValue(), counter.type);
        assertEquals(5, counter.subValue);
        // Everything was taken
        assertNull(StatsReporter.buildPayload());
    }

    @Test
    public void b_payloadsStayUnderTheSizeLimitAndLoseNoPoint() throws Exception {
        StatsManager.getInstance().enable(60);
        // Sixty identical reset errors are more than one mobile payload can hold, which forces
        // several payloads.
        for (int i = 0; i < 60; i++) {
            StatsReporter.recordConnectError("h.example", new SocketException("Connection reset"));
        }
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // On wifi the payload may exceed 375 bytes but not 750, so the first build takes only part
        // of the queue, and the range shows that wifi uses the larger limit.
        byte[] wifi = StatsReporter.buildPayload();
        assertTrue(wifi.length > 375 && wifi.length <= 750);
        int total = decodeTypes(wifi).size();

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        byte[] payload;
        // Builds until null; each mobile payload must fit in 375 bytes, hold at least one point,
        // and contain only reset points.
        while ((payload = StatsReporter.buildPayload()) != null) {
            assertTrue("payload of " + payload.length + " bytes", payload.length <= 375);
            List<Integer> types = decodeTypes(payload);
            assertTrue(types.size() > 0);
            for (int type : types) {
                assertEquals(StatsCode.CONN_TCP_CONNRESET.getValue(), type);
            }
            total += types.size();
        }
        // A point that did not fit waits for the next batch
        assertEquals(60, total);
    }

    @Test
    public void c_errorMapperUnwrapsAndNamesCatchAllErrors() {
        // A plain reset socket exception maps to the reset code and carries no message.
        ErrorMapper.ErrorInfo reset = ErrorMapper.connectionError(new SocketException("Connection reset"));
        assertEquals(StatsCode.CONN_TCP_CONNRESET, reset.code);
        assertNull(reset.message);

        // The cause of a wrapping exception is examined, so a reset nested inside an XMPP
        // exception still maps to the reset code, even with the longer "by peer" text.
        ErrorMapper.ErrorInfo wrapped = ErrorMapper.connectionError(
                new XmppException("xmpp", new SocketException("Connection reset by peer")));
        assertEquals(StatsCode.CONN_TCP_CONNRESET, wrapped.code);

        // An unknown exception falls back to the catch-all code, and its message is the simple
        // class name, a colon, then the exception's message.
        ErrorMapper.ErrorInfo other = ErrorMapper.connectionError(new IllegalStateException("bad"));
        assertEquals(StatsCode.CONN_XMPP_ERR, other.code);
        assertEquals("IllegalStateException:bad", other.message);
    }

    // Reads a StatsBatch with libthrift's compact protocol and returns each point's type
    private static List<Integer> decodeTypes(byte[] payload) throws Exception {
        // Walks the batch struct field by field. Field 2 is the list of points, and within each
        // point field 2 holds the type as an i32. Every other field is skipped by its wire type,
        // so the reader stays aligned.
        TCompactProtocol in = new TCompactProtocol(new TMemoryInputTransport(payload));
        List<Integer> types = new ArrayList<>();
        in.readStructBegin();
        // Each loop ends at the STOP field that closes its struct.
        for (TField f = in.readFieldBegin(); f.type != TType.STOP; f = in.readFieldBegin()) {
            if (f.id == 2) {
                TList list = in.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    in.readStructBegin();
                    for (TField p = in.readFieldBegin(); p.type != TType.STOP; p = in.readFieldBegin()) {
                        if (p.id == 2) {
                            types.add(in.readI32());
                        } else {
                            TProtocolUtil.skip(in, p.type);
                        }
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                }
                in.readListEnd();
            } else {
                TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        return types;
    }
}
