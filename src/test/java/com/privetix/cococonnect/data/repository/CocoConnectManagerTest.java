/*
 * Drives the connection manager from a signed-in user to an online IM session, against local API
 * and IM servers started for each test. setUp wires the pieces in order: the IM server asks the
 * API server for logins, the router receives proxy user-centre and IM modules, and static
 * singletons are reset. It then points the SDK, the network client and the SDK context at the one
 * manager. Each test calls start or observeOnline and pumps the main looper through await or poll,
 * because results are delivered there. tearDown disconnects, stops both servers and removes the
 * two registered modules.
 */
package com.privetix.cococonnect.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.cococonnect.di.ImClientProvider;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteModule;
import com.privetix.skeleton.router.Router;
import com.valnetec.base.pool.Callback;
import com.valnetec.base.pool.EventBus;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.server.ServerConnector;
import com.welretra.suit.designpattern.exception.ApiException;
import com.welretra.tools.bus.EventBusUtils;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.SdkConfig;
import im.coco.sdk.core.SdkContext;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageDispatcher;
import im.coco.sdk.message.MessageTypeRegistry;
import im.coco.sdk.message.MessageUnreadHolder;
import im.coco.sdk.message.TextMessage;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;

import server.api.ApiServer;
import server.im.ImServer;

/**
 * Going online against both server stand-ins: the token and HTTP login on the API
 * stand-in (127.0.0.1:80 through the hosts file), then the socket session on the IM stand-in.
 * The user centre and the IM module are later layers: the test plays them as the app's Router
 * would hand them out.
 */
@RunWith(RobolectricTestRunner.class)
public class CocoConnectManagerTest {

    ApiServer api;
    ImServer im;
    CocoConnectManager manager;
    /** The access token the user centre sends for the IM token. */
    String accessToken = "token-alice";
    /**
     * Records every uid the manager hands to the IM module's setCurrentUser. The first entry is
     * the uid the login switched to; an empty list means no switch happened.
     */
    final List<String> currentUsers = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by the dispatcher's onMessage; poll takes from here while running the main looper.
     */
    final BlockingQueue<CocoMessage> received = new LinkedBlockingQueue<>();
    /**
     * Registered with the SDK store at the end of setUp and removed first in tearDown. Only
     * onMessage records anything; process ignores its arguments.
     */
    final MessageDispatcher handler = new MessageDispatcher() {
        @Override
        protected void onMessage(CocoMessage message) {
            received.add(message);
        }

        @Override
        protected void process(int type, String value, CocoMessage message, int result) {
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The IM server needs the API server to resolve logins, but the API server needs the IM
        // server's port. The lambda therefore reads the API server through this reference, which
        // is filled only after both exist.
        AtomicReference<ApiServer> issuer = new AtomicReference<>();
        // Port 0 is passed here, and the port in use is then read back with im.port() for the API
        // server.
        im = new ImServer(uid -> issuer.get().imLogin(uid)).start("127.0.0.1", 0);
        api = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", im.port());
        // The API server takes the fixed default HTTP port, the one the port-less http URL in
        // imToken implies.
        api.start(80);
        issuer.set(api);

        // The profile that getUserInfo returns; its bid alice is later expected as the login's
        // openid.
        BaseUserInfo user = new BaseUserInfo();
        user.bid = "alice";
        user.nickname = "Alice";
        user.gender = 1;
        user.portraits = new PortraitsEntity();
        UserInfo info = new UserInfo();
        info.user = user;
        // The user centre answers true to isLogin and alice to getBid. requestOpenId wraps imToken
        // in Flowable.fromCallable, so each subscription makes a fresh HTTP request with the
        // accessToken current at that moment.
        UserCenterController account = fake(UserCenterController.class, (name, args) -> {
            switch (name) {
                case "isLogin":
                    return true;
                case "getBid":
                    return "alice";
                case "getUserInfo":
                    return info;
                case "requestOpenId":
                    return Flowable.fromCallable(this::imToken);
                default:
                    return null;
            }
        });
        // register skips names that are already present, so these proxies only take effect because
        // tearDown removed the previous test's modules.
        register("user_center", fake(UserCenterModule.class,
                (name, args) -> "getUserCenterController".equals(name) ? account : null));
        // The IM module only records setCurrentUser calls and answers null to everything else.
        register("im", fake(ImModule.class, (name, args) -> {
            if ("setCurrentUser".equals(name)) {
                currentUsers.add((String) args[0]);
            }
            return null;
        }));
        SkeletonLocator.init(app);
        set(ImClientProvider.class, "component", null);
        // as in a fresh process: no bus subscribers and no SDK set up by an earlier test class
        set(EventBus.class, "instance", null);
        set(CocoSdk.class, "initialized", false);
        // The cast assumes the provider hands out the concrete class; the tests later call
        // setStatus and read its private pendingMessages.
        manager = (CocoConnectManager) ImClientProvider.getImManager();

        // What the IM module's SDK start does; NetworkClient keeps its first logic, so it is set here.
        CocoSdk.initialize(new SdkConfig(app, false, manager, new MessageTypeRegistry() {
            @Override
            protected SparseArray<Class<? extends CocoMessage>> getCustomMessageTypes() {
                return null;
            }
        }));
        set(NetworkClient.class, "logic", manager);
        // NetworkClient, the SDK and the SDK context are all given the same manager, so the object
        // the tests inspect is the one receiving events.
        SdkContext.initialize(app, manager);
        // Registered before any test sends or receives, so pushes from the IM server land in
        // received.
        CocoSdk.getStore().register(handler);
    }

    @After
    public void tearDown() throws Exception {
        CocoSdk.getStore().unregister(handler);
        // The socket session is closed before the IM server stops, so the next test starts without
        // a live connection.
        ServerConnector.getInstance().connect(null, false).disconnectLd();
        im.stop();
        api.stop();
        // RouteCore keeps its modules in a static map. Removing both names lets the next setUp
        // register fresh proxies bound to that test's own fields.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("user_center");
        ((Map<?, ?>) modules.get(null)).remove("im");
    }

    /**
     * The IM token, the HTTP login and the socket session take the connection from logging in
     * (1) to online (2); messages then flow both ways through the IM stand-in.
     */
    @Test
    public void goesOnlineThroughTheHttpLoginAndTheSocketSession() throws Exception {
        // Every status posted on the login-status topic is recorded; the expected trace is exactly
        // 1 then 2, with nothing before, between or after.
        List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
        Callback<Integer> listener = (event, state) -> states.add(state);
        EventBus.getInstance().subscribe("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", listener);
        try {
            manager.start();
            await(() -> manager.isEnabled());
        } finally {
            // Unsubscribed in finally so a timed-out await still leaves the bus without this
            // listener.
            EventBus.getInstance().unsubscribe("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", listener);
        }
        assertEquals(Arrays.asList(1, 2), states);
        assertEquals(2, manager.getStatus());
        // A positive account id shows that the HTTP login's result reached NetworkClient.
        assertTrue(NetworkClient.getAccountId() > 0);
        // The HTTP login's account: its openid is the user's bid, its IM uid the one the app switched to.
        assertEquals("alice", manager.getToken());
        // Asking the API server again for the uid the app switched to returns that account's
        // record, whose fields are then checked.
        JsonObject login = api.imLogin(currentUsers.get(0));
        assertNotNull(login);
        assertEquals("alice", login.get("sdk_openid").getAsString());
        assertEquals("newaipai", login.get("sdk_union").getAsString());

        // A chat message sent through the SDK reaches the IM stand-in, which gives it version 1.
        TextMessage hello = text("alice", "bob", "hi bob");
        // Each callback appends its result code and version; await waits until the first one
        // arrives.
        List<int[]> sent = new ArrayList<>();
        CocoSdk.getStore().saveMessage(hello, true, new RpcCallback<Integer>(null) {
            @Override
            public void onResult(int res, String msg, Integer version) {
                sent.add(new int[]{res, version});
            }
        });
        await(() -> !sent.isEmpty());
        assertEquals(0, sent.get(0)[0]);
        assertEquals(1, sent.get(0)[1]);
        // Status value 2 is expected on the sent message once the server's result has come back.
        assertEquals(2, hello.getStatus().getValue());
        // bob's answer, pushed by the stand-in, reaches the app's handlers.
        im.deliver("bob", chat(text("bob", "alice", "hi alice")));
        CocoMessage answer = poll();
        assertNotNull(answer);
        assertEquals("hi alice", answer.getMessageData());
        // The reply is expected at version 2, one past the version 1 the sent message received.
        assertEquals(2, answer.getMessageVersion());
    }

    /**
     * A message pushed while the IM state is not 2 is held, not confirmed; setStatus(2)
     * confirms it on the IM stand-in, so nothing is left unread there.
     */
    @Test
    public void messagesHeldWhileNotConnectedAreConfirmedOnConnect() throws Exception {
        manager.start();
        await(() -> manager.isEnabled());
        // Forcing state 1 while the socket stays up makes the manager hold pushed messages instead
        // of confirming them.
        manager.setStatus(1);

        im.deliver("bob", chat(text("bob", "alice", "held")));
        // The held message shows up in the private pendingMessages map, the IM server still counts
        // one unread, and the dispatcher has seen nothing.
        await(() -> pending().size() == 1);
        assertEquals(1, unread());
        assertNull(poll());

        // setStatus(2) empties the map at once, but the server's unread count only drops once the
        // confirmation reaches it, hence the await.
        manager.setStatus(2);
        assertTrue(pending().isEmpty());
        await(() -> unread() == 0);
    }

    /** Error path: the token service refusing the user (40001) posts the kick-out. */
    @Test
    public void refusedTokenPostsKickOutAndLeavesOffline() throws Exception {
        // With an empty access token the API server refuses the IM token, so requestOpenId's
        // Flowable fails with imToken's ApiException.
        accessToken = "";
        AccountEvents subscriber = new AccountEvents();
        AtomicReference<AccountStatusEvent> event = subscriber.event;
        // AccountStatusEvent travels on the annotation-based bus, not on the pool EventBus used
        // for connection states, so this subscriber is registered through EventBusUtils.
        EventBusUtils.register(subscriber);
        try {
            // observeOnline is given up to 10 seconds and must end with exactly one error.
            List<Throwable> errors = manager.observeOnline().test().awaitDone(10, TimeUnit.SECONDS).errors();
            assertEquals(1, errors.size());
        } finally {
            EventBusUtils.unregister(subscriber);
        }
        assertSame(AccountStatusEvent.ACCOUNT_KICK_OUT, event.get());
        assertEquals("token invalid", event.get().getObj());
        assertEquals(CocoConnectManager.ConnectConstant.STATE_UNCONNECTED, manager.getCount());
        assertFalse(manager.isEnabled());
        // An empty list shows that the refusal stops the flow before the IM module is told to
        // switch user.
        assertTrue(currentUsers.isEmpty());
    }

    public static class AccountEvents {
        final AtomicReference<AccountStatusEvent> event = new AtomicReference<>();

        @Subscribe
        public void on(AccountStatusEvent e) {
            event.set(e);
        }
    }

    /** The user centre's IM token (itk of get_im_token); a refusal is its ApiException. */
    String imToken() throws Exception {
        // POSTs with the access token in a request header. A code of 0 in the JSON response means
        // success and itk holds the token; any other code becomes ApiException(code, msg).
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/api/account_system/get_im_token").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("accessToken", accessToken);
        // try-with-resources closes the stream even when the ApiException is thrown.
        try (InputStream in = c.getInputStream()) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            int code = body.get("code").getAsInt();
            if (code != 0) {
                throw new ApiException(code, body.get("msg").getAsString());
            }
            return body.get("itk").getAsString();
        }
    }

    /**
     * Reads the manager's private pendingMessages by reflection. The live map is returned, so
     * later reads see the manager's changes.
     */
    Map<?, ?> pending() throws Exception {
        Field field = CocoConnectManager.class.getDeclaredField("pendingMessages");
        field.setAccessible(true);
        return (Map<?, ?>) field.get(manager);
    }

    /** Unread messages the IM stand-in counts for alice (message.unread_msg). */
    int unread() throws Exception {
        // loadRecentSessions answers through its callback on the main looper, so the list is
        // filled inside await; the size of the first answer is taken as the unread count.
        List<List<MessageUnreadHolder.MessageUnread>> result = new ArrayList<>();
        CocoSdk.getStore().loadRecentSessions(CocoMessage.Category.USER,
                new RpcCallback<ArrayList<MessageUnreadHolder.MessageUnread>>(null) {
                    @Override
                    public void onResult(int res, String msg, ArrayList<MessageUnreadHolder.MessageUnread> list) {
                        result.add(list);
                    }
                });
        await(() -> !result.isEmpty());
        return result.get(0).size();
    }

    CocoMessage poll() throws Exception {
        // Up to 100 rounds of running the main looper and then waiting 10 ms, about one second in
        // all. A null result means nothing arrived, which the held-message test relies on.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            CocoMessage message = received.poll(10, TimeUnit.MILLISECONDS);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    static TextMessage text(String from, String to, String data) {
        TextMessage message = new TextMessage();
        message.setCategory(CocoMessage.Category.USER);
        message.setTyped(CocoMessage.Typed.CHAT);
        message.setSenderId(from);
        message.setReceiverId(to);
        // The id is taken from the SDK's message factory once category, type, sender and receiver
        // are already set.
        message.setMessageId(CocoSdk.getMessageFactory().generateMessageId(message));
        message.setMessageData(data);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }

    /** The message as the app's SDK sends it in message.chat. */
    static Map<String, Object> chat(TextMessage message) throws Exception {
        Map<String, Object> content = new HashMap<>();
        content.put("data", message.getMessageData());
        content.put("type", "txt");
        // extra carries the message's own JSON with v set to 1, alongside the plain data and type
        // fields.
        content.put("extra", message.toJson().put("v", 1).toString());
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("category", "user");
        map.put("msgtype", "chat");
        map.put("recverid", message.getReceiverId());
        map.put("save", 1);
        return map;
    }

    /** Runs the main looper, where results are delivered, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // 1500 rounds of 10 ms give roughly 15 seconds before the AssertionError. The looper is
        // idled before each check so queued callbacks run first.
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static void register(String name, RouteModule module) {
        // A module already registered under the name is kept, which is why tearDown must remove
        // the previous ones.
        if (Router.getInstance().getModule(name) == null) {
            Router.getInstance().register(name, module);
        }
    }

    /**
     * Writes a static field by reflection, private ones included. The null target only works for
     * static fields.
     */
    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** An interface whose methods answer by name; other methods answer null. */
    static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answers) {
        // hashCode, equals and toString are answered from the proxy itself, because a null from
        // the answers would fail for the primitive results of hashCode and equals.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return type.getSimpleName();
                default:
                    return answers.apply(method.getName(), args);
            }
        }));
    }
}
