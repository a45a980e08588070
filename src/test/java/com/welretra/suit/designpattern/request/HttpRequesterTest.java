/*
 * Runs the requester against a real loopback HTTP server, so the test can check both the requests
 * it sends and the replies it parses. setUp starts a server on a free port with two contexts. One
 * records the method, the URI, a device header and the user agent, then answers a JSON envelope.
 * The other records the method, the URI and the body, then answers status 500. The client is built
 * through the network module, and the requester wraps it. Each test reads the shared seen list to
 * learn what actually reached the server. tearDown stops the server after every test.
 */
package com.welretra.suit.designpattern.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welretra.network.api.Attributes;
import com.welretra.network.api.Header;
import com.welretra.network.api.HttpClient2;
import com.welretra.network.api.RequestOptions;
import com.welretra.network.api.SslConfig;
import com.welretra.network.http.BasicHeader;
import com.welretra.suit.designpattern.exception.ApiException;
import com.welretra.suit.module.NetworkClientFactory;
import com.welretra.suit.module.NetworkModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private static final String USER_AGENT = "sampleapp/Android//v(1.0)";

    /**
     * Written by the server's handler threads and read by the test thread; a copy-on-write list
     * makes the appends visible to the asserts without extra locking.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private Application app;
    private HttpRequester requester;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, so base has to be built from getAddress after
        // binding; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/profile", exchange -> {
            // Joins the fields into one line, for example GET /api/profile?bid=42 device=d1
            // ua=..., which the first test matches exactly; a missing header shows as null.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " device=" + exchange.getRequestHeaders().getFirst("device")
                    + " ua=" + exchange.getRequestHeaders().getFirst("User-Agent"));
            reply(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"nickname\":\"Mia\"}}");
        });
        server.createContext("/api/broken", exchange -> {
            // The body is read so that form parameters of a POST appear in the recorded line, as
            // in POST /api/broken mobile=138.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body(exchange));
            reply(exchange, 500, "oops");
        });
        server.start();
        // The trailing slash lets absolute URLs built as base plus "api/..." and relative paths
        // resolved against the base both land under the root.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        // The client as the app's component builds it: NetworkModule through its Dagger factory.
        app = RuntimeEnvironment.getApplication();
        RequestOptions options = new RequestOptions() {
            @Override
            public String getCacheKey() {
                return base;
            }

            @Override
            public boolean isCacheable() {
                return true;
            }

            @Override
            public boolean isStreamed() {
                return true;
            }
        };
        // The user agent given here is the one the first test expects the server to see in its ua
        // field.
        NetworkModule module = new NetworkModule(USER_AGENT, ArrayList::new, options, new SslConfig());
        HttpClient2 client = NetworkClientFactory.create(module, () -> (Context) app).get();
        requester = new HttpRequester(app, client);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestSendsGetWithQueryAndHeadersAndGivesTheParsedReply() {
        Attributes attrs = requester.getRequestConfig();
        // The bid attribute must come out as the query string ?bid=42 on the GET.
        attrs.put("bid", 42);
        List<Header> headers = Collections.<Header>singletonList(new BasicHeader("device", "d1"));

        // blockingFirst waits for the first emitted reply body, so the handler has run and seen is
        // complete before the assert.
        String json = requester.request(base + "api/profile", headers, attrs).blockingFirst();

        assertEquals(Collections.singletonList("GET /api/profile?bid=42 device=d1 ua=" + USER_AGENT), seen);
        // The anonymous TypeToken subclass keeps the full generic type, so data is parsed into a
        // Profile rather than a map.
        Response<Profile> response = Response.fromJson(json, new TypeToken<Response<Profile>>() { });
        assertEquals(0, response.code);
        assertEquals("ok", response.message);
        assertEquals("Mia", response.data.nickname);
    }

    @Test
    public void failuresArriveAsApiException() {
        // A non-2xx reply to a POST (relative path, taken against the base URL) carries its status
        Attributes attrs = requester.getRequestConfig();
        attrs.put("mobile", "138");
        // test() subscribes at once; awaitTerminalEvent bounds the wait at five seconds because
        // the reply may arrive after test() returns.
        TestObserver<String> broken = requester.requestAsync("api/broken", null, attrs).test();
        broken.awaitTerminalEvent(5, TimeUnit.SECONDS);
        // Only the status is checked: the error's code must equal the HTTP status 500.
        broken.assertError(e -> e instanceof ApiException && ((ApiException) e).getCode() == 500);
        assertEquals(Collections.singletonList("POST /api/broken mobile=138"), seen);

        // Offline: reported at once, nothing is sent
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the requester see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestObserver<String> offline = requester.request(base + "api/profile", null, null).test();
        // The error is checked right after subscribing, with no wait, so it must be emitted
        // synchronously; the code -100001 and the no_network string are what the requester gives
        // for this case.
        offline.assertError(e -> e instanceof ApiException && ((ApiException) e).getCode() == -100001
                && e.getMessage().equals(app.getString(com.welretra.suit.R.string.no_network)));
        // Still only the earlier POST, which shows the offline request never reached the server.
        assertEquals(1, seen.size());
        assertTrue(offline.values().isEmpty());
    }

    /**
     * Target type for the data field of the JSON reply; only nickname is read.
     */
    static class Profile {
        String nickname;
    }

    /**
     * Reads the request stream to its end in 1 KB chunks and decodes the bytes as UTF-8.
     */
    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length passed is the byte count, not the character count, and the headers must be
        // sent before the body stream is written.
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the body stream through try-with-resources ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
