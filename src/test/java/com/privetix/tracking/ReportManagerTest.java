/*
 * Drives a custom event through ReportManager with no reachable collector and checks the event
 * that the fail-queue thread puts back: its retry mark, the empty send queue and every field its
 * JSON carries. The app context is granted READ_PHONE_STATE and given a device id before init, so
 * the uid field can be read. trackCustomEvent hands the event to WorkerThread instances, and the
 * @After hook stops them.
 */
package com.privetix.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.privetix.stats.StatsEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    /**
     * WorkerThread instances keep running after the test body ends. Clearing running and
     * interrupting each one keeps them from working on queues that a later test in the same
     * process uses.
     */
    @After
    public void stopWorkers() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof WorkerThread) {
                ((WorkerThread) t).running = false;
                t.interrupt();
            }
        }
    }

    // The collector host never answers here, so an event takes the whole path:
    // built, queued, 3 tries by the broker, fail queue, retried and requeued with count 1.
    @Test
    public void customEventIsBuiltQueuedAndMovedToFailQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this permission and the shadowed device id, aplan_uid would not carry imei-1 in
        // the checks below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");

        ReportManager rm = ReportManager.getInstance();
        rm.init(app, "key1", "chan1", "1.2.3");
        assertTrue(rm.isReady());

        Map<String, Object> props = new HashMap<String, Object>();
        props.put("page", "home");
        rm.trackCustomEvent(" open page ", props);

        StatsEvent ev = null;
        // Polls every 100 ms for up to 60 seconds, because the broker tries and the requeue happen
        // on worker threads. A fail-queue head whose sdkVersionCode is not 1 has not been requeued
        // yet and is skipped.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            StatsEvent head = rm.getFailQueue().peek();
            if (head != null && head.sdkVersionCode == 1) {
                ev = head;
                break;
            }
            Thread.sleep(100);
        }
        assertNotNull("event never requeued by the fail-queue thread", ev);
        assertTrue(ev.appVersionCode > 0);
        assertTrue(rm.getSendQueue().isEmpty());

        // The name went in as " open page " and comes back as openpage, so both the outer and the
        // inner spaces are stripped. The other fields echo the init arguments, the device id and
        // the manager's current session id.
        JSONObject json = new JSONObject(ev.toJson());
        assertEquals("openpage", json.getString("aplan_eid"));
        assertEquals("cus", json.getString("aplan_et"));
        assertEquals("key1", json.getString("aplan_ak"));
        assertEquals("chan1", json.getString("aplan_ch"));
        assertEquals("1.2.3", json.getString("aplan_appver"));
        assertEquals("imei-1", json.getString("aplan_uid"));
        assertEquals("1", json.getString("aplan_fa"));
        assertEquals(rm.getSessionId(), json.getString("aplan_sid"));
        assertEquals("home", json.getString("page"));
    }
}
