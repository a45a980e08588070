/*
 * Process-wide HTTP setup held in a lazily created singleton. getInstance must run first, then
 * init, which sets up a worker pool, an attribute map and the WebView cookie manager. Only the
 * first init call does this work; later calls do nothing, whatever context they pass.
 */
package com.valnetec.base.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valnetec.base.http.dns.DnsConfig;
import com.valnetec.base.utils.NamedThreadFactory;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpManager {
    private static HttpManager instance;
    private ExecutorService executor;
    private HashMap<Object, Object> attributes;
    private Context appContext;
    private CookieManager cookieManager;
    private Object lock = new Object();
    private final DnsConfig dnsConfig = new DnsConfig();

    private HttpManager() {
    }

    /**
     * The class lock keeps concurrent first calls from creating two instances.
     */
    synchronized public static HttpManager getInstance() {
        if (instance == null)
            instance = new HttpManager();
        return instance;
    }

    synchronized public void init(Context ctx) {
        // appContext doubles as the already-initialised marker, and the application context is
        // stored so no Activity is held.
        if (appContext == null) {
            appContext = ctx.getApplicationContext();
            // Because the PriorityBlockingQueue is unbounded, the executor never grows past its 3
            // core threads, so the maximum and keep-alive settings have no effect in practice.
            // Tasks that reach the queue are ordered by priority, so they must be Comparable.
            executor = new ThreadPoolExecutor(
                    3,
                    Integer.MAX_VALUE,
                    60L,
                    TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(),
                    new NamedThreadFactory("http_"));
            attributes = new HashMap<>();
            // The legacy CookieSyncManager is created before CookieManager is fetched.
            CookieSyncManager.createInstance(appContext);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        }
    }

}
