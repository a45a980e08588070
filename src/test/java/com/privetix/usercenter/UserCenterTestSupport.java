/*
 * Sets up a shared base for the user-centre tests. Before each test it builds the app's module
 * registry and opens a local API server; after each test it stops the server and empties the
 * registry. Views under test get proxy recorders that append each call to the shared calls list.
 * login, next and await drive work through Robolectric's main looper until a condition holds, and
 * seen and assertSeen check what was shown.
 */
package com.privetix.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.basiclibrary.config.KeyConfig;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.media.ActivityTracker;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.usercenter.data.store.UserSessionStore;
import com.privetix.usercenter.module.account.activity.LoginActivity;
import com.valnetec.base.AppConfig;
import com.valnetec.base.AppHolder;
import com.valnetec.base.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.api.ApiServer;

/** What the user centre's tests share: the modules as App registers them, the API stand-in, the app's own login, and recorders of what the views were told. */
public abstract class UserCenterTestSupport {

    /** What the views were told, in order: "method" and its arguments. */
    protected final List<Object[]> calls = new CopyOnWriteArrayList<>();
    /**
     * Opened fresh in setUp and stopped in tearDown, so each test gets its own server.
     */
    protected ApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // the preferences' context, as the app's IM client sets it
        AppHolder.init(new AppConfig(app));
        // RouteCore keeps its modules in a static map that lives across tests, so it is emptied
        // before registering again.
        modules().clear();
        // as App registers them (the media module's screens are not needed, and the search module
        // only keeps preferences here: stand-ins answer for them)
        register(Router.getInstance()
                .register("statistics", new StatisticsModule())
                .register("media", fake(MediaModule.class, name -> name.equals("getActivityManager") ? fake(ActivityTracker.class, n -> null) : null))
                .register("search", fake(SearchModule.class, name -> name.equals("getPreferences") ? PreferencesUtils.getPreferences("sp_search") : null))
                .register("ui_library", new com.privetix.uilibrary.LoadStatusInitializer())
                .register("tools", new com.privetix.tools.ToolsModule())
                .register("data_base", new com.privetix.database.DataBaseModImpl())
                .register("user_center", new UserCenterModuleImpl()))
                .init(app);
        // an install reads its signing keys from assets this tree lacks; the test gives a test key of the
        // same form (eight entries whose values make a 16-character AES key); the stand-in checks the form only
        Field keys = KeyConfig.class.getDeclaredField("keyJson");
        // keyJson is a private field of the KeyConfig singleton, so reflection writes it before
        // any module reads keys.
        keys.setAccessible(true);
        keys.set(KeyConfig.getInstance(), "{\"a\":\"k1\",\"b\":\"k2\",\"c\":\"k3\",\"d\":\"k4\","
                + "\"e\":\"k5\",\"f\":\"k6\",\"g\":\"k7\",\"h\":\"k8\"}");
        // Started only after the modules are initialised.
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    /** Registers the further modules a test class needs. */
    protected Router register(Router router) {
        // Subclasses override this to chain more register calls. It runs before init, so the
        // modules they add are initialised along with the rest.
        return router;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Also emptied here so a test's modules do not stay in the static map once it ends.
        modules().clear();
    }

    /** Logs in through the app's own password login (account service + session store). */
    protected void login(String bid, String password) {
        // Fetched before the click so the wait below can poll the same store.
        UserSessionStore session = com.privetix.usercenter.api.UserCenterComponents.getComponent().getAccountManager();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login_type", 1)).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(bid);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The submit runs asynchronously, so the wait polls until the store reports a login for
        // this exact bid, not merely any login.
        activity.findViewById(R.id.btn_submit).performClick();
        await(() -> session.isLogin() && bid.equals(session.getBid()));
    }

    /** The next screen the app opened (the router posts it to the main thread), once it has. */
    protected Intent next() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peekNextStartedActivity leaves the intent queued and getNextStartedActivity removes it,
        // so successive calls return the started screens in order.
        await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** The arguments of the last call of that name, or null. */
    protected Object[] seen(String method) {
        Object[] found = null;
        for (Object[] call : calls) {
            // Later matches overwrite earlier ones, so the last call wins. With calls [show, a]
            // then [show, b], seen("show") gives [b]. The method name at index 0 is dropped from
            // the copy.
            if (call[0].equals(method)) found = Arrays.copyOfRange(call, 1, call.length);
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T fake(Class<T> type, java.util.function.Function<String, Object> answer) {
        // Every interface method answers by its name alone; arguments are ignored.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> answer.apply(method.getName()));
    }

    @SuppressWarnings("unchecked")
    protected <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Layout is the method name at index 0, then the arguments; a call with no arguments
            // gives a one-element array.
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            Class<?> r = method.getReturnType();
            // Primitive boolean and int returns get false and 0; every other return type gets
            // null.
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        });
    }

    protected void await(Callable<Boolean> done) {
        // A ten-second deadline for the whole wait.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                List<String> names = new ArrayList<>();
                for (Object[] call : calls) names.add(String.valueOf(call[0]));
                // A failed assertTrue throws AssertionError, which is not an Exception, so it
                // escapes the catch below with this message listing the recorded method names.
                assertTrue("timed out; views were told " + names, System.currentTimeMillis() < end);
                // Runs tasks posted to the main thread, such as the router's screen start. The
                // sleep gives background threads time to finish.
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Wraps exceptions thrown by the condition, or by an interrupted sleep, so callers
            // need not declare them.
            throw new AssertionError(e);
        }
    }

    /** A view a person sees: shown, with a height, and holding these words (a field: its hint; an image: its picture). */
    public static void assertSeen(View view, String... words) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame: the screen lays out what it changed
        // isShown needs the view and all its ancestors visible and attached; a zero height means
        // it was never laid out.
        assertTrue("not shown: " + view, view.isShown() && view.getHeight() > 0);
        assertTrue("no picture: " + view, !(view instanceof ImageView) || ((ImageView) view).getDrawable() != null);
        List<String> found = new ArrayList<>();
        // Walks the tree breadth-first: children are appended to the list while the index moves
        // through it.
        List<View> views = new ArrayList<>(Arrays.asList(view));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // An empty text view, such as an unfilled EditText, contributes its hint instead of
            // its text.
            if (v instanceof TextView) found.add(String.valueOf(((TextView) v).length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint()));
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
        }
        // Each word must equal a whole text or hint exactly. Order, duplicates and extra texts do
        // not matter.
        assertTrue(found + " lacks " + Arrays.toString(words), found.containsAll(Arrays.asList(words)));
    }

    /** assertSeen for one view (a field's word may be its hint; an icon, word null, has its picture), handed back to tap or fill. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V visible(View view, String word) {
        // A null word checks only that the view is shown and, for an image, that it has a picture.
        assertSeen(view, word == null ? new String[0] : new String[]{word});
        return (V) view;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        // The field is static, so it is read with a null instance.
        return (Map<String, ?>) modules.get(null);
    }
}
