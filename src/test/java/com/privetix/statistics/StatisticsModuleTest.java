/*
 * Checks end to end that the statistics module's reports, triggered by app callbacks, reach an
 * in-process ApiServer over HTTP. setUp resets the ReportManager singleton, starts the server,
 * fakes the device (phone-state permission, IMEI, android_id) and the channel, then registers the
 * statistics module beside a fixed logged-in user centre and fires the live listener's onReady, in
 * the order app start-up uses. Each test fires one callback, then polls the server through
 * firstEvent until a report arrives and checks its fields. tearDown stops the uploader threads,
 * the server and the singleton, and unregisters both modules so the next setUp can register them
 * again.
 */
package com.privetix.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.privetix.skeleton.AppState;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.usercenter.UserBadge;
import com.privetix.skeleton.module.usercenter.UserCenterApi;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.UserDataMarker;
import com.privetix.skeleton.module.usercenter.UserFollow;
import com.privetix.skeleton.module.usercenter.UserRepository;
import com.privetix.skeleton.module.usercenter.UserStats;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;
import com.privetix.tracking.ReportManager;
import com.privetix.tracking.WorkerThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import server.api.ApiServer;

/** The statistics module's reports reach the collector stand-in; needs -Djdk.net.hosts.file=stubs/server/hosts. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsModuleTest {
    private ApiServer server;
    /**
     * Shared by setUp, which fills createTime and accountType, by the user centre's getUserInfo
     * and by the login callback, so those two report fields can only come from this object.
     */
    private final UserInfo user = new UserInfo();

    @Before
    public void setUp() throws Exception {
        // Nulls the static instance first, so no ReportManager built in an earlier test carries
        // into this one.
        resetReportManager();
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        // Port 80 is the one a plain http URL uses, so reports to the collector's host reach this
        // server once the hosts file named in the class comment resolves that host locally.
        server.start(80);

        // What App.onCreate and the splash do: channel, skeleton, modules, then the stats client
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the device id is set; the first test expects this id,
        // "imei-7", back as aplan_uid.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-7");
        // the device id as the report reads it (a real device answers it from the secure settings)
        Settings.System.putString(app.getContentResolver(), "android_id", "a1b2c3");
        // Read back by the first test as aplan_ch.
        AppState.channel = "chan7";
        // Runs before the router setup; every later getLiveModule call goes through
        // SkeletonLocator.
        SkeletonLocator.init(app);
        // Only createTime and accountType are set on the embedded BaseUserInfo; bid, nickname,
        // gender and the flags come from LoggedInUserCenter's controller instead.
        user.user = new BaseUserInfo();
        user.user.createTime = 1500000000L;
        user.user.accountType = "mobile";
        // register returns the router, so both modules are in place before init runs on either.
        Router.getInstance()
                .register("statistics", new StatisticsModule())
                .register("user_center", new LoggedInUserCenter(user))
                .init(app);
        // The splash's ready signal; both tests fire their callbacks only after it.
        SkeletonLocator.getLiveModule().getLiveListener().onReady();
    }

    @After
    public void tearDown() throws Exception {
        // stop the uploader's threads
        Field running = WorkerThread.class.getDeclaredField("running");
        running.setAccessible(true);
        // The test holds no reference to the WorkerThreads, so they are found among all live
        // threads; the private running flag is cleared first, then interrupt wakes any thread
        // blocked in sleep or wait.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof WorkerThread) {
                running.set(t, false);
                t.interrupt();
            }
        }
        server.stop();
        // Cleared again so the next test class starts without this test's ReportManager.
        resetReportManager();
        // RouteCore keeps modules in a static map (read with a null target); setUp registers both
        // names unconditionally, so they are removed here.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("statistics");
        ((Map<?, ?>) modules.get(null)).remove("user_center");
    }

    /**
     * Reflection on the private static instance field; setting it to null is the whole reset.
     */
    private static void resetReportManager() throws Exception {
        Field f = ReportManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Polls server.events() every 50 ms for up to 10 seconds and returns the first report; past
     * the deadline the assertion fails with its message. Each setUp starts a new server, so index
     * 0 is the report caused by this test's own callback.
     */
    private JsonObject firstEvent() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        List<JsonObject> events = server.events();
        while (events.isEmpty()) {
            assertTrue("nothing reached the collector", System.currentTimeMillis() < end);
            Thread.sleep(50);
            events = server.events();
        }
        return events.get(0);
    }

    @Test
    public void userProfileIsReportedAfterLogin() throws Exception {
        // The user passed here is the same object the user centre's getUserInfo returns.
        SkeletonLocator.getLiveModule().getLiveSession().onUserInfoLoaded(user);

        JsonObject event = firstEvent();
        // aplan_userid and bid both echo getBid's "9001"; aplan_uid echoes the IMEI and aplan_ch
        // the channel set in setUp.
        assertEquals("idf", event.get("aplan_et").getAsString());
        assertEquals("9001", event.get("aplan_userid").getAsString());
        assertEquals("imei-7", event.get("aplan_uid").getAsString());
        assertEquals("chan7", event.get("aplan_ch").getAsString());
        assertEquals("9001", event.get("bid").getAsString());
        assertEquals("Ann", event.get("nickname").getAsString());
        assertEquals(2, event.get("gender").getAsInt());
        assertEquals(1500000000L, event.get("createTime").getAsLong());
        // Boolean controller answers arrive as ints: isBindMobile true gives 1, isTutor false
        // gives 0.
        assertEquals(1, event.get("isBindMobile").getAsInt());
        assertEquals(0, event.get("isTutor").getAsInt());
        assertEquals("android", event.get("registerPlatform").getAsString());
        assertEquals("mobile", event.get("accountType").getAsString());
        // machineid comes from the android_id written to settings in setUp, not from the IMEI.
        assertEquals("a1b2c3", event.get("machineid").getAsString());
    }

    @Test
    public void trackedEventIsSentAtItsEndWithItsDuration() throws Exception {
        Map<String, Object> params = Collections.<String, Object>singletonMap("page", "home");
        // Start and end take the same name and params; the 20 ms sleep gives a measurable
        // duration, and the check only requires at least 20 because sleep can overrun.
        SkeletonLocator.getLiveModule().getLiveManager().onEventStart("watch_video", params);
        Thread.sleep(20);
        SkeletonLocator.getLiveModule().getLiveManager().onEventEnd("watch_video", params);

        JsonObject event = firstEvent();
        assertEquals("cus", event.get("aplan_et").getAsString());
        assertEquals("watch_video", event.get("aplan_eid").getAsString());
        // The params entry "page" appears as a top-level field of the report.
        assertEquals("home", event.get("page").getAsString());
        assertTrue(event.get("duration").getAsLong() >= 20);
    }

    /** The user center as the logged-in user's module would answer. */
    private static class LoggedInUserCenter implements UserCenterModule {
        private final UserCenterController controller;

        /**
         * Fixed answers: logged in, bid "9001", nickname "Ann", gender 2, not a tutor, mobile
         * bound. getUserInfo returns the object passed in, and the setters and saveLoginInfo do
         * nothing.
         */
        LoggedInUserCenter(final UserInfo info) {
            controller = new UserCenterController() {
                @Override public boolean isLogin() { return true; }
                @Override public String getBid() { return "9001"; }
                @Override public UserInfo getUserInfo() { return info; }
                @Override public String getNickname() { return "Ann"; }
                @Override public int getGender() { return 2; }
                @Override public String getAvatar(int level) { return null; }
                @Override public boolean isTutor() { return false; }
                @Override public boolean isBindMobile() { return true; }
                @Override public Flowable<String> requestOpenId() { return Flowable.empty(); }
                @Override public void setBid(String bid) { }
                @Override public boolean hasPassword() { return true; }
                @Override public void saveLoginInfo(UserInfo userInfo) { }
            };
        }

        /**
         * The remaining members do nothing or return null; of this module, only the controller
         * carries data.
         */
        @Override public void init() { }
        @Override public Class<?> resolveClass(RouteRequest request) { return null; }
        @Override public UserCenterController getUserCenterController() { return controller; }
        @Override public UserRepository getUserCenterView() { return null; }
        @Override public UserCenterApi getUserProfile() { return null; }
        @Override public UserDataMarker getUserInfo() { return null; }
        @Override public UserStats getUserStats() { return null; }
        @Override public UserFollow getUserFollow() { return null; }
        @Override public UserBadge getUserBadge() { return null; }
        @Override public io.reactivex.Flowable<com.welretra.suit.designpattern.request.Response<String>> loginByDevice(String bid, String token) { return null; }
        @Override public void startLogin(Context context, String bid, boolean goToMain, boolean wrongState, boolean enableBack) { }
        @Override public void startAccountSystem(Context context, boolean goToMain) { }
        @Override public void openSettings(Context context) { }
        @Override public void logout(android.app.Activity activity, boolean goToMain) { }
        @Override public com.privetix.skeleton.module.tools.dialog2.DialogBuilder2 showKickOutDialog(android.app.Activity activity, String msg,
                kotlin.jvm.functions.Function0<kotlin.Unit> onLogin, kotlin.jvm.functions.Function0<kotlin.Unit> onOther,
                kotlin.jvm.functions.Function1<String, kotlin.Unit> onLoginWithBid) { return null; }
        @Override public com.privetix.skeleton.module.tools.dialog2.DialogBuilder2 showMessageDialog(android.app.Activity activity, String msg,
                kotlin.jvm.functions.Function0<kotlin.Unit> onOk) { return null; }
    }
}
