/*
 * Runs the tools module's update check against a local ApiServer and checks that it reports a
 * newer version. setUp clears the UpdateManager singleton, starts the server and initialises
 * AppHolder and SkeletonLocator. It then registers the real database and tools modules and, for
 * the user centre and search modules, dynamic proxies built by plain that answer only the methods
 * named. The test sets a callback, pumps the main looper until both callback calls arrive, then
 * checks the started activity and the stored flag. tearDown removes every proxy module from the
 * router so later tests can register real ones.
 */
package com.privetix.tools.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privetix.aipaiupdate.update.window.UpdateActivity;
import com.privetix.database.DataBaseModImpl;
import com.privetix.skeleton.AppState;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.tools.popup.StatsModule;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.tools.ToolsModule;
import com.valnetec.base.AppConfig;
import com.valnetec.base.AppHolder;
import com.valnetec.base.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.api.ApiServer;

/**
 * The update check of the tools module (StatsModule) against the API stand-in.
 * Needs -Djdk.net.hosts.file=stubs/server/hosts. The user centre and the search module's
 * preferences belong to later layers: plain ones stand in for them here.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Clears UpdateManager's static instance, so none left by an earlier test is reused.
        Field f = com.privetix.aipaiupdate.update.UpdateManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);

        Application app = RuntimeEnvironment.getApplication();
        AppState.channel = "test";
        AppHolder.init(new AppConfig(app));
        SkeletonLocator.init(app);
        Router router = Router.getInstance();
        if (router.getModule("data_base") == null) {
            router.register("data_base", new DataBaseModImpl());
        }
        if (router.getModule("tools") == null) {
            router.register("tools", new ToolsModule());
        }
        if (router.getModule("user_center") == null) {
            // A logged-out user with bid "0". Every other method answers null, which makes any
            // method with a primitive return throw, so only these two can be called safely on this
            // controller.
            UserCenterController user = plain(UserCenterController.class, "isLogin", false, "getBid", "0");
            router.register("user_center", plain(UserCenterModule.class, "getUserCenterController", user));
        }
        if (router.getModule("search") == null) {
            // The check's preferences come from the search module; the test reads "new_version"
            // back from the same "tools_test" file.
            router.register("search", plain(SearchModule.class, "getPreferences", PreferencesUtils.getPreferences("tools_test")));
        }
        // Only the tools module's init runs here; the database module is registered but not
        // initialised.
        SkeletonLocator.getComponent().toolsModule().init();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // The stand-ins leave the router, for later tests that register the real modules
        Field modules = RouteCore.class.getDeclaredField("modules");
        // removeIf on the values view removes entries from the static map itself, and
        // Proxy.isProxyClass picks out exactly the modules built by plain.
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).values().removeIf(module -> Proxy.isProxyClass(module.getClass()));
    }

    // A check finds the server's newer version: the callback hears start and end, the update
    // popup opens and "new_version" is set
    @Test
    public void updateCheckFindsTheNewerVersionAndOpensThePopup() throws Exception {
        // getToolsPreview returns the StatsModule that runs the update check.
        StatsModule updates = SkeletonLocator.getComponent().toolsModule().getToolsPreview();
        // A copy-on-write list, because the callback may run on a different thread than the
        // polling loop below.
        List<String> calls = new CopyOnWriteArrayList<>();
        updates.setUpdateCallback(new StatsModule.UpdateCallback() {
            public void onStart() {
                calls.add("start");
            }

            public void onEnd() {
                calls.add("end");
            }
        });

        // Ten-second deadline; each pass sleeps, then idles the main looper so posted callbacks
        // run. The extra idle after the loop runs any work still posted before the checks.
        long end = System.currentTimeMillis() + 10000;
        while (calls.size() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("[start, end]", calls.toString());
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(PreferencesUtils.getPreferences("tools_test").getBoolean("new_version", false));
    }

    /** An implementation of type answering the named methods with the given values, others with null. */
    @SuppressWarnings("unchecked")
    private static <T> T plain(Class<T> type, Object... answers) {
        // answers is read as name/value pairs. For plain(type, "isLogin", false, "getBid", "0"), a
        // getBid call misses at index 0, matches at index 2 and returns "0". Unnamed methods,
        // toString and equals included, return null; overloads share one answer; and an odd-length
        // array throws once its last name matches, because the value index runs past the end.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            for (int i = 0; i < answers.length; i += 2) {
                if (method.getName().equals(answers[i])) {
                    return answers[i + 1];
                }
            }
            return null;
        });
    }
}
