/*
 * Shared base of the shell's Robolectric tests: it runs the API server for each test class, puts
 * process-wide singletons back before and after each test, and offers the helpers the tests drive
 * screens with. @BeforeClass clears leftover routing and IM state and starts the server on port
 * 80. @Before points AppHolder and the IM link at this test's App and gives KeyConfig its keys.
 * @After restores the uncaught-exception handler, and resetStatics undoes what the test left
 * behind. login, started and the dialog helpers all rely on await, which idles the main looper in
 * a loop until their condition holds or 15 seconds pass.
 */
package com.privetix.newaipai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.basiclibrary.config.KeyConfig;
import com.privetix.cococonnect.data.repository.CocoConnectManager;
import com.privetix.cococonnect.di.ImClientProvider;
import com.privetix.im.ImCore;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.utils.ClickUtil;
import com.privetix.usercenter.module.account.activity.LoginActivity;
import com.valnetec.base.AppHolder;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.server.ServerConnector;
import com.welretra.tools.bus.EventBusUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.api.ApiServer;

/**
 * Shared setup of the shell's tests: each test class runs on App (@Config(application = App.class)),
 * so App.onCreate has run before @Before; the API stand-in listens on port 80 (hosts file).
 * App's statics are reset after each test, as a new process would find them.
 */
public abstract class ShellTestBase {

    /**
     * The handler in place before App installs its own, restored after every test.
     */
    private static Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Static and protected, so a test can stop it and restartServer can replace it.
     */
    protected static ApiServer server;

    /** Before App.onCreate, which already reports to the analytics collector. */
    @BeforeClass
    public static void startServer() throws Exception {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // (test classes before this one may have left modules registered, and the IM's process-wide state)
        modules().clear();
        ImCore.freshProcess();
        // HostConfig fixes its scheme for the whole JVM when first loaded: loaded before App sets AppState
        // up, the test classes after these still reach their plain-http stand-ins
        Class.forName("com.privetix.skeleton.urls.HostConfig");
        // Every test's seeded users and posts come from this seed file.
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpShell() throws Exception {
        // AppHolder keeps the first Application it is given; each test has its own
        Field context = AppHolder.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // an install reads its signing keys from assets this tree lacks: a test key of the same form
        Field keys = KeyConfig.class.getDeclaredField("keyJson");
        keys.setAccessible(true);
        keys.set(KeyConfig.getInstance(), "{\"a\":\"k1\",\"b\":\"k2\",\"c\":\"k3\",\"d\":\"k4\","
                + "\"e\":\"k5\",\"f\":\"k6\",\"g\":\"k7\",\"h\":\"k8\"}");
        // a login takes the IM online: the IM link reports to this App's connection manager (NetworkClient
        // keeps the one of its first init, which an earlier test made)
        ImCore.set(NetworkClient.class, "logic", ImClientProvider.getImManager());
    }

    @After
    public void tearDownShell() throws Exception {
        // App's CrashHandler would end the JVM on a stray exception of a later test
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        resetStatics();
    }

    /** What the next App.onCreate needs to find as a new process would: no modules, no screen. */
    private static void resetStatics() throws Exception {
        // the IM link this test's login took online ends with it, and so do its login's retries
        Field retries = CocoConnectManager.class.getDeclaredField("retryDisposable");
        retries.setAccessible(true);
        Disposable retry = (Disposable) retries.get(ImClientProvider.getImManager());
        // Null when no retry was scheduled.
        if (retry != null) {
            retry.dispose();
        }
        ServerConnector.getInstance().connect(null, false).disconnectLd();
        // ImCore and the route modules are cleared again, so the next @BeforeClass or App.onCreate
        // starts empty.
        ImCore.freshProcess();
        modules().clear();
        // No screen is counted as resumed when the next test starts.
        App.resumedActivityCount = 0;
        // the local broadcasts' manager is bound to one test's main looper
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Nulling the singleton makes the next getInstance build one on the next test's looper.
        broadcasts.set(null, null);
        // and screens of earlier tests stay subscribed to the app's bus: a new bus
        Field bus = EventBusUtils.class.getDeclaredField("eventBus");
        bus.setAccessible(true);
        Object wrapper = bus.get(null);
        Method build = wrapper.getClass().getDeclaredMethod("buildEventBus");
        build.setAccessible(true);
        Field inner = wrapper.getClass().getDeclaredField("eventBus");
        inner.setAccessible(true);
        // Only the wrapper's inner bus is swapped for a freshly built one; the wrapper itself
        // stays, and subscribers from earlier tests are left on the old bus.
        inner.set(wrapper, build.invoke(wrapper));
        forgetFileProviderRoots();
        // taps are timed on each test's own clock
        for (String name : new String[]{"lastClickTime", "lastIdClickTime"}) {
            Field clicked = ClickUtil.class.getDeclaredField(name);
            clicked.setAccessible(true);
            // Zero, so no earlier test's tap time is carried over.
            clicked.setLong(null, 0L);
        }
    }

    /** FileProvider keeps each authority's roots from its first use, in one test's files dirs. */
    protected static void forgetFileProviderRoots() throws Exception {
        // The map is static and shared by all authorities, so clearing it drops every cached root.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The API stand-in again, after a test stopped it. */
    protected static void restartServer() throws Exception {
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        // A new instance on the same seed and port.
        server.start(80);
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, ?> modules() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        // The live static map, so callers that clear it empty the router's registry.
        return (Map<String, ?>) modules.get(null);
    }

    /** Logs in through the user centre's password login, as a user does. */
    protected static void login(String bid, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login_type", 1)).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(com.privetix.usercenter.R.id.et_account)).setText(bid);
        ((EditText) activity.findViewById(com.privetix.usercenter.R.id.et_password)).setText(password);
        // Submitting goes to the API server; await then idles until the user centre reports that
        // very bid, so an earlier session under another bid does not count.
        activity.findViewById(com.privetix.usercenter.R.id.btn_submit).performClick();
        await("login", () -> SkeletonLocator.getUserCenter().isLogin() && bid.equals(SkeletonLocator.getUserCenter().getBid()));
        controller.destroy();
    }

    /** The intent that starts that screen (by any context), waiting for it; other starts are passed over. */
    protected static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        await(screen.getSimpleName() + " started", () -> {
            Intent next;
            // Each poll drains the whole queue: other screens' intents are consumed, and a later
            // match replaces an earlier one, so the last matching start is returned.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Implicit intents have no component and are skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts of the TextViews under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        // A TextView counts as a leaf, so EditTexts and Buttons are included; views that are
        // neither add nothing.
        if (root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth first, so the order follows the child order of each group.
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** Whether the dialog shown last is showing with that text. */
    protected static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at; an earlier one still showing does not count.
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    protected static void await(String what, Callable<Boolean> done) {
        // 15,000,000,000 ns is a 15-second deadline, measured on the real clock rather than
        // Robolectric's.
        long end = System.nanoTime() + 15_000_000_000L;
        try {
            // The condition is checked first, so one that is already true costs no idle or sleep.
            while (!done.call()) {
                assertTrue("timed out: " + what, System.nanoTime() < end);
                // Each pass runs the main looper's pending work, then sleeps 10 ms so background
                // threads such as network calls can finish.
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // A timeout's AssertionError is an Error and passes through unchanged; exceptions from
            // the condition or the sleep are wrapped in one.
            throw new AssertionError(e);
        }
    }
}
