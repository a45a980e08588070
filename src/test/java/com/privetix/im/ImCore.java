/*
 * Sets up the IM stack for one test the way app startup would. It starts an ImServer and an
 * ApiServer on loopback that know about each other and resets the process-wide singletons. It
 * fills the router with real modules plus proxy fakes for the user centre, media, search and
 * behaviour modules, then starts the IM link and marks alice active. start must come before any
 * other use and stop after, because stop shuts both servers and empties the router. The static
 * helpers are shared by all the IM tests.
 */
package com.privetix.im;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.cococonnect.data.repository.CocoConnectManager;
import com.privetix.cococonnect.di.ImClientProvider;
import com.privetix.database.DataBaseModImpl;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.valnetec.base.utils.PreferencesUtils;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.media.OrderReminder;
import com.privetix.skeleton.module.media.b.MediaPlayerControl;
import com.privetix.skeleton.module.media.b.PlayerListener;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.tools.ToolsModule;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.server.ServerConnector;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BiFunction;

import im.coco.sdk.messaging.ChatOverImServerTest.Peer;
import im.coco.sdk.messaging.IMDatabase;
import im.coco.sdk.messaging.MessageManager;
import io.reactivex.Flowable;
import server.api.ApiServer;
import server.im.ImServer;

/**
 * What App.onCreate does for the IM module, against both server stand-ins: the skeleton, the
 * tools, database and IM modules, a signed-in user "alice" (the user centre is a later module, so
 * it is played here), the IM link taken online the app's way, and a second user "bob" on his own
 * socket (ChatOverImServerTest's Peer).
 */
public final class ImCore {
    /**
     * Bob's login timestamp: bobLogin gives it to the server and bob() logs in with it, so the two
     * match.
     */
    static final long TS = 1700000000L;

    /** What the media module's players were asked to do, by any test (the play manager is one per process). */
    static final List<String> PLAYED = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

    final Application app = RuntimeEnvironment.getApplication();
    ApiServer api;
    ImServer im;
    CocoConnectManager manager;
    Peer bob;

    void start() throws Exception {
        java.util.concurrent.atomic.AtomicReference<ApiServer> issuer = new java.util.concurrent.atomic.AtomicReference<>();
        // The IM server starts first, on port 0, because the ApiServer needs its port. Its login
        // lookup answers uid 20002 with bob's fixed info and sends every other uid to the
        // ApiServer. The ApiServer does not exist yet, so the lookup reads it from a reference
        // that is filled once it has been built.
        im = new ImServer(uid -> "20002".equals(uid) ? bobLogin() : issuer.get().imLogin(uid)).start("127.0.0.1", 0);
        api = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", im.port());
        api.start(80);
        api.imCore().attach(im);
        issuer.set(api);

        BaseUserInfo user = new BaseUserInfo();
        user.bid = "alice";
        user.nickname = "Alice";
        user.portraits = new PortraitsEntity();
        UserInfo info = new UserInfo();
        info.user = user;
        // alice is logged in and a tutor. requestOpenId fetches the IM token over HTTP only when
        // its Flowable is subscribed. Other methods answer null, or false where they return
        // boolean.
        UserCenterController account = fake(UserCenterController.class, (name, args) -> {
            switch (name) {
                case "isLogin":
                case "isTutor":
                    return true;
                case "getBid":
                    return "alice";
                case "getNickname":
                    return "Alice";
                case "getUserInfo":
                    return info;
                case "requestOpenId":
                    return Flowable.fromCallable(ImCore::imToken);
                default:
                    return null;
            }
        });
        // getMediaFilter and getMediaCrop return player fakes that log each call to PLAYED as
        // "audio" or "stream" plus the method name and first argument, e.g. "stream setDataSource
        // /data/voice/a.amr".
        MediaModule media = fake(MediaModule.class, (name, args) -> {
            switch (name) {
                case "orderReminder":
                    return new OrderReminder(app);
                case "getActivityManager":
                    return fake(com.privetix.skeleton.module.media.ActivityTracker.class, (n, a) -> null);
                case "getMediaFilter":
                    return fake(PlayerListener.class, (n, a) -> {
                        // a is null for calls with no arguments, so start is logged as plain
                        // "stream start".
                        PLAYED.add("audio " + n + (a == null ? "" : " " + a[0]));
                        return null;
                    });
                case "getMediaCrop":
                    return fake(MediaPlayerControl.class, (n, a) -> {
                        PLAYED.add("stream " + n + (a == null ? "" : " " + a[0]));
                        return null;
                    });
                default:
                    return null;
            }
        });
        // The reset has to come before init and registration so the new modules build their
        // singletons afresh.
        freshProcess();
        SkeletonLocator.init(app);
        // The router's module map is static, so earlier tests' modules are removed before
        // registering.
        modules().clear();
        Router.getInstance()
                .register("tools", new ToolsModule())
                .register("data_base", new DataBaseModImpl())
                .register("user_center", fake(UserCenterModule.class,
                        (name, args) -> "getUserCenterController".equals(name) ? account : null))
                .register("media", media)
                .register("statistics", new StatisticsModule())
                .register("search", fake(SearchModule.class, (name, args) ->
                        "getPreferences".equals(name) ? PreferencesUtils.getPreferences("im_core_test") : null))
                .register("order", new com.privetix.order.OrderModuleImpl())
                .register("guide", new com.privetix.guide.GuideModImpl())
                .register("user_behavior", fake(UserBehaviorModule.class, (name, args) -> null))
                .register("im", new ImServiceImpl())
                .init(app);
        // Runs after registration, so the new play manager is built while this run's media module
        // is in the router.
        freshPlayer();
        manager = (CocoConnectManager) ImClientProvider.getImManager();
        // NetworkClient keeps the logic of its first init, which another test may have made
        set(NetworkClient.class, "logic", manager);
        // the chat's daily hint counts as shown today
        PreferencesUtils.getPreferences("im_core_test").putLong("today_first_hint_time", System.currentTimeMillis());
        // start begins the connection; await then polls, idling the looper, until the manager
        // reports it is enabled.
        manager.start();
        await(manager::isEnabled);
        // with no screen up the login reports alice inactive (the server then pushes her no
        // messages); the app's activity callbacks report her active when its first screen starts
        await(() -> !active("alice"));
        // Status 1 is what marks alice active; the following await checks the server's session
        // flag actually changed.
        SkeletonLocator.getComponent().imModule().setStatus(1);
        await(() -> active("alice"));
    }

    /** What a fresh process starts with, for the IM's process-wide state that earlier tests leave behind. */
    public static void freshProcess() throws Exception {
        // the SDK not yet initialized (it keeps the first test's context and
        // account service otherwise)
        set(im.coco.sdk.CocoSdk.class, "initialized", false);
        // no bus subscribers yet (the last test's call presenter and syncer would still react)
        set(com.valnetec.base.pool.EventBus.class, "instance", null);
        // no IM client yet: the IM module's init below makes the one this test's manager is
        set(ImClientProvider.class, "component", null);
        // and no screen on the activity stack (it is static: earlier tests' screens stay on it)
        new com.privetix.tools.stack.ActivityStack().getActivities().clear();
        // no user's database open yet, no message handlers registered
        clearInstances(IMDatabase.class);
        clearInstances(com.privetix.im.data.local.TalkExtraDatabase.class);
        // MessageManager is touched only when an instance exists; its handler set is emptied in
        // place and the instance is kept.
        Field store = MessageManager.class.getDeclaredField("instance");
        store.setAccessible(true);
        if (store.get(null) != null) {
            Field handlers = MessageManager.class.getDeclaredField("handlers");
            handlers.setAccessible(true);
            ((java.util.Set<?>) handlers.get(store.get(null))).clear();
        }
    }

    /** The voice messages' play manager (one per process) built afresh on this run's media module. */
    public static void freshPlayer() throws Exception {
        // The constructor is private, so it is opened by reflection and the new object replaces
        // the static instance.
        java.lang.reflect.Constructor<com.privetix.im.controller.MediaPlayManager> make =
                com.privetix.im.controller.MediaPlayManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        set(com.privetix.im.controller.MediaPlayManager.class, "instance", make.newInstance());
    }

    /** Whether the IM stand-in holds a logged-in session of the user that is marked active. */
    boolean active(String user) throws Exception {
        // Reads the server's private sessions list. A session counts only if it names the user,
        // has an eid above 0 and has its active flag set.
        Field sessions = ImServer.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        for (Object s : (List<?>) sessions.get(im)) {
            Field name = s.getClass().getDeclaredField("user");
            Field eid = s.getClass().getDeclaredField("eid");
            Field active = s.getClass().getDeclaredField("active");
            name.setAccessible(true);
            eid.setAccessible(true);
            active.setAccessible(true);
            if (user.equals(name.get(s)) && (int) eid.get(s) > 0 && (boolean) active.get(s)) {
                return true;
            }
        }
        return false;
    }

    /** Logs bob in on his own socket. */
    Peer bob() throws Exception {
        // uid 20002 makes the server's lookup answer with bobLogin, whose unique, login_ts and
        // login_sign match the values passed here.
        bob = new Peer("newaipai#bob");
        bob.login(im.port(), "20002", "bobapp", TS, "sign-b");
        return bob;
    }

    void stop() throws Exception {
        ServerConnector.getInstance().connect(null, false).disconnectLd();
        if (bob != null) {
            bob.link.setTimeout(0);
        }
        // The servers stop after the client links, and the router is emptied last, so the next
        // start finds no modules.
        im.stop();
        api.stop();
        modules().clear();
    }

    /** A chat message from bob to alice, as bob's client sends it. */
    Map fromBob(int type, String data) {
        Map content = new HashMap();
        content.put("data", data);
        // Type 0 is sent as "txt" and any other as "other"; extra carries the number as t, so 8000
        // gives {"t":8000,"v":1}.
        content.put("type", type == 0 ? "txt" : "other");
        content.put("extra", "{\"t\":" + type + ",\"v\":1}");
        Map message = new HashMap();
        message.put("content", content);
        message.put("category", "user");
        message.put("msgtype", "chat");
        message.put("recverid", "alice");
        message.put("save", 1);
        // The message is delivered by the IM server as coming from bob, and the server's reply map
        // is returned.
        return im.deliver("bob", message);
    }

    private static JsonObject bobLogin() {
        JsonObject info = new JsonObject();
        info.addProperty("unique", "bobapp");
        info.addProperty("login_ts", TS);
        info.addProperty("login_sign", "sign-b");
        info.addProperty("sdk_openid", "bob");
        return info;
    }

    /** The IM token the user centre gets for its access token (api/account_system/get_im_token). */
    public static String imToken() throws Exception {
        // Posts with alice's access token and returns the itk field of the JSON reply; a body that
        // is not a JSON object, or one without itk, throws.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/api/account_system/get_im_token").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("accessToken", "token-alice");
        try (InputStream in = c.getInputStream()) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return body.get("itk").getAsString();
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> modules() throws Exception {
        // Reads the router's static private module map so callers can clear it or inspect it.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, Object>) modules.get(null);
    }

    /** Runs the main looper, where results are delivered, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1500 checks 10 ms apart, about 15 s plus looper time. The looper is idled before
        // each check so posted results arrive, and a condition that already holds returns after
        // one idle.
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static void clearInstances(Class<?> type) throws Exception {
        // Empties the static map called instances on the given type, dropping every instance it
        // holds.
        Field field = type.getDeclaredField("instances");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    /**
     * Writes a static field by reflection regardless of its visibility; passing null drops a
     * singleton.
     */
    public static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** An interface whose methods answer by name; other methods answer null. */
    public static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answers) {
        // hashCode, equals and toString answer by identity and simple name, so fakes work as map
        // keys and print readably. A null answer for a boolean return becomes false, because a
        // proxy cannot return null for a primitive.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return type.getSimpleName();
                default:
                    Object answer = answers.apply(method.getName(), args);
                    if (answer == null && method.getReturnType() == boolean.class) {
                        return false;
                    }
                    return answer;
            }
        }));
    }
}
