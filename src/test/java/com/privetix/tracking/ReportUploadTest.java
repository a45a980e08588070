/*
 * Sends the same kind of custom event as ReportManagerTest to a local ApiServer seeded from
 * stubs/server/seed.json. It checks that the event arrives as a JSON object with its fields intact
 * and that nothing is left in the fail queue. setUp clears the ReportManager singleton and then
 * starts the server. tearDown stops the worker threads first, then the server, then clears the
 * singleton again, so each test gets a fresh init and no worker outlives the server it posts to.
 */
package com.privetix.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.api.ApiServer;

/** The analytics upload reaches the collector stand-in; needs -Djdk.net.hosts.file=stubs/server/hosts. */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        resetInstance();
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    @After
    public void tearDown() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof WorkerThread) {
                ((WorkerThread) t).running = false;
                t.interrupt();
            }
        }
        server.stop();
        resetInstance();
    }

    // ReportManager is a process singleton that inits once
    private static void resetInstance() throws Exception {
        // Nulling the static instance field by reflection makes the next getInstance build a new
        // manager. init then runs again instead of keeping the previous test's key, channel and
        // session.
        Field f = ReportManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void customEventIsUploadedToCollector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");
        ReportManager rm = ReportManager.getInstance();
        rm.init(app, "key1", "chan1", "1.2.3");

        Map<String, Object> props = new HashMap<String, Object>();
        props.put("page", "home");
        rm.trackCustomEvent("open_page", props);

        // Polls server.events() every 50 ms. The assertion inside the loop fails the test once the
        // 10-second deadline passes with nothing received.
        long end = System.currentTimeMillis() + 10000;
        List<JsonObject> events = server.events();
        while (events.isEmpty()) {
            assertTrue("no upload reached the collector", System.currentTimeMillis() < end);
            Thread.sleep(50);
            events = server.events();
        }
        JsonObject ev = events.get(0);
        // Unlike the spaced name in ReportManagerTest, this id keeps its underscore unchanged.
        assertEquals("open_page", ev.get("aplan_eid").getAsString());
        assertEquals("cus", ev.get("aplan_et").getAsString());
        assertEquals("key1", ev.get("aplan_ak").getAsString());
        assertEquals(rm.getSessionId(), ev.get("aplan_sid").getAsString());
        assertEquals("home", ev.get("page").getAsString());
        // An event the server received is not left behind in the fail queue.
        assertTrue(rm.getFailQueue().isEmpty());
    }
}
