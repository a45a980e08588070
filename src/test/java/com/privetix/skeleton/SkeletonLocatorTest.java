/*
 * Checks that SkeletonLocator.init builds the component that returns the application, the order
 * module known to the router, an image loader, a Gson instance and a network client. The order
 * module is taken from the router if one is already registered; otherwise an empty one is
 * registered for the test and removed afterwards. The network client is run against a local
 * HttpServer, which records the User-Agent header it receives and answers with a fixed body.
 */
package com.privetix.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;
import com.sun.net.httpserver.HttpServer;
import com.welretra.network.api.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SkeletonLocatorTest {
    /**
     * Set only when this test registered its own order module, so the cleanup never removes a
     * module that other code registered.
     */
    private OrderModule added;

    @After
    public void unregister() throws Exception {
        if (added != null) {
            Field modules = RouteCore.class.getDeclaredField("modules");
            modules.setAccessible(true);
            ((Map<?, ?>) modules.get(null)).remove("order");
        }
    }

    @Test
    public void initBuildsTheComponentThatHandsOutServicesAndModules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrderModule order = Router.getInstance().getModule("order");
        if (order == null) {
            order = new OrderModule() {
                @Override
                public void init() {
                }

                @Override
                public Class<?> resolveClass(RouteRequest request) {
                    return null;
                }
            };
            Router.getInstance().register("order", order);
            added = order;
        }

        SkeletonLocator.init(app);

        assertSame(app, SkeletonLocator.getApplication());
        assertSame(order, SkeletonLocator.getOrderModule());
        assertNotNull(SkeletonLocator.getImageLoader());
        // Gson's default output has no spaces, so a one-entry map serialises to exactly this
        // string.
        assertEquals("{\"k\":\"v\"}", SkeletonLocator.getGson().toJson(Collections.singletonMap("k", "v")));

        // The client sends the base path (no APK channel here) as its User-Agent.
        AtomicReference<String> agent = new AtomicReference<>();
        // Port 0 lets the system pick a free port; the handler records the User-Agent header and
        // replies 200 with the four-byte body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            agent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AtomicReference<String> reply = new AtomicReference<>();
        try {
            // The assertions after execute read the reply with no waiting, so the test relies on
            // the callback having run by the time execute returns.
            SkeletonLocator.getNetworkClient().execute("http://127.0.0.1:" + server.getAddress().getPort() + "/ping",
                    null, null, new ResponseCallback() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            reply.set(new String(bytes, StandardCharsets.UTF_8));
                        }

                        @Override
                        public void onError(int statusCode, String msg) {
                            reply.set("error " + statusCode + " " + msg);
                        }

                        @Override
                        public void onProgress(long current, long total) {
                        }
                    });
        } finally {
            // Stopped in finally so a failed request does not leave the port bound.
            server.stop(0);
        }
        assertEquals("pong", reply.get());
        // The expected value has an empty channel segment between the two slashes, followed by the
        // version in parentheses.
        assertEquals("sampleapp/Android//v(1.0.0)", agent.get());
    }
}
