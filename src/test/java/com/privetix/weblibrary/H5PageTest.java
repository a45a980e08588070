/*
 * End-to-end Robolectric tests of the H5 web pages. setUp fills the router's static module table
 * the way the application does, using dynamic proxies for the search and media modules, and starts
 * a local ApiServer from a seed file. Each test opens the order page through the route, an intent
 * or an embedding fragment, then finds the WebView in the view tree. Instead of running page
 * script, the tests call the fragment's urlHandler and jsBridge directly. Results are checked on
 * the WebView shadow, toasts, views and the server's own data. tearDown stops the server and
 * clears the table so no module outlives its test.
 */
package com.privetix.weblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.skeleton.M;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.webview.IUrlInterceptCallback;
import com.privetix.skeleton.module.webview.ProgressBarType;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.tools.ToolsModule;
import com.privetix.uilibrary.LoadStatusInitializer;
import com.privetix.uilibrary.dialog.ActionSheetDialog;
import com.valnetec.base.AppConfig;
import com.valnetec.base.AppHolder;
import com.valnetec.base.utils.PreferencesUtils;
import com.privetix.weblibrary.view.H5Activity;
import com.privetix.weblibrary.view.H5Fragment;
import com.privetix.weblibrary.view.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.api.ApiServer;

/** content.md W1-W6 through the web module as App joins it; the order change needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {
    /**
     * Both the route and openPage must load exactly this URL; the tests compare the WebView's last
     * loaded URL against it.
     */
    private static final String PAGE = "http://web.service.example/v/m/order/#/detail/1";

    /**
     * A new server for each test, built from the same seed file.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // the preferences' context, as the app's network client sets it
        AppHolder.init(new AppConfig(app));
        // The module table is static and outlives a test, so it is emptied before the eight
        // registrations below.
        modules().clear();
        // the modules these jobs use, as App registers them; the app module's route to the page is
        // the web module's own table here, and the search module (not built in this run) only keeps
        // preferences; the order module's change is its interface's own
        Router.getInstance()
                .register("tools", new ToolsModule())
                .register("statistics", new StatisticsModule())
                .register("ui_library", new LoadStatusInitializer())
                .register("app", new WebViewModImpl())
                .register("webview", new WebViewModImpl())
                .register("search", (SearchModule) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{SearchModule.class}, (proxy, m, args) -> m.getName().equals("getPreferences")
                                ? PreferencesUtils.getPreferences("sp_search") : null))
                // the media module is not built in this run either: it only tracks activities here
                .register("media", (MediaModule) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{MediaModule.class}, (proxy, m, args) -> m.getName().equals("getActivityManager")
                                ? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{m.getReturnType()}, (p2, m2, a2) -> null)
                                : null))
                .register("order", new OrderModule() {
                    @Override
                    public void init() {
                    }

                    @Override
                    public Class<?> resolveClass(RouteRequest request) {
                        return null;
                    }
                })
                .init(app);
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when a test fails, so the server is stopped and the table cleared
        // in every case.
        server.stop();
        modules().clear();
    }

    /** The page route opens H5Activity, which loads the URL; the app's own URLs set its title. */
    @Test
    public void openPageAndHandleAppUrls() {
        SkeletonLocator.getWebViewModule().pageManager().openOrderPage(app, "1");
        // Idling the main looper lets anything the route posted run before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());

        // the page loads when its view is made; on resume it is told "lifecycleInit"
        ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class, intent).create().start();
        H5Activity page = controller.get();
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(PAGE, shadowOf(webView(fragment.getView())).getLastLoadedUrl());
        controller.postCreate(null).resume().visible();
        // After resume, the lifecycle script has replaced PAGE as the latest load.
        assertEquals("javascript:lifecycleInit()", shadowOf(webView(fragment.getView())).getLastLoadedUrl());

        // handleWebUrl returns true for the app's own scheme and sets the title from the
        // percent-encoded path; for an ordinary http URL it returns false.
        assertTrue(fragment.urlHandler.handleWebUrl(page, "newap-vw://setAppTitle/%E8%AE%A2%E5%8D%95"));
        assertEquals("订单", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(fragment.urlHandler.handleWebUrl(page, "http://web.service.example/other"));
    }

    /** The script stores and reads a value, and gets picked images as data URLs. */
    @Test
    public void nativeActionsAndPickedMedia() throws Exception {
        H5Activity page = openPage();
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().getFragments().get(0);
        WebView webView = webView(fragment.getView());

        // The inner JSON is escaped twice, once for the Java literal and once as a string inside
        // the outer object; the token holds a single quote.
        fragment.jsBridge.nativeAction("{\"action\":15,\"data\":\"{\\\"token\\\":\\\"a'b\\\"}\"}");
        fragment.jsBridge.nativeAction("{\"action\":16,\"data\":\"{\\\"key\\\":\\\"token\\\",\\\"callback\\\":\\\"got\\\"}\"}");
        ShadowLooper.idleMainLooper();
        // The stored value comes back through a javascript: URL in single quotes, with the inner
        // quote escaped by a backslash.
        assertEquals("javascript:got('a\\'b')", shadowOf(webView).getLastLoadedUrl());
        // action 28 refreshes the page, which stays open
        fragment.jsBridge.nativeAction("{\"action\":28,\"data\":\"\"}");
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        // Exactly one reload is counted and the activity is not finishing.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // A temporary three-byte file is used as both the picked path and the compressed path.
        File image = File.createTempFile("pick", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        LocalMediaEntity picked = new LocalMediaEntity(image.getPath(), 0, 1, "image/png");
        picked.setCompressPath(image.getPath());
        // what action 17 leaves once the picker (media module, not built in this run) is open
        fragment.callbackPicture("onPicked");
        // callbackPicture runs before onMediaSelected, so the result has a function name to call,
        // and the script then names onPicked.
        fragment.onMediaSelected(Collections.singletonList(picked));
        ShadowLooper.idleMainLooper();
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:onPicked([{"));
        // The file's three bytes appear Base64-encoded in a data URL carrying the entity's
        // image/png type.
        assertTrue(script, script.contains("data:image/png;base64,AQID"));
    }

    /** The page changes an order's price on the server; the user is told and the script called back. */
    @Test
    public void changeAnOrderFromThePage() throws Exception {
        // A real order is created on the server first, so the page changes an id the server knows.
        String orderId = createOrder();
        H5Activity page = openPage();
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().getFragments().get(0);

        // Afterwards the order holds 2000 as payMoney and the fifth argument as its remark; the
        // last argument names the script function to call on success.
        fragment.jsBridge.submitOrder(orderId, "2000", "1500", "3", "改价", "modified");
        // The result arrives asynchronously, so await polls the latest toast while idling the main
        // looper.
        await(() -> "订单修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("javascript:modified()", shadowOf(webView(fragment.getView())).getLastLoadedUrl());
        JsonObject order = get("http://api.service.example/api/order/get_pay_order_detail?orderId=" + orderId)
                .getAsJsonObject("data").getAsJsonObject("orderInfo");
        assertEquals(2000, order.get("payMoney").getAsInt());
        assertEquals("改价", order.get("remark").getAsString());

        // an order the server does not know shows its message and calls nothing back
        fragment.jsBridge.submitOrder("999", "2000", "1500", "3", "", "again");
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The last load is still the earlier callback, so "again" was never called.
        assertEquals("javascript:modified()", shadowOf(webView(fragment.getView())).getLastLoadedUrl());
    }

    /** A page's share buttons (right 1 and 2: clickable, no action, no callback) show the share sheet when tapped; the page stays open. */
    @Test
    public void shareButtonsShowTheShareSheet() {
        H5Activity page = openPage();
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().getFragments().get(0);
        // The button list follows the scheme path as raw JSON; just after handling it, no share
        // sheet exists yet.
        fragment.urlHandler.handleWebUrl(page, "newap-vw://setHeadRightBtn/[{\"txt\":\"分享\",\"click\":true},{\"txt\":\"分享\",\"click\":true}]");
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.emptyList(), shareSheets(page));
        page.findViewById(R.id.tv_right_1).performClick();
        page.findViewById(R.id.tv_right_2).performClick();
        ShadowLooper.idleMainLooper();
        // Each tap adds its own ActionSheetDialog fragment, so two taps give two showing sheets.
        assertEquals(java.util.Arrays.asList(true, true), shareSheets(page));
        assertFalse(page.isFinishing());
    }

    /**
     * Adds one entry for each ActionSheetDialog among the activity's fragments, true if its dialog
     * is showing, in the fragment manager's order.
     */
    private static List<Boolean> shareSheets(H5Activity page) {
        List<Boolean> sheets = new ArrayList<>();
        for (Fragment shown : page.getSupportFragmentManager().getFragments()) {
            if (shown instanceof ActionSheetDialog) sheets.add(((ActionSheetDialog) shown).getDialog().isShowing());
        }
        return sheets;
    }

    /** Another module embeds the page as a fragment; its interceptor sees the app's URLs. */
    @Test
    public void embedAsFragmentWithInterceptor() {
        List<String> seen = new ArrayList<>();
        // The interceptor only records URLs, so the list holds exactly what the fragment passed to
        // it.
        IUrlInterceptCallback intercept = (context, url) -> seen.add(url);
        Fragment fragment = SkeletonLocator.getWebViewModule().webClientManager()
                .h5Fragment(PAGE, false, false, true, "", ProgressBarType.CIRCLE, intercept);
        assertTrue(fragment instanceof H5Fragment);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).create().start().get();
        // commitNow attaches the fragment synchronously, so its view exists before the load is
        // checked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(PAGE, shadowOf(webView(fragment.getView())).getLastLoadedUrl());

        ((H5Fragment) fragment).urlHandler.handleWebUrl(host, "newap-vw://share/1");
        assertEquals(Collections.singletonList("newap-vw://share/1"), seen);
    }

    private H5Activity openPage() {
        // Opens the page by the webUrl extra without the router; setup() runs the full
        // create-to-resume sequence.
        Intent intent = new Intent(app, H5Activity.class).putExtra("webUrl", PAGE);
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    /**
     * Depth-first search for the first WebView in the tree; returns null if none is found,
     * including for a null view, because instanceof is false for null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The order as the IM module creates it (api/order/create_order): 2 x 15 yuan. */
    private static String createOrder() throws Exception {
        // Sends a form-encoded POST and returns data.orderInfo.orderId from the JSON response as a
        // string.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/api/order/create_order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("serviceId=7&number=2&serviceType=1500&bid=1001&tutorBid=2002".getBytes(StandardCharsets.UTF_8));
        }
        // With the \A delimiter, next() returns the whole stream as one token; an empty body makes
        // next() throw NoSuchElementException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("orderInfo").get("orderId").getAsString();
        }
    }

    private static JsonObject get(String url) throws Exception {
        // Reads the whole body the same way and parses it as one JSON object.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 1000 times with 10 ms sleeps, about ten seconds, idling the main looper each
        // round so posted results can run.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A last idle and check let a condition that became true during the final sleep still
        // pass; otherwise the test fails with "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    /** The router's module table, emptied around each test. */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        // Reflection reads RouteCore's private static modules field; get(null) works because it is
        // static, and it returns the map object itself, so clear() empties the router's own table.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
