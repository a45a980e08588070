/*
 * Runs the messaging SDK under Robolectric against a fake connection logic and a loopback server.
 * It covers initialisation, the per-user database store, sending with and without a connection,
 * and loading history. setUp initialises the SDK with a config that registers custom type 1001. It
 * installs the fake connection into NetworkClient by reflection and resets the user and the IM
 * state. Online tests call login, which starts the shared LdServer on first use and drives
 * NetworkClient's connect callback until the fake reports login state 2. Callbacks run on the main
 * looper, so the waits idle that looper while polling.
 */
package im.coco.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.codec.ByteCipher;
import com.valnetec.net.codec.MessageBuilder;
import com.valnetec.net.server.ConnectEntity;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.server.ServerConnection;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.CocoMessageResolver;
import im.coco.sdk.message.MessageDispatcher;
import im.coco.sdk.message.MessageTypeRegistry;
import im.coco.sdk.message.TextMessage;
import im.coco.sdk.talk.TalkDaoImpl;
import im.coco.sdk.talk.TalkInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import net.quavotia.PackCodec;
import util.bytes.ByteUtils;

/**
 * The messaging SDK as the app starts it and its per-user local store, plus sending
 * while offline.
 */
@RunWith(RobolectricTestRunner.class)
public class CocoSdkTest {

    /** A message type of the app's own. */
    public static class HintMessage extends CocoMessage {
    }

    /**
     * Static and shared by every test; setUp reinstalls it and resets its fields, because
     * NetworkClient keeps the logic it was given and the login state carries over between tests.
     */
    static final FakeConnection connection = new FakeConnection();
    /**
     * Kept static so every initialize call receives the same config, and its talkService and
     * messageFactory can be checked to stay null.
     */
    static SdkConfig config;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Built only on the first test; later tests reuse it, so the registered custom types stay
        // the same.
        if (config == null) {
            config = new SdkConfig(context, false, connection, new MessageTypeRegistry() {
                @Override
                protected SparseArray<Class<? extends CocoMessage>> getCustomMessageTypes() {
                    SparseArray<Class<? extends CocoMessage>> types = new SparseArray<>();
                    // Type 1001 maps to HintMessage, which CocoMessage.create(1001) must then
                    // return.
                    types.put(1001, HintMessage.class);
                    return types;
                }
            });
        }
        // Called before every test; only the first call takes effect, as the first test shows.
        CocoSdk.initialize(config);
        connection.use();
        connection.user = "u42";
        // Status 1 is the state in which a send fails at once; online tests set 2.
        connection.status = 1;
        // Undoes a user switch left over from an earlier test, such as the switch to u43.
        CocoSdk.getClient().setCurrentUser(null);
    }

    @Test
    public void initializeRegistersTypesAndFillsDefaults() throws Exception {
        assertTrue(CocoSdk.getTalkService() instanceof TalkDaoImpl);
        assertTrue(CocoSdk.getMessageFactory() instanceof CocoMessageResolver);
        // The caller's config is left as it was.
        assertNull(config.talkService);
        assertNull(config.messageFactory);
        assertTrue(CocoMessage.create(1001) instanceof HintMessage);
        // The built-in text type keeps number 0 next to the custom registration.
        assertEquals(0, new TextMessage().getMessageType());
        assertNotNull(NetworkClient.getContext());

        // Later calls change nothing.
        SdkConfig other = new SdkConfig(RuntimeEnvironment.getApplication(), true, connection, config.messageOptions);
        other.talkService = new TalkDaoImpl();
        CocoSdk.initialize(other);
        // The service from the first initialize is still in place, so the second config was
        // ignored.
        assertFalse(CocoSdk.getTalkService() == other.talkService);
    }

    @Test
    public void storesMessagesTalksAndDraftsPerUser() {
        Context context = RuntimeEnvironment.getApplication();
        TextMessage message = text("peer7", "hello");
        // Marked as incoming from peer7, so the talk counts it as unread.
        message.setIoInput(true);
        message.setSenderId("peer7");

        // insertMessage returns the new row id, which insertTalk links to the talk.
        long rowId = CocoSdk.getMessageFactory().insertMessage(message);
        assertTrue(rowId > 0);
        assertTrue(CocoSdk.getTalkService().insertTalk(message, rowId));
        // The database file is named after the current user id plus a fixed suffix.
        assertTrue(context.getDatabasePath("u42_coco_im.dat").exists());

        TalkInfo talk = CocoSdk.getTalkService().findTalk("peer7");
        assertEquals("hello", talk.getBriefly());
        assertEquals(1, talk.getUnread());
        // A second incoming message counts up the unread number.
        TextMessage second = text("peer7", "again");
        second.setIoInput(true);
        second.setSenderId("peer7");
        // One second later, so it becomes the talk's newest message.
        second.setTimestamp(message.getTimestamp() + 1000);
        assertTrue(CocoSdk.getTalkService().updateTalk(second, CocoSdk.getMessageFactory().insertMessage(second)));
        assertEquals(2, CocoSdk.getTalkService().findTalk("peer7").getUnread());

        // The talk's newest message comes back from its table.
        int talkId = CocoSdk.getTalkService().resolveTarget("peer7", CocoSdk.getTalkService().typeOf(message)).unreadCount;
        CocoMessage latest = CocoSdk.getMessageFactory().findLatestMessage(CocoSdk.getTalkService().typeOf(message), talkId);
        assertEquals("again", latest.getMessageData());

        // Drafts are kept per talk; deleting one talk's drafts leaves the others.
        TalkDaoImpl talks = (TalkDaoImpl) CocoSdk.getTalkService();
        talks.saveDraft(talkId, "draft 1");
        talks.saveDraft(talkId, "draft 2");
        talks.saveDraft(talkId + 1, "other");
        // Drafts come back newest first, up to the limit of five.
        assertEquals(Arrays.asList("draft 2", "draft 1"), talks.loadDrafts(talkId, 5));
        // deleteDrafts returns the number of rows it removed, here the two of this talk only.
        assertEquals(2, talks.deleteDrafts(talkId));
        assertEquals(Arrays.asList("other"), talks.loadDrafts(talkId + 1, 5));

        // Another user has a store of their own.
        CocoSdk.getClient().setCurrentUser("u43");
        assertNull(CocoSdk.getTalkService().findTalk("peer7"));
        assertTrue(context.getDatabasePath("u43_coco_im.dat").exists());
    }

    @Test
    public void sendingOfflineFailsWithMinusOne() throws Exception {
        final CocoMessage message = text("peer9", "offline");
        // Slots hold the number of onBegin calls, the dispatcher's type, and the callback's result
        // and version; the latch waits for both the dispatcher and the callback.
        final int[] got = new int[4];
        final CountDownLatch done = new CountDownLatch(2);
        MessageDispatcher handler = new MessageDispatcher() {
            @Override
            protected void onMessage(CocoMessage message) {
            }

            @Override
            protected void onBegin(CocoMessage message, int result) {
                got[0]++;
            }

            @Override
            protected void process(int type, String value, CocoMessage message, int result) {
                got[1] = type;
                done.countDown();
            }
        };
        CocoSdk.getStore().register(handler);
        try {
            // saveMessage returns a positive sequence number at once; with status 1, both the
            // dispatcher and the callback later report -1.
            int seq = CocoSdk.getStore().saveMessage(message, true, new RpcCallback<Integer>(null) {
                @Override
                public void onResult(int res, String msg, Integer version) {
                    got[2] = res;
                    got[3] = version;
                    done.countDown();
                }
            });
            assertTrue(seq > 0);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } finally {
            CocoSdk.getStore().unregister(handler);
        }
        assertEquals(1, got[0]); // pending shown once
        assertEquals(-1, got[1]);
        assertEquals(-1, got[2]);
        assertEquals(-1, got[3]);
        // 4 is the status value the message holds after the failed send.
        assertEquals(4, message.getStatus().getValue());
    }

    @Test
    public void sendingOnlineGoesOutAsMessageChat() throws Exception {
        LdServer server = login();
        // After login, IM status 2 lets the message go out over the connection.
        connection.status = 2;
        final TextMessage message = text("peer5", "hi there");
        // -9 marks a slot not yet filled, which waitFor polls on.
        final int[] got = new int[]{-9, -9, -9};
        MessageDispatcher handler = new MessageDispatcher() {
            @Override
            protected void onMessage(CocoMessage message) {
            }

            @Override
            protected void process(int type, String value, CocoMessage message, int result) {
                got[2] = type;
            }
        };
        CocoSdk.getStore().register(handler);
        try {
            CocoSdk.getStore().saveMessage(message, true, new RpcCallback<Integer>(null) {
                @Override
                public void onResult(int res, String msg, Integer version) {
                    got[0] = res;
                    got[1] = version;
                }
            });
            // Waits until both the callback result and the dispatcher type are set.
            waitFor(got, 2);
        } finally {
            CocoSdk.getStore().unregister(handler);
        }
        assertEquals(Arrays.toString(got), 0, got[0]);
        // Version 15 and object version 3 come from the server's canned answer to message.chat.
        assertEquals(15, got[1]);
        assertEquals(0, got[2]);
        assertEquals(2, message.getStatus().getValue());
        assertEquals(15, message.getMessageVersion());
        assertEquals(3, message.getObjVersion());

        // The arguments the server recorded for the chat RPC show how the message was encoded.
        Map chat = server.arg("message.chat");
        assertEquals("user", chat.get("category"));
        assertEquals("chat", chat.get("msgtype"));
        assertEquals("peer5", chat.get("recverid"));
        assertEquals(1, chat.get("save"));
        Map content = (Map) chat.get("content");
        assertEquals("hi there", content.get("data"));
        assertEquals("txt", content.get("type"));
        // The sent version is confirmed.
        assertEquals(15, server.waitArg("message.confirm").get("version"));
    }

    @Test
    public void historyComesBackAsReadMessages() throws Exception {
        LdServer server = login();
        final List<List<CocoMessage>> got = new ArrayList<>();
        // Last version 30 and 20 lines with peer5; the server records these as last_version, lines
        // and obj.
        CocoSdk.getStore().loadHistory("u42", CocoMessage.Category.USER, CocoMessage.Typed.CHAT, "peer5", 30, 20,
                new RpcCallback<ArrayList<CocoMessage>>(null) {
                    @Override
                    public void onResult(int res, String msg, ArrayList<CocoMessage> messages) {
                        got.add(messages);
                    }
                });
        waitFor(got);
        Map request = server.arg("message.msg_history");
        assertEquals("peer5", request.get("obj"));
        assertEquals(30, request.get("last_version"));
        assertEquals(20, request.get("lines"));

        // Both rows come back in server order: the row from peer5 is incoming, and the row from
        // u42 is outgoing, with version 12, the peer as conversation id and status value 3.
        List<CocoMessage> messages = got.get(0);
        assertEquals(2, messages.size());
        assertEquals("old one", messages.get(0).getMessageData());
        assertTrue(messages.get(0).isIoInput());
        assertFalse(messages.get(1).isIoInput());
        assertEquals(12, messages.get(1).getMessageVersion());
        assertEquals("peer5", messages.get(1).getConversationId());
        assertEquals(3, messages.get(1).getStatus().getValue());
    }

    /**
     * Builds an outgoing user chat from u42 whose id comes from the message factory, so initialize
     * must already have run.
     */
    static TextMessage text(String to, String data) {
        TextMessage message = new TextMessage();
        message.setCategory(CocoMessage.Category.USER);
        message.setTyped(CocoMessage.Typed.CHAT);
        message.setSenderId("u42");
        message.setReceiverId(to);
        message.setMessageId(CocoSdk.getMessageFactory().generateMessageId(message));
        message.setMessageData(data);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }

    static LdServer server;

    /**
     * Logs in to the loopback server the way the app's connection logic does after its HTTP login.
     */
    static LdServer login() throws Exception {
        // One server serves the whole run; the static field keeps it and its port across tests.
        if (server == null) {
            server = new LdServer();
        }
        // Skips the login when an earlier test already logged in, because loginState stays 2 on
        // the shared fake.
        if (connection.loginState != 2) {
            // Hands the loopback address and the server's port to the connect callback; the client
            // then does the key exchange and the login against LdServer, which answers with eid 7.
            NetworkClient.getCallback().onConnect("127.0.0.1", server.port, "u42", "u42app", 1000L, "sign");
            long end = System.currentTimeMillis() + 20000;
            // Polls for up to 20 seconds; the fake moves to state 2 when setLogLevel is called
            // with the positive eid.
            while (connection.loginState != 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(2, connection.loginState);
            assertEquals(7, connection.eid);
        }
        return server;
    }

    /** Runs the main looper, where results are delivered, until the list has an entry. */
    static void waitFor(List<?> list) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (list.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // After the 20-second limit, an empty list fails here.
        assertFalse(list.isEmpty());
    }

    /**
     * Unlike the list version, this one does not assert; on timeout, the caller's asserts on the
     * slots fail, and the first of them prints the whole array.
     */
    static void waitFor(int[] values, int index) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while ((values[0] == -9 || values[index] == -9) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * The LD server end on 127.0.0.1, made of the app's own codec: length-prefixed frames, the key
     * exchange, the login (eid 7) and RPC replies.
     */
    static class LdServer {
        /**
         * Port 0 picks a free port; the socket listens on loopback only, with a backlog of 5.
         */
        final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        final int port = socket.getLocalPort();
        final MessageBuilder codec = new MessageBuilder(true);
        /**
         * Last argument map recorded per RPC function name; connection threads write it and the
         * test reads it, hence the concurrent map.
         */
        final Map<String, Map> args = new ConcurrentHashMap<>();

        LdServer() throws IOException {
            // The accept loop runs on a daemon thread so it does not keep the JVM alive, and each
            // accepted client gets its own daemon thread.
            start(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            final Socket client = socket.accept();
                            start(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        serve(client);
                                    } catch (Exception e) {
                                        // the client went away
                                    }
                                }
                            });
                        }
                    } catch (IOException e) {
                        // closed
                    }
                }
            });
        }

        static void start(Runnable runnable) {
            Thread thread = new Thread(runnable, "LdServer");
            thread.setDaemon(true);
            thread.start();
        }

        /**
         * Each frame is an unsigned 16-bit length followed by that many bytes. Incoming frames are
         * xored with the client's key, and replies with the server's own key; both keys are null
         * until the key exchange.
         */
        void serve(Socket client) throws Exception {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            byte[] clientKey = null;
            byte[] ownKey = null;
            while (true) {
                byte[] frame = new byte[in.readUnsignedShort()];
                in.readFully(frame);
                ConnectEntity request = codec.fromBytes(xor(frame, clientKey));
                Map map = (Map) PackCodec.unpack(request.getData());
                Map reply = new HashMap();
                int eid = 0;
                // App 0, command 0 is the key exchange: the client's key is read from the request,
                // and a fresh 16-character key goes back in the reply.
                if (request.getAppId() == 0 && request.getCmd() == 0) {
                    clientKey = ByteCipher.decrypt(String.valueOf(map.get("key")).getBytes("UTF-8"));
                    byte[] key = ByteCipher.randomLowercase(16);
                    reply.put("result", 0);
                    reply.put("key", ByteCipher.encrypt(key));
                    write(out, request, 0, reply, null);
                    // Set only after the write, so the key-exchange reply is not xored with the
                    // key it carries.
                    ownKey = key;
                    continue;
                } else if (request.getAppId() == 0 && request.getCmd() == 1) {
                    reply.put("result", 0);
                    eid = 7;
                } else if (request.getAppId() == 0) {
                    // Other app 0 commands get no reply.
                    continue;
                } else {
                    // Any other app id is an RPC: its fn and arg are recorded, and the reply
                    // echoes the callback id with ok 0 and the answer as hr.
                    String fn = (String) map.get("fn");
                    args.put(fn, (Map) map.get("arg"));
                    reply.put("cb", map.get("cb"));
                    reply.put("ok", 0);
                    reply.put("msg", "");
                    reply.put("hr", answer(fn));
                }
                write(out, request, eid, reply, ownKey);
            }
        }

        /**
         * Canned results per function; an unknown function gets only result 0.
         */
        Map answer(String fn) {
            Map hr = new HashMap();
            hr.put("result", 0);
            if ("message.chat".equals(fn)) {
                hr.put("version", 15);
                hr.put("obj_version", 3);
            } else if ("message.confirm".equals(fn)) {
                hr.put("version", 15);
            } else if ("message.msg_history".equals(fn)) {
                hr.put("info", Arrays.asList(history("peer5", 11, "old one"), history("u42", 12, "my reply")));
            }
            return hr;
        }

        /**
         * Builds one history row; recverid is u42 when peer5 sent it and peer5 otherwise, so both
         * rows belong to the same conversation.
         */
        static Map history(String sender, int version, String data) {
            Map content = new HashMap();
            content.put("data", data);
            content.put("type", "txt");
            content.put("extra", "{\"t\":0,\"i\":\"m" + version + "\",\"v\":1}");
            Map map = new HashMap();
            map.put("content", content);
            map.put("category", "user");
            map.put("msgtype", "chat");
            map.put("senderid", sender);
            map.put("recverid", "peer5".equals(sender) ? "u42" : "peer5");
            map.put("time", 1700000000);
            map.put("version", version);
            return map;
        }

        void write(OutputStream out, ConnectEntity request, int eid, Map reply, byte[] key) throws Exception {
            // Encodes the reply with the request's app id, command and uid, xors it with the key,
            // and prefixes the 2-byte length the client reads.
            byte[] body = xor(codec.buildMessageWithOptions(request.getAppId(), request.getCmd(), eid, request.getUid(), 0, 0, reply), key);
            byte[] frame = new byte[body.length + 2];
            ByteUtils.writeShort(frame, 0, (short) body.length);
            System.arraycopy(body, 0, frame, 2, body.length);
            out.write(frame);
            out.flush();
        }

        Map arg(String fn) {
            // Fails with the function name as the message when no call was recorded.
            assertNotNull(fn, args.get(fn));
            return args.get(fn);
        }

        /**
         * Polls for up to 20 seconds, because the confirm RPC may arrive after the send callback
         * has already fired.
         */
        Map waitArg(String fn) throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (args.get(fn) == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            return arg(fn);
        }

        /**
         * XORs in place, cycling through the key; a null key returns the data unchanged.
         */
        static byte[] xor(byte[] data, byte[] key) {
            if (key != null) {
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= key[i % key.length];
                }
            }
            return data;
        }
    }

    /**
     * The app's connection logic as the SDK sees it: the user id, the login state (2 after the LD
     * login) and the IM state (2 when messages may go).
     */
    static class FakeConnection implements ServerConnection {

        /**
         * Volatile because the client's threads write these fields while the test polls them.
         */
        volatile String user = "u42";
        volatile int loginState = 1;
        volatile int status = 1;
        volatile int eid = -1;

        /**
         * NetworkClient keeps the logic of its first init; another test may have made that one.
         */
        void use() throws Exception {
            // Sets the static field logic, replacing whatever an earlier init stored there.
            Field field = NetworkClient.class.getDeclaredField("logic");
            field.setAccessible(true);
            field.set(null, this);
        }

        @Override
        public void setCallback(Object arg) {
        }

        /**
         * Serves as the login hook: a positive level is stored as eid and sets login state 2.
         */
        @Override
        public void setLogLevel(int level) {
            eid = level;
            loginState = level > 0 ? 2 : 1;
        }

        @Override
        public void setMode(int arg) {
        }

        @Override
        public Object getData() {
            // Returns the current user id, which setUp resets to u42.
            return user;
        }

        @Override
        public Object getState() {
            return user;
        }

        @Override
        public void reset() {
            loginState = 1;
        }

        /**
         * getCount reports the login state: 1 before login or after reset, 2 after it.
         */
        @Override
        public int getCount() {
            return loginState;
        }

        @Override
        public int getStatus() {
            // getStatus reports the IM state: 1 makes sends fail in these tests, and 2 lets them
            // go out.
            return status;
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
}
