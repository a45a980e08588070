/*
 * Checks what the app's start leaves behind under Robolectric with the real App as the
 * application: the channel and initialised flags, the registered module names, the Rx and
 * uncaught-exception handlers, and the startup event that reaches the collector. The other tests
 * drive the crash handler, the route table, the navigator's intents, the profession preference
 * rewrite, the expiring global cache, the login-gated user cache and the foreground tracking kept
 * by started activities. Navigation is checked through opened, which runs an action, drains the
 * main looper and takes the next activity started on the application; server and await are
 * inherited from ShellTestBase.
 */
package com.privetix.newaipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privetix.newaipai.common.error.ErrorConsumer;
import com.privetix.newaipai.crash.CrashHandler;
import com.privetix.newaipai.view.activity.AppTestActivity;
import com.privetix.newaipai.view.activity.MainActivity;
import com.privetix.newaipai.view.activity.SplashActivity;
import com.privetix.skeleton.AppState;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths.AppPaths;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.link.IGlobalConfig;
import com.privetix.skeleton.module.softinput.SoftInputController;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;
import com.privetix.weblibrary.view.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.util.Arrays;

import io.reactivex.plugins.RxJavaPlugins;

/** Boot, crash and Rx errors, the app module, caches, foreground tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppBootTest extends ShellTestBase {

    /**
     * Robolectric creates App before each test method, so everything asserted here was set during
     * that boot, before the method body runs.
     */
    @Test
    public void bootRegistersTheModulesAndReportsTheStartup() throws Exception {
        assertEquals("offical", AppState.channel);
        assertTrue(AppState.initialized);
        // containsAll rather than equality, so registering an extra module does not fail the test,
        // while losing any of these names does.
        assertTrue(modules().keySet().containsAll(Arrays.asList("app", "tools", "statistics", "user_center", "im",
                "find_service", "user_behavior", "pay", "media", "community", "search", "shape", "ui_library",
                "guide", "home_page", "data_base", "order", "union", "webview")));
        // Only the handler types are checked here; their logging and process kill are exercised in
        // the next test.
        assertTrue(RxJavaPlugins.getErrorHandler() instanceof ErrorConsumer);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The startup event arrives asynchronously, so await polls the collector's events until
        // one carries aplan_eid equal to aplan_startup; events without that field map to null and
        // never match.
        await("aplan_startup at the collector", () -> server.events().stream()
                .anyMatch(e -> "aplan_startup".equals(e.has("aplan_eid") ? e.get("aplan_eid").getAsString() : null)));
    }

    /**
     * The default handler is called directly instead of letting an exception escape, so the test
     * thread keeps running; ShadowProcess only records the kill, which makes the next assertions
     * possible.
     */
    @Test
    public void anUncaughtCrashIsLoggedAndEndsTheProcessAndRxErrorsAreLogged() throws Exception {
        // what the JVM does with an exception no one catches
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The logged text starts with the exception's toString, then a newline and a tab before
        // the first stack frame, which is this test class's method; get(0) expects this to be the
        // first entry under that tag in the test.
        assertTrue(ShadowLog.getLogsForTag("lieyouexception").get(0).msg.startsWith("java.lang.IllegalStateException: boom\n\tcom.privetix.newaipai.AppBootTest."));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // RxJavaPlugins.onError hands the error to the installed ErrorConsumer, which logs under a
        // different tag from the crash handler.
        RxJavaPlugins.onError(new IOException("gone"));
        assertTrue(ShadowLog.getLogsForTag("newapiexception").get(0).msg.contains("java.io.IOException: gone"));
    }

    @Test
    public void appRoutesAndTheNavigatorOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // navigate may only post the start; opened drains the looper before reading which activity
        // the application recorded.
        assertEquals(SplashActivity.class.getName(), opened(() -> SkeletonLocator.getRoute(AppPaths.SPLASH).navigate(app)).getComponent().getClassName());
        assertEquals(H5Activity.class.getName(), opened(() -> SkeletonLocator.getRoute(AppPaths.H5_PAGE).navigate(app)).getComponent().getClassName());

        // The SoftInputController from the tag module opens screens here, so each call below is
        // checked by the activity class and extras of the intent it starts.
        SoftInputController navigator = SkeletonLocator.getComponent().tagModule().getInputController();
        Intent main = opened(() -> navigator.showWithOptions(app, true, true));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With both arguments true the intent carries mainReset true, while mainRefreshAll reads
        // false, either set so or absent, since false is also the default.
        assertTrue(main.getBooleanExtra("mainReset", false));
        assertFalse(main.getBooleanExtra("mainRefreshAll", false));
        Intent community = opened(() -> navigator.dismiss(app));
        // The default of -1 tells a missing extra apart from 0: dismiss must select tab index 1
        // and community index 2.
        assertEquals(1, community.getIntExtra("mainTabIndex", -1));
        assertEquals(2, community.getIntExtra("mainTabCommunity", -1));
        assertEquals(AppTestActivity.class.getName(), opened(() -> navigator.show(app)).getComponent().getClassName());
        Intent splash = opened(navigator::hide);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // hide gets no context, and the intent must carry FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from outside an activity.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void setTagSelectsOnlyThatProfession() {
        // Seeds the list with tag 3 selected and tag 5 not, so setTag(5) has to flip both entries,
        // not just add a selection.
        SkeletonLocator.getSearchModule().getPreferences().putString("HOMEPAGE_PROFESSION",
                "[{\"tag\":{\"tagId\":3,\"tagName\":\"王者\"},\"selected\":true},{\"tag\":{\"tagId\":5,\"tagName\":\"吃鸡\"},\"selected\":false}]");
        TagModule app = SkeletonLocator.getComponent().tagModule();
        app.setTag(new TagEntity(5, "吃鸡", 0));
        // in the store the community's filter reads
        String saved = SkeletonLocator.getSearchModule().getPreferences().getString("HOMEPAGE_PROFESSION", "");
        // saved is the failure message, so a mismatch prints the stored JSON; the pattern needs
        // tag 3 before tag 5, with selected false after tag 3 and selected true after tag 5.
        assertTrue(saved, saved.contains("{\"tagId\":3,") && saved.matches(".*\"tagId\":3.*?\"selected\":false.*\"tagId\":5.*?\"selected\":true.*"));
    }

    @Test
    public void cachesKeepValuesUntilTheyExpireAndTheUserCacheNeedsALogin() throws Exception {
        IGlobalConfig global = SkeletonLocator.getComponent().tagModule().getTagRepository();
        // A 200 ms lifetime for splash_ad; notice is set without one and must outlive it.
        global.set("splash_ad", "a.png", 200L);
        global.set("notice", "hello");
        assertEquals("a.png", global.get("splash_ad", ""));
        // Sleeps 300 ms of real time, 100 ms past the lifetime, without advancing Robolectric's
        // looper clock, so the expiry must follow wall-clock time.
        Thread.sleep(300);
        assertEquals("", global.get("splash_ad", ""));
        assertEquals("hello", global.get("notice", ""));

        // getTagView is the user cache; no account is logged in here, so the value is not kept and
        // get falls back to its default none.
        SkeletonLocator.getComponent().tagModule().getTagView().set("draft", "x");
        assertEquals("none", SkeletonLocator.getComponent().tagModule().getTagView().get("draft", "none"));
    }

    @Test
    public void startedScreensCountAsForeground() {
        // setup takes the activity through create, start and resume.
        ActivityController<AppTestActivity> controller = Robolectric.buildActivity(AppTestActivity.class).setup();
        assertTrue(App.isInForeground());
        assertTrue(SkeletonLocator.getComponent().tagModule().isTagEnabled());
        assertTrue(SkeletonLocator.getComponent().toolsModule().getToolsFactory().getActivities().contains(controller.get()));
        // Stopping the only started activity takes the app out of the foreground.
        controller.pause().stop();
        assertFalse(App.isInForeground());
        controller.destroy();
        // The tools factory keeps the activity in its list past stop and drops it only on destroy.
        assertFalse(SkeletonLocator.getComponent().toolsModule().getToolsFactory().getActivities().contains(controller.get()));
    }

    /** The intent of the screen that run starts (navigation runs on the main looper). */
    private static Intent opened(Runnable run) {
        run.run();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }
}
