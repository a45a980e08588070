package com.privetix.netmonitorsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.api.ApiServer;

/** The monitor's interceptor records a request to the API stand-in; needs -Djdk.net.hosts.file=stubs/server/hosts. */
@RunWith(RobolectricTestRunner.class)
public class NetMonitorSdkTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    @After
    public void tearDown() {
        NetMonitorSdk.uploadEnabled = false;
        NetMonitorSdk.deviceIp = null;
        server.stop();
    }

    @Test
    public void requestThroughMonitoredClientIsRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // init works on the builder, so build() must come after it for the client to carry the
        // monitor.
        NetMonitorSdk.init(app, builder, false);
        NetMonitorSdk.uploadEnabled = true;
        OkHttpClient client = builder.build();

        // init looks up the device's address at the operator endpoint in the background
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms and fails after ten seconds. The device_ip asserted below comes from
        // this value.
        while (NetMonitorSdk.deviceIp == null) {
            assertTrue("no device ip", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }

        // func=nope names no known function, and the server answers status 200 with msg "no such
        // app".
        String url = "http://api.service.example/api/base/app_update?module=common&func=nope";
        try (Response response = client.newCall(new Request.Builder().url(url)
                .header("User-Agent", "monitor-test").build()).execute()) {
            // the body the monitor read is still there for the caller
            assertEquals("no such app", new JSONObject(response.body().string()).getString("msg"));
        }

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ApMobileSDK");
        // Exactly one entry is expected: the record of the single call above.
        assertEquals(1, logs.size());
        String line = logs.get(0).msg;
        assertTrue(line, line.startsWith("app.http 0 "));
        // The JSON follows the "app.http 0 " prefix. Every field is a string, including the status
        // and the length.
        JSONObject record = new JSONObject(line.substring("app.http 0 ".length()));
        assertEquals(url, record.getString("req_url"));
        // The API host resolves through the hosts file to the server's bind address, 127.0.0.1.
        assertEquals("127.0.0.1", record.getString("req_ip"));
        assertEquals("monitor-test", record.getString("req_ua"));
        assertEquals("200", record.getString("rsp_status"));
        assertEquals("0", record.getString("is_timeout"));
        assertEquals("127.0.0.1", record.getString("device_ip"));
        assertTrue(Integer.parseInt(record.getString("receive_length")) > 0);
    }
}
