/*
 * Builds the module graph the community screens need inside a Robolectric run. The user-behavior,
 * tools and community modules are the real implementations; the others are proxies built by fake
 * that answer by method name. Toasts shown and route paths resolved are collected in lists the
 * tests read. The user answers come from bid and tutor at each call, so a test can switch the user
 * mid-run. setUp must run before any screen is built, and tearDown empties the router's module map
 * so the next test registers from scratch.
 */
package com.privetix.community;

import com.privetix.skeleton.utils.ClickUtil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.privetix.community.module.CommunityModuleImpl;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.media.ActivityTracker;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.softinput.IMainActivityView;
import com.privetix.skeleton.module.tools.Toaster;
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteModule;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;
import com.privetix.userbehavior.UserBehaviorModImpl;
import com.valnetec.base.utils.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The modules the community tab talks to, registered as App would (the user centre, search and app modules, not built yet, answer for a signed-in user 1001). */
public class CommunityTestSupport {
    /**
     * The lists are copy-on-write, so a test can read them while an await loop is running without
     * racing an add.
     */
    final List<String> toasts = new CopyOnWriteArrayList<>();
    /** Route paths the app navigated to (each resolves to Target). */
    final List<String> routes = new CopyOnWriteArrayList<>();
    SharedPreferences prefs;
    /** The signed-in user, read at each call. */
    String bid = "1001";
    /**
     * The value isTutor answers with. setUp sets it, and a test may change it at any time.
     */
    boolean tutor;

    /** Where routed screens of modules not built yet land. */
    public static class Target extends Activity {
    }

    /** Hosts community fragments the way MainActivity does: it owns the feed's comment box. */
    public static class Host extends AppCompatActivity implements IMainActivityView {
        FrameLayout root;
        private ICommentKeyboardManager manager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The app theme is set before super.onCreate so that AppCompat views inflate with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            root = new FrameLayout(this);
            // The root takes the id fl_detail_content so that fragments can be added into it by
            // that id, as the tests do.
            root.setId(R.id.fl_detail_content);
            setContentView(root);
        }

        @Override
        public ICommentKeyboardManager getMainCommentManager() {
            // The manager is built on the first request and cached, so every caller shares one
            // comment manager attached to root.
            if (manager == null) {
                manager = SkeletonLocator.getComponent().userBehaviorModule().createBehaviorView(this, root);
            }
            return manager;
        }
    }

    void setUp(boolean tutor) throws Exception {
        this.tutor = tutor;
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // the send button's tap guard keeps its last tap across tests, while each test's clock starts again
        Field lastTap = ClickUtil.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // Drops any modules left over from an earlier test before registering them again below.
        modules().clear();
        prefs = app.getSharedPreferences("community_test", Context.MODE_PRIVATE);
        // The Preferences constructor is not accessible, so reflection builds one over this test's
        // prefs. The search module hands out that object, which lets tests feed it by writing to
        // prefs.
        Constructor<PreferencesUtils.Preferences> c = PreferencesUtils.Preferences.class.getDeclaredConstructor(SharedPreferences.class);
        c.setAccessible(true);
        PreferencesUtils.Preferences preferences = c.newInstance(prefs);
        UserInfo me = new UserInfo();
        me.user = new BaseUserInfo();
        me.user.bid = "1001";
        me.user.nickname = "我";
        // The lambda reads bid and this.tutor at each call, so later changes take effect. Any
        // method not named here returns null, or false for a boolean.
        UserCenterController user = fake(UserCenterController.class, name -> name.equals("isLogin") ? true
                : name.equals("getBid") ? bid : name.equals("isTutor") ? this.tutor : name.equals("getUserInfo") ? me : null);
        // A Toaster that only adds each message to toasts.
        Toaster toaster = toasts::add;
        // Each module is registered under its route name, and init(app) runs once all of them are
        // in place. union and app only resolve routes.
        Router.getInstance()
                .register("statistics", fake(LiveModule.class, name -> name.equals("getToaster") ? toaster : null))
                .register("user_behavior", new UserBehaviorModImpl())
                .register("user_center", fake(UserCenterModule.class, name -> name.equals("getUserCenterController") ? user
                        : name.equals("resolveClass") ? userRoute() : null))
                .register("search", fake(SearchModule.class, name -> name.equals("getPreferences") ? preferences : null))
                .register("union", router("union"))
                .register("app", router("app"))
                .register("media", fake(MediaModule.class, name -> name.equals("getActivityManager") ? fake(ActivityTracker.class, n -> null) : null))
                .register("tools", new com.privetix.tools.ToolsModule())
                .register("community", new CommunityModuleImpl())
                .init(app);
    }

    /**
     * Records a visit as user_center and sends it to Target.
     */
    private Class<?> userRoute() {
        routes.add("user_center");
        return Target.class;
    }

    void tearDown() throws Exception {
        modules().clear();
    }

    /**
     * A route module with an empty init that logs each requested path and resolves every request
     * to Target.
     */
    private RouteModule router(String name) {
        return new RouteModule() {
            @Override public void init() { }

            @Override public Class<?> resolveClass(RouteRequest request) {
                routes.add(request.getPath());
                return Target.class;
            }
        };
    }

    /**
     * Polls done about every 10 ms and idles the main looper between tries so posted work runs,
     * failing after about 10 s of wall time. The timeout's AssertionError is not an Exception, so
     * it escapes as is. Exceptions thrown by done or by sleep are wrapped in a new AssertionError.
     */
    static void await(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Picks a proxy's return value from the method name alone; arguments are never seen.
     */
    private interface Answer {
        Object answer(String method);
    }

    /**
     * Builds a JDK dynamic proxy for the interface type. null is turned into false for boolean
     * returns, because a proxy that returns null for a primitive throws a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    Object r = answer.answer(method.getName());
                    if (r == null && method.getReturnType() == boolean.class) return false;
                    return r;
                });
    }

    /**
     * Reaches RouteCore's private static modules field by reflection so that setUp and tearDown
     * can empty it.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
