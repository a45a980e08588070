/*
 * Runs a two-user chat end to end against an in-process ImServer on loopback, with alice on the
 * app's own stack and bob on a raw socket client. setUp records the logins the server will accept
 * and starts the server. It also initializes CocoSdk with the static Logic, pins that Logic into
 * NetworkClient, and registers a dispatcher whose messages land in received. Alice's login answer
 * comes back through Logic.setLogLevel. Bob is a Peer that does the key exchange and login itself
 * and splits incoming frames into pushes and replies. Asynchronous results are awaited by idling
 * Robolectric's main looper, and tearDown unregisters the dispatcher, disconnects both clients and
 * stops the server.
 */
package im.coco.sdk.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import app.cache.ConnectionListener;
import app.cache.SocketConnection;

import com.google.gson.JsonObject;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.codec.ByteCipher;
import com.valnetec.net.codec.MessageBuilder;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.server.ConnectEntity;
import com.valnetec.net.server.ServerConnection;
import com.valnetec.net.server.ServerConnector;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.SdkConfig;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageDispatcher;
import im.coco.sdk.message.MessageTypeRegistry;
import im.coco.sdk.message.MessageUnreadHolder;
import im.coco.sdk.message.TextMessage;

import net.quavotia.PackCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.im.ImServer;

/**
 * Chat between two logged-in users through the IM server stand-in (server.im.ImServer): the app's
 * own stack (NetworkClient, the LD link, MessageManager) for "alice", and a second client for "bob"
 * on the classes below the app's per-process singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOverImServerTest {

    /**
     * The login time used on both sides: stored as login_ts in each issued login and sent again by
     * alice's onConnect and bob's Peer.login, so the two agree.
     */
    static final long TS = 1700000000L;
    /**
     * Static, so the object NetworkClient keeps from its first init is the same for every test;
     * its fields therefore carry over between tests, which is why setUp and
     * loginNotIssuedIsRefused reset them.
     */
    static final Logic alice = new Logic("newaipai#alice");

    /** The IM logins the HTTP login (privetix_login) issued, by ld_uid. */
    final Map<String, JsonObject> issued = new HashMap<>();
    ImServer server;
    /**
     * Null until the first test creates it; tearDown checks for that.
     */
    Peer bob;
    /**
     * Filled by handler.onMessage with every message the store dispatches; the first test polls it
     * for bob's answer.
     */
    final BlockingQueue<CocoMessage> received = new LinkedBlockingQueue<>();
    /**
     * Registered with the store in setUp and removed in tearDown, so dispatches made during a
     * later test don't land in this instance's queue.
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
        // Keyed by ld_uid: the onConnect with 10001 and the Peer.login with 10002 present the same
        // unique and sign as these entries, while a different sign, as in loginNotIssuedIsRefused,
        // is refused.
        issued.put("10001", login("aliceapp", "sign-a", "alice"));
        issued.put("10002", login("bobapp", "sign-b", "bob"));
        // The server looks logins up through issued::get, so an unknown uid gives null; the tests
        // read the port back with server.port() rather than fixing one.
        server = new ImServer(issued::get).start("127.0.0.1", 0);
        CocoSdk.initialize(new SdkConfig(RuntimeEnvironment.getApplication(), false, alice, new MessageTypeRegistry() {
            @Override
            protected SparseArray<Class<? extends CocoMessage>> getCustomMessageTypes() {
                return null;
            }
        }));
        // NetworkClient keeps the logic of its first init, which another test may have made.
        Field field = NetworkClient.class.getDeclaredField("logic");
        field.setAccessible(true);
        // The field is static, hence the null target; without this alice would not get the
        // setLogLevel call, and the awaits on her fields would time out.
        field.set(null, alice);
        // Reset because alice is shared across tests: a refused login leaves loginState at 6 from
        // setLogLevel(-1).
        alice.loginState = 1;
        alice.status = 1;
        CocoSdk.getStore().register(handler);
    }

    @After
    public void tearDown() throws Exception {
        CocoSdk.getStore().unregister(handler);
        // Closes alice's LD link; the server is stopped only after both clients are torn down.
        ServerConnector.getInstance().connect(null, false).disconnectLd();
        // bob is null in loginNotIssuedIsRefused and when the first test fails before creating
        // him.
        if (bob != null) {
            bob.link.setTimeout(0);
        }
        server.stop();
    }

    /**
     * Login, send, receive, history: alice goes online, sends bob a message that
     * bob's client gets pushed, gets bob's answer pushed, and reads both back from history.
     */
    @Test
    public void chatReachesTheOtherUserAndComesBackFromHistory() throws Exception {
        // The key exchange and the login the HTTP login issued give alice an eid.
        NetworkClient.getCallback().onConnect("127.0.0.1", server.port(), "10001", "aliceapp", TS, "sign-a");
        // loginState becomes 2 only through Logic.setLogLevel with a value other than -1, so this
        // waits for an accepted login answer.
        await(() -> alice.loginState == 2);
        assertTrue(alice.eid > 0);
        assertEquals(alice.eid, NetworkClient.getAccountId());
        bob = new Peer("newaipai#bob");
        // Peer.login returns the eid from bob's login reply, or -1 if it was refused, so a value
        // above 0 means he was accepted.
        assertTrue(bob.login(server.port(), "10002", "bobapp", TS, "sign-b") > 0);
        assertFalse(bob.eid == alice.eid);
        // getStatus reports 2 from here on; until now it stayed at setUp's 1.
        alice.status = 2;

        // Sent through message.chat, the message gets the conversation's first version.
        TextMessage hello = text("alice", "bob", "hi bob");
        final List<int[]> sent = new ArrayList<>();
        // The callback runs only when await idles the main looper; res 0 with version 1 is
        // expected below.
        CocoSdk.getStore().saveMessage(hello, true, new RpcCallback<Integer>(null) {
            @Override
            public void onResult(int res, String msg, Integer version) {
                sent.add(new int[]{res, version});
            }
        });
        await(() -> !sent.isEmpty());
        assertEquals(0, sent.get(0)[0]);
        assertEquals(1, sent.get(0)[1]);
        assertEquals(2, hello.getStatus().getValue());
        assertEquals(1, hello.getMessageVersion());
        // ... and reaches bob as message.notify_msg.
        CocoMessage atBob = new DefaultMessagePacker().parse(bob.push("message.notify_msg"));
        assertEquals("hi bob", atBob.getMessageData());
        assertEquals("alice", atBob.getSenderId());
        assertEquals("bob", atBob.getReceiverId());
        assertEquals(1, atBob.getMessageVersion());

        // Bob's answer reaches alice's store as an incoming message of the talk with bob.
        Map hr = bob.call("message.chat", new DefaultMessagePacker().toPayloadMap(text("bob", "alice", "hi alice"), true));
        assertEquals(0, hr.get("result"));
        assertEquals(2, hr.get("version"));
        // Waits up to 10 seconds for handler.onMessage to queue the message; null here means it
        // never reached alice's store.
        CocoMessage atAlice = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(atAlice);
        assertEquals("hi alice", atAlice.getMessageData());
        assertEquals("bob", atAlice.getConversationId());
        assertTrue(atAlice.isIoInput());
        assertEquals(2, atAlice.getMessageVersion());
        // alice confirmed it: nothing is left unread.
        final List<List<MessageUnreadHolder.MessageUnread>> unread = new ArrayList<>();
        CocoSdk.getStore().loadRecentSessions(CocoMessage.Category.USER,
                new RpcCallback<ArrayList<MessageUnreadHolder.MessageUnread>>(null) {
                    @Override
                    public void onResult(int res, String msg, ArrayList<MessageUnreadHolder.MessageUnread> result) {
                        unread.add(result);
                    }
                });
        await(() -> !unread.isEmpty());
        assertEquals(0, unread.get(0).size());

        // The history of the talk holds both, oldest first, alice's own as outgoing.
        final List<List<CocoMessage>> history = new ArrayList<>();
        // Loads alice's talk with bob; the order and flags asserted below are what the store
        // returns for it.
        CocoSdk.getStore().loadHistory("alice", CocoMessage.Category.USER, CocoMessage.Typed.CHAT, "bob", 0, 20,
                new RpcCallback<ArrayList<CocoMessage>>(null) {
                    @Override
                    public void onResult(int res, String msg, ArrayList<CocoMessage> messages) {
                        history.add(messages);
                    }
                });
        await(() -> !history.isEmpty());
        List<CocoMessage> messages = history.get(0);
        assertEquals(2, messages.size());
        assertEquals("hi bob", messages.get(0).getMessageData());
        assertFalse(messages.get(0).isIoInput());
        assertEquals("hi alice", messages.get(1).getMessageData());
        assertTrue(messages.get(1).isIoInput());
        assertEquals(2, messages.get(1).getMessageVersion());
        assertEquals("bob", messages.get(1).getConversationId());
        assertEquals(3, messages.get(1).getStatus().getValue());
    }

    /** Error path: a login the HTTP login did not issue is refused and reported as -1. */
    @Test
    public void loginNotIssuedIsRefused() throws Exception {
        // eid may still hold -1 from an earlier run of this test, since alice is static; zeroing
        // it makes the await wait for this login's answer.
        alice.eid = 0;
        // Same uid, unique and ts as the issued login for 10001, but a sign other than sign-a.
        NetworkClient.getCallback().onConnect("127.0.0.1", server.port(), "10001", "aliceapp", TS, "forged");
        await(() -> alice.eid == -1);
        assertEquals(-1, NetworkClient.getAccountId());
        // 6 is what setLogLevel(-1) sets, so the refusal arrived by the same path as an accepted
        // login.
        assertEquals(6, alice.loginState);
    }

    /**
     * Builds a login entry the server checks: unique, login_ts and login_sign are what the client
     * later presents, and sdk_openid equals the ids the messages use as sender and receiver.
     */
    static JsonObject login(String unique, String sign, String openid) {
        JsonObject info = new JsonObject();
        info.addProperty("unique", unique);
        info.addProperty("login_ts", TS);
        info.addProperty("login_sign", sign);
        info.addProperty("sdk_openid", openid);
        return info;
    }

    static TextMessage text(String from, String to, String data) {
        TextMessage message = new TextMessage();
        message.setCategory(CocoMessage.Category.USER);
        message.setTyped(CocoMessage.Typed.CHAT);
        message.setSenderId(from);
        message.setReceiverId(to);
        // The id is generated after category, type, sender and receiver are set, since
        // generateMessageId is handed the whole message.
        message.setMessageId(CocoSdk.getMessageFactory().generateMessageId(message));
        message.setMessageData(data);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }

    /** Runs the main looper, where results are delivered, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of idling plus a 10 ms sleep, so a condition that never holds fails
        // with timed out after ten seconds or more.
        for (int i = 0; i < 1000; i++) {
            // Callbacks posted to the main looper run only when it is idled from the test thread,
            // so waiting without this would never see them.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The app's connection logic as CocoConnectManager plays it (that module is a later layer). */
    static class Logic implements ServerConnection {
        final String state;
        /**
         * volatile because await reads these on the test thread while the connection code writes
         * them.
         */
        volatile int loginState = 1;
        volatile int status = 1;
        volatile int eid;

        Logic(String state) {
            this.state = state;
        }

        /**
         * The login answer arrives here as the eid, or -1 for a refusal, which also picks
         * loginState 2 or 6: setLogLevel(-1) leaves eid -1 and loginState 6.
         */
        @Override
        public void setLogLevel(int level) {
            eid = level;
            loginState = level != -1 ? 2 : 6;
        }

        @Override
        public void reset() {
            // Gives the same state 6 a refused login gives, and drops status back to setUp's 1.
            loginState = 6;
            status = 1;
        }

        @Override
        public Object getState() {
            return state;
        }

        @Override
        public Object getData() {
            return state;
        }

        /**
         * getCount and getStatus hand loginState and status to the connection code.
         */
        @Override
        public int getCount() {
            return loginState;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public void setMode(int mode) {
        }

        @Override
        public void setCallback(Object value) {
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }
    }

    /**
     * A second user: the app's LoginManager and AscManager are one per process, so this one does
     * their key exchange and login itself on the classes below them (SocketConnection,
     * MessageBuilder, ByteCipher, PackCodec).
     */
    public static class Peer implements ConnectionListener {
        /**
         * The link is created with this Peer as its listener, so onConnected and onReceive are
         * called on it.
         */
        public final SocketConnection link = new SocketConnection(this);
        final MessageBuilder codec = new MessageBuilder(true);
        /**
         * Incoming maps without a cb go to pushes and those with one go to replies; see onReceive.
         */
        final BlockingQueue<Map> pushes = new LinkedBlockingQueue<>();
        final BlockingQueue<Map> replies = new LinkedBlockingQueue<>();
        final String state;
        /**
         * Filled by login() before connecting, then sent by onReceive once the key exchange answer
         * arrives.
         */
        Map login;
        /**
         * The random key from onConnected, written to the link when the server answers the key
         * exchange.
         */
        byte[] key;
        /**
         * 0 until the login reply, then the entity's eid or -1; volatile because await reads it
         * from the test thread.
         */
        volatile int eid;
        /**
         * Counter for the cb field of call(): the first call sends cb 1, and a cb in the answer is
         * what tells a reply from a push.
         */
        int cb;

        public Peer(String state) {
            this.state = state;
        }

        /**
         * The login map is built first because onReceive sends it during the handshake; then the
         * method connects and waits until eid is set, and a refusal returns -1, never 0.
         */
        public int login(int port, String uid, String unique, long ts, String sign) throws Exception {
            login = new HashMap();
            login.put("unique", unique);
            login.put("ts", ts);
            login.put("uid", uid);
            login.put("sign", sign);
            login.put("info", new HashMap());
            link.connect("127.0.0.1", port, 5000, "peer");
            await(() -> eid != 0);
            return eid;
        }

        public Map call(String fn, Map arg) throws Exception {
            Map map = new HashMap();
            map.put("fn", fn);
            map.put("cb", ++cb);
            map.put("arg", arg);
            link.sendBytes(codec.buildMessageWithOptions((short) 4, (short) 0, eid, state, 0, 0, map));
            // Replies are taken in arrival order, not matched by cb, so only one call may be
            // outstanding at a time; no reply within 10 seconds fails with fn as the message.
            Map reply = replies.poll(10, TimeUnit.SECONDS);
            assertNotNull(fn, reply);
            return (Map) reply.get("hr");
        }

        public Map push(String fn) throws Exception {
            // Pushes of other functions are taken off the queue and dropped; each poll may wait up
            // to 10 seconds before the assertion fails.
            while (true) {
                Map push = pushes.poll(10, TimeUnit.SECONDS);
                assertNotNull(fn, push);
                if (fn.equals(push.get("fn"))) {
                    return (Map) push.get("arg");
                }
            }
        }

        @Override
        public void onConnected() {
            // connected: the key exchange
            key = ByteCipher.randomLowercase(16);
            Map map = new HashMap();
            map.put("type", 1);
            map.put("key", new String(ByteCipher.encrypt(key)));
            link.sendBytes(codec.buildSimpleRequest((short) 0, (short) 0, map));
        }

        @Override
        public void onReceive(byte[] data) {
            try {
                // Each frame is decoded, decompressed and unpacked into a map before it is routed
                // by app id and command.
                ConnectEntity entity = codec.fromBytes(data);
                ConnectEntity.decompress(entity);
                Map map = (Map) PackCodec.unpack(entity.getData());
                // App 0, command 0 answers the key exchange: the own key is written to the link
                // and the server's key is decrypted and handed over, and only then is the login
                // sent as command 1.
                if (entity.getAppId() == 0 && entity.getCmd() == 0) {
                    link.write(key);
                    link.sendData(ByteCipher.decrypt((byte[]) map.get("key")));
                    link.sendBytes(codec.buildSimpleRequest((short) 0, (short) 1, login));
                } else if (entity.getAppId() == 0 && entity.getCmd() == 1) {
                    // Only a result of exactly Integer 0 accepts the login; any other value or
                    // none gives -1, which also ends login()'s wait.
                    eid = Integer.valueOf(0).equals(map.get("result")) ? entity.getEid() : -1;
                } else if (map.get("cb") == null) {
                    pushes.add(map);
                } else {
                    replies.add(map);
                }
            } catch (Exception e) {
                // Wrapped unchecked because onReceive cannot throw checked exceptions; it surfaces
                // on whatever thread delivered the frame.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onError(int code, String detail) {
        }

        @Override
        public void onIdle() {
        }
    }
}
