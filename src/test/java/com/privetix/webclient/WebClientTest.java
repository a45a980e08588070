/*
 * Robolectric tests for WebClient, each built through one shared builder that mounts the client in
 * a FrameLayout content view, registers a plain object as the "app" JavaScript interface and
 * records each error the listener receives. The tests read the WebView's shadow to check loaded
 * URLs, headers, interfaces and history calls. They also call the installed WebChromeClient and
 * WebViewClient directly to drive the progress and error views. setUp must run before builder(),
 * since the builder needs both the activity and the container.
 */
package com.privetix.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.privetix.webclient.callback.OnErrorListener;
import com.privetix.webclient.control.WebViewLoader;
import com.privetix.webclient.view.WebLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebClientTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Checked by identity only, so any object works as long as it is the instance the builder
     * registered.
     */
    private final Object bridge = new Object();
    /**
     * Filled by the error listener; JUnit makes a new test instance for each method, so every test
     * starts with an empty list.
     */
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is live before the
        // container becomes its content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private WebClient.Builder builder() {
        // Returns a fresh, unbuilt builder on each call, so a test can add options such as
        // setContentView before build().
        return WebClient.newBuilder(activity).setContainer(container).addJavascriptInterface("app", bridge)
                .setErrorListener(new OnErrorListener() {
                    @Override
                    public void onError(int errorCode, String description, String failingUrl) {
                        // Joins code, description and URL with single spaces, so the error test
                        // can compare one exact string.
                        errors.add(errorCode + " " + description + " " + failingUrl);
                    }
                });
    }

    @Test
    public void buildPutsConfiguredWebViewInContainerAndLoads() {
        WebClient client = builder().build();
        WebView webView = client.getWebView();

        // The WebView sits inside a WebLayout that is the container's first child; checking parent
        // and getWebView ties both to the same view.
        WebLayout layout = (WebLayout) container.getChildAt(0);
        assertSame(layout, webView.getParent());
        assertSame(webView, layout.getWebView());
        // The shadow keeps registered interfaces by name, so the exact bridge instance can be
        // checked without running any script.
        assertSame(bridge, shadowOf(webView).getJavascriptInterface("app"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        client.getWebLoader().loadUrl("http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loadUrlWithHeadersFromWorkerThreadRunsOnMainLooper() throws Exception {
        final WebClient client = builder().build();
        final Map<String, String> headers = Collections.singletonMap("token", "abc");
        // The headers load is started off the main thread; join only waits for the worker, not for
        // anything it queued.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ((WebViewLoader) client.getWebLoader()).loadUrlWithHeaders("http://127.0.0.1/h", headers);
            }
        });
        worker.start();
        worker.join();

        ShadowWebView web = shadowOf(client.getWebView());
        // Null here shows the load did not happen on the worker; it appears only after the main
        // looper is idled.
        assertNull(web.getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1/h", web.getLastLoadedUrl());
        assertEquals(headers, web.getLastAdditionalHttpHeaders());
    }

    @Test
    public void progressShowsThenHides() {
        WebClient client = builder().build();
        WebView webView = client.getWebView();
        View progress = ((WebLayout) container.getChildAt(0)).getProgressView();
        // The progress view starts hidden, becomes visible at 5 and is hidden again at 100.
        assertEquals(View.GONE, progress.getVisibility());

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 5);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void receivedErrorReachesListenerAndShowsErrorView() {
        View errorView = new View(activity);
        WebClient client = builder().setContentView(errorView).build();
        WebView webView = client.getWebView();
        assertEquals(View.GONE, errorView.getVisibility());

        // The client's error callback is called directly, just as the WebView would call it after
        // a failed load.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "http://127.0.0.1/x");
        assertEquals(Collections.singletonList("-2 host lookup http://127.0.0.1/x"), errors);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        // the failed load then finishes, and the error stays up until a load succeeds
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/x");
        assertEquals(View.VISIBLE, errorView.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/x");
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void backGoesBackOnlyWithHistory() {
        WebClient client = builder().build();
        ShadowWebView web = shadowOf(client.getWebView());

        // Here canGoBack both reports history and, when there is some, calls goBack; the counts
        // show no call without history and exactly one with it.
        web.setCanGoBack(false);
        assertFalse(client.canGoBack());
        assertEquals(0, web.getGoBackInvocations());

        web.setCanGoBack(true);
        assertTrue(client.canGoBack());
        assertEquals(1, web.getGoBackInvocations());
    }
}
