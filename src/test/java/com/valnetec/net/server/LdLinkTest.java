/*
 * Drives the app's LD link end to end against a server thread on loopback. Each test gets a fresh
 * LdServer on a free port, while the static Logic stands in for the app's connection logic and the
 * static Rpc for an RPC manager. Control goes from login() through NetworkClient's onConnect
 * callback to a key exchange (cmd 0) and a login (cmd 1), after which the server answers
 * heartbeats (cmd 2), logout (cmd 3) and RPCs on app id 4. Tests wait either for frames the server
 * queues or for counters Logic updates, and await idles the main looper by hand so callbacks
 * posted there run.
 */
package com.valnetec.net.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valnetec.base.AppHolder;
import com.valnetec.net.NetworkConfig;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.codec.ByteCipher;
import com.valnetec.net.codec.MessageBuilder;
import com.valnetec.net.rpc.BaseRpcManager;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.rpc.RpcCommand;
import com.valnetec.net.rpc.RpcHandler;
import com.valnetec.net.rpc.RpcResponse;

import net.quavotia.PackCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import util.bytes.ByteUtils;

/**
 * The LD link as the app joins it (NetworkClient, in-process ClientTransmitter, ServerConnector,
 * LoginManager, AscManager, SocketConnection) against a server end on loopback built from the same
 * codec classes.
 */
@RunWith(RobolectricTestRunner.class)
public class LdLinkTest {

    /**
     * Eid the server puts in the header of every answer after login; the client is expected to
     * take it as the account id.
     */
    static final int EID = 4321;
    /**
     * LD uid passed to onConnect and returned by Logic; the server checks it on login, logout and
     * RPC frames.
     */
    static final String UID = "newaipai#7";

    /**
     * Static because NetworkClient keeps its logic across tests, so every test must share and
     * reset this one instance.
     */
    static final Logic logic = new Logic();
    static final Rpc rpc = new Rpc();
    LdServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // NetworkClient is initialised before the server exists; nothing connects until login() is
        // called.
        NetworkClient.init(new NetworkConfig(context, logic));
        // NetworkClient keeps the logic of its first init, which another test may have made.
        Field field = NetworkClient.class.getDeclaredField("logic");
        // Set through reflection with access checks bypassed; the target is null because the field
        // is static.
        field.setAccessible(true);
        field.set(null, logic);
        // Counters and login state carry over between tests on the shared Logic, so they are reset
        // here.
        logic.clear();
        rpc.registerAllCommands();
        // A new listener on a free port per test keeps connections from earlier tests out of this
        // one.
        server = new LdServer();
    }

    @After
    public void tearDown() throws Exception {
        // The client link is closed first; closing the server listener then ends its accept loop,
        // since run only loops while the listener is open.
        AscManager.getInstance().close2();
        server.close();
    }

    /** Key exchange, then login; the header eid of the answer becomes the account id. */
    @Test
    public void keyExchangeAndLoginGiveTheEid() throws Exception {
        login();

        // next discards frames of other app ids or commands until it finds cmd 0 on app id 0, or
        // fails after 10 seconds without a frame.
        Frame exchange = server.next(0, 0);
        assertEquals(1, exchange.map.get("type"));
        String key = (String) exchange.map.get("key");
        // The client's key arrives as 16 characters, the same length the server uses for its own
        // key.
        assertEquals(16, key.length());
        // The key travels with each letter moved up by one.
        assertTrue(key.matches("[b-{]{16}"));

        // The server could read the login only with the exchanged keys.
        Frame login = server.next(0, 1);
        // unique, ts, uid and sign are the values Logic.connect hands to onConnect, read here from
        // the decrypted login frame.
        assertEquals("unique-7", login.map.get("unique"));
        assertEquals(1700000000, login.map.get("ts"));
        assertEquals(UID, login.map.get("uid"));
        assertEquals("sign-7", login.map.get("sign"));
        assertEquals(Collections.singletonMap("appstate", 0), login.map.get("info"));
        // The login frame still carries eid 0, because the eid is only learnt from the login
        // answer.
        assertEquals(0, login.entity.getEid());

        // setLogLevel received the answer's header eid 4321, which also moved loginState to 2.
        assertEquals(EID, logic.eid);
        assertEquals(EID, NetworkClient.getAccountId());
        assertTrue(AscManager.getInstance().isConnected());
    }

    /** A 2-minute heartbeat; a missed reply drops the link, and the next check logs in again. */
    @Test
    public void heartbeatKeepsAliveThenMissedReplyDropsAndReconnects() throws Exception {
        login();
        // Consumes the login frame so the wait for cmd 2 below starts after it.
        server.next(0, 1);

        // The server answers and then pushes, so the push arriving means the answer was handled.
        server.pushAfterHeartbeat = true;
        // Rewinding the clock makes this check send a heartbeat frame to the server.
        passTwoMinutes();
        Frame beat = server.next(0, 2);
        assertEquals(Collections.singletonMap("appstate", 0), beat.map);
        // Unlike the login frame, heartbeats already carry the eid learnt at login.
        assertEquals(EID, beat.entity.getEid());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rpc.pushes.size() == 1;
            }
        });
        assertEquals(Collections.singletonMap("n", 1), rpc.pushes.get(0));

        // The second heartbeat also asks the app for a new token.
        server.answerHeartbeat = false;
        passTwoMinutes();
        server.next(0, 2);
        // Logic counts that request in stops, while the link stays up because this heartbeat was
        // answered in time.
        assertEquals(1, logic.stops);
        assertTrue(AscManager.getInstance().isConnected());

        // That one is not answered: the next check drops the link.
        passTwoMinutes();
        assertFalse(AscManager.getInstance().isConnected());
        // reset() counted the drop and set loginState to 6.
        assertEquals(1, logic.resets);
        // The client closing its socket makes the server's read throw, which sets closed.
        server.awaitClosed();

        // Not connected at the next check: the app is asked to log in again.
        passTwoMinutes();
        // start() calls connect with the stored port, so the client dials the same server again.
        assertEquals(1, logic.starts);
        awaitLogin();
        // A second accepted socket shows the login went over a new connection.
        assertEquals(2, server.accepted);
    }

    /** Logout sends cmd 3 and closes; a kick (cmd 4) closes and reports the reason. */
    @Test
    public void logoutAndKick() throws Exception {
        login();
        server.next(0, 1);

        // disconnectLd sends cmd 3; the server's answer returns false for it, so it leaves its
        // read loop and closes its socket.
        ServerConnector.getInstance().connect(null, true).disconnectLd();
        Frame logout = server.next(0, 3);
        assertEquals(EID, logout.entity.getEid());
        assertEquals(UID, logout.entity.getUid());
        // The logout payload is an empty map; eid and uid travel only in the header.
        assertEquals(Collections.emptyMap(), logout.map);
        assertFalse(AscManager.getInstance().isConnected());
        server.awaitClosed();

        // A fresh login over a new connection, since the previous socket is closed.
        login();
        // kick sends cmd 4 with result 3 and the reason, then closes the socket from the test
        // thread.
        server.kick(3, "logged in elsewhere");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return logic.kicked == 3;
            }
        });
        // The link is reported down (the server's close may be seen before the kick as well).
        assertTrue(logic.resets >= 1);
        // 6 comes from reset(); setMode only stores the kick code in kicked.
        assertEquals(6, logic.loginState);
        assertFalse(AscManager.getInstance().isConnected());
    }

    /** An RPC goes out as {fn,cb,arg}; its answer, or a timeout, reaches onResult on the main thread. */
    @Test
    public void rpcAnswerAndTimeoutReachOnResult() throws Exception {
        login();
        Result answer = new Result();
        // The arguments travel as arg, and the server copies them back under echo in its answer.
        rpc.call("test.echo", Collections.singletonMap("x", 1), answer);
        // RPC requests go out on app id 4 with cmd 0; the server answers on the same app id with
        // cmd 1.
        Frame request = server.next(4, 0);
        assertEquals("test.echo", request.map.get("fn"));
        assertEquals(Collections.singletonMap("x", 1), request.map.get("arg"));
        assertEquals(EID, request.entity.getEid());
        assertEquals(UID, request.entity.getUid());
        answer.await();
        // code and msg are the result and reason the server put in hr, here 0 and done.
        assertEquals(0, answer.code);
        assertEquals("done", answer.msg);
        assertEquals(Collections.singletonMap("x", 1), answer.result.get("echo"));
        // onResult ran on the main looper, which only runs while await idles it.
        assertTrue(answer.onMainThread);

        // Not answered: after 30 s the request fails with 10300.
        Result silent = new Result();
        // The server sends nothing back for test.silent, so only the timeout can end this call.
        rpc.call("test.silent", new HashMap(), silent);
        server.next(4, 0);
        // Idles 29 of the 30 seconds; the sleep lets other threads post work, and the next idle
        // runs it, yet done must still be false.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(silent.done);
        // The last second reaches 30 s, so the timeout fires and delivers 10300 with a null
        // result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        silent.await();
        assertEquals(10300, silent.code);
        assertNull(silent.result);
    }

    /** Local failures: fn null 10303, not logged in 10302, no LD uid 10301, no network 10304. */
    @Test
    public void rpcLocalFailuresReportTheirCodes() throws Exception {
        login();
        Result noFn = new Result();
        // A null fn gives 10303 even while logged in.
        rpc.call(null, new HashMap(), noFn);
        noFn.await();
        assertEquals(10303, noFn.code);

        // Any loginState other than 2 counts as not logged in.
        logic.loginState = 3;
        Result notLogged = new Result();
        rpc.call("test.echo", new HashMap(), notLogged);
        notLogged.await();
        assertEquals(10302, notLogged.code);

        // With uid null and loginState still 3 the code is 10301, so the uid check is made before
        // the login check.
        logic.uid = null;
        Result noUid = new Result();
        rpc.call("test.echo", new HashMap(), noUid);
        noUid.await();
        assertEquals(10301, noUid.code);

        logic.uid = UID;
        // Both restored so that only the missing network can fail the next call.
        logic.loginState = 2;
        ConnectivityManager cm = (ConnectivityManager) AppHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The shadow now reports no active network; finally puts the old one back so later tests
        // stay online.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            Result offline = new Result();
            rpc.call("test.echo", new HashMap(), offline);
            offline.await();
            assertEquals(10304, offline.code);
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    // --- helpers ---

    /** What the app's CocoConnectManager does when it goes online. */
    void login() throws Exception {
        // Stores the port and fires onConnect, which starts the key exchange and login.
        logic.connect(server.port());
        awaitLogin();
    }

    void awaitLogin() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // loginState becomes 2 only when setLogLevel receives an eid above 0.
                return logic.loginState == 2;
            }
        });
    }

    /** Moves LoginManager's heartbeat clock on by two minutes, then runs its check. */
    static void passTwoMinutes() {
        LoginManager manager = LoginManager.getInstance();
        synchronized (manager) {
            // Moved back by one more than the timeout so the check below finds it expired, changed
            // while holding the manager's lock.
            LoginManager.lastHeartbeatTime -= LoginManager.heartbeatTimeout + 1;
        }
        // Runs the heartbeat check on the test thread rather than waiting for its timer.
        manager.checkHeartbeat();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of about 10 ms each, roughly 10 seconds, before failing.
        for (int i = 0; i < 1000; i++) {
            // Idling runs callbacks posted to the main looper; without it main-thread results
            // would never arrive.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The app side's connection logic, as CocoConnectManager plays it. */
    static class Logic implements ServerConnection {
        volatile String uid;
        volatile int loginState;
        volatile int eid;
        volatile int kicked;
        volatile int resets;
        volatile int stops;
        volatile int starts;
        volatile int port;

        void clear() {
            uid = UID;
            // loginState here is 1 while connecting, 2 once a positive eid arrives and 6 after a
            // drop or a failed login.
            loginState = 1;
            eid = 0;
            // Starts at -1 so a wait for kicked == 3 cannot succeed before setMode is called.
            kicked = -1;
            resets = 0;
            stops = 0;
            starts = 0;
        }

        void connect(int port) {
            this.port = port;
            loginState = 1;
            // These are the host, port, uid, unique, ts and sign values the login frame assertions
            // expect.
            NetworkClient.getCallback().onConnect("127.0.0.1", port, UID, "unique-7", 1700000000L, "sign-7");
        }

        @Override
        public void setLogLevel(int eid) {
            this.eid = eid;
            // An eid of 4321 gives 2; an eid of 0 or less gives 6.
            loginState = eid > 0 ? 2 : 6;
        }

        @Override
        public void reset() {
            loginState = 6;
            resets++;
        }

        @Override
        public void setMode(int status) {
            kicked = status;
        }

        @Override
        public void start() {
            starts++;
            // Reconnects with the port stored by the last connect.
            connect(port);
        }

        @Override
        public void stop() {
            stops++;
        }

        @Override
        public Object getState() {
            // getState and getData both return uid, so setting uid to null clears it for whichever
            // of the two the network layer reads.
            return uid;
        }

        @Override
        public Object getData() {
            return uid;
        }

        @Override
        public int getCount() {
            // getCount and getStatus both report loginState.
            return loginState;
        }

        @Override
        public int getStatus() {
            return loginState;
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public void setCallback(Object arg) {
        }
    }

    /** An app manager on the RPC layer. */
    static class Rpc extends BaseRpcManager {
        /**
         * A concurrent list, so the test thread can read it while pushes are added from another
         * thread.
         */
        final List<Map> pushes = new java.util.concurrent.CopyOnWriteArrayList<Map>();

        @Override
        public List<RpcCommand> getCommands() {
            // Registers command 4 under test.push, matching the server's push on app id 4 with
            // that fn.
            return Arrays.asList(new RpcCommand((short) 4, "test.push"));
        }

        @Override
        public Map handleRpcRequest(short appid, String method, Map arg) {
            pushes.add(arg);
            return null;
        }

        void call(String fn, Map arg, RpcCallback<Map> callback) {
            // Sends on app id 4 with a handler that passes the result straight to deliverResult,
            // which the tests expect on the main thread.
            sendRpcRequestEasy2((short) 4, fn, arg, callback, new RpcHandler() {
                @Override
                protected void handleRpcResult(int res, String msg, Map result, RpcCallback callback,
                                               RpcResponse response, Object owner) {
                    deliverResult(callback, res, msg, result);
                }
            });
        }
    }

    static class Result extends RpcCallback<Map> {
        volatile boolean done;
        volatile boolean onMainThread;
        int code;
        String msg;
        Map result;

        Result() {
            super(null);
        }

        @Override
        public void onResult(int res, String msg, Map result) {
            this.code = res;
            this.msg = msg;
            this.result = result;
            // Records whether delivery happened on the main looper's thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // done is written last: as it is volatile, a thread that reads it as true also sees
            // code, msg and result.
            done = true;
        }

        void await() throws Exception {
            LdLinkTest.await(new Callable<Boolean>() {
                public Boolean call() {
                    return done;
                }
            });
        }
    }

    /**
     * Pairs a decoded header with its unpacked payload map.
     */
    static class Frame {
        final ConnectEntity entity;
        final Map map;

        Frame(ConnectEntity entity, Map map) {
            this.entity = entity;
            this.map = map;
        }
    }

    /**
     * The LD server end: 2-byte length frames, MessageCodec headers, MessagePack payloads, and after
     * the key exchange each frame XORed with the sender's key.
     */
    static class LdServer implements Runnable {
        final ServerSocket listener;
        final MessageBuilder codec = new MessageBuilder(true);
        /**
         * Every frame read is queued here before it is answered; next takes them in arrival order.
         */
        final BlockingQueue<Frame> frames = new LinkedBlockingQueue<Frame>();
        volatile boolean answerHeartbeat = true;
        volatile boolean pushAfterHeartbeat;
        volatile int accepted;
        volatile boolean closed;
        volatile Socket socket;
        volatile OutputStream out;
        /**
         * Both stay null until the current connection's key exchange, and xor leaves data
         * unchanged while they are null.
         */
        byte[] sendKey;
        byte[] receiveKey;

        LdServer() throws Exception {
            listener = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(this, "ld-server");
            // A daemon thread, so a server left blocked in accept does not keep the JVM running.
            thread.setDaemon(true);
            thread.start();
        }

        int port() {
            return listener.getLocalPort();
        }

        @Override
        public void run() {
            // Serves one connection at a time and accepts the next one after it ends, until the
            // listener is closed.
            while (!listener.isClosed()) {
                try (Socket s = listener.accept()) {
                    synchronized (this) {
                        socket = s;
                        out = s.getOutputStream();
                        // Keys are cleared per connection because each new connection begins with
                        // an unencrypted key exchange.
                        sendKey = null;
                        receiveKey = null;
                        closed = false;
                    }
                    accepted++;
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    while (true) {
                        // Each frame is a 2-byte unsigned length, at most 65535, followed by that
                        // many body bytes.
                        byte[] body = new byte[in.readUnsignedShort()];
                        in.readFully(body);
                        // Decrypts in place with the client's key; before the exchange receiveKey
                        // is null and the bytes pass through unchanged.
                        xor(body, receiveKey);
                        ConnectEntity entity = codec.fromBytes(body);
                        ConnectEntity.decompress(entity);
                        Map map = (Map) PackCodec.unpack(entity.getData());
                        // Queued before answering, so even the frame that ends the connection is
                        // still visible to next.
                        frames.add(new Frame(entity, map));
                        // A false answer leaves the loop, and try-with-resources closes the
                        // socket.
                        if (!answer(entity, map)) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // the client closed, or the test ended
                }
                // Set once the socket is closed, whether by the client, by a logout, or by an
                // exception.
                closed = true;
            }
        }

        /** Returns false when the server closes the link after this frame. */
        boolean answer(ConnectEntity request, Map map) throws Exception {
            Object uid = request.getUid();
            // Any nonzero app id is taken as an RPC request.
            if (request.getAppId() != 0) {
                String fn = (String) map.get("fn");
                if (!"test.silent".equals(fn)) {
                    Map hr = new HashMap();
                    hr.put("result", 0);
                    hr.put("reason", "done");
                    hr.put("echo", map.get("arg"));
                    Map reply = new HashMap();
                    reply.put("cb", map.get("cb"));
                    reply.put("ok", 0);
                    reply.put("msg", "");
                    reply.put("hr", hr);
                    // Goes back on the same app id with cmd 1 and copies the request's cb into the
                    // reply.
                    send(request.getAppId(), 1, EID, uid, reply);
                }
                return true;
            }
            switch (request.getCmd()) {
                case 0:
                    // The client's key arrives as text and is turned back into key bytes with
                    // ByteCipher.decrypt.
                    byte[] clientKey = ByteCipher.decrypt(((String) map.get("key")).getBytes(Charset.forName("UTF-8")));
                    byte[] serverKey = ByteCipher.randomLowercase(16);
                    Map exchange = new HashMap();
                    exchange.put("result", 0);
                    exchange.put("key", ByteCipher.encrypt(serverKey));
                    // Sent while sendKey is still null, so this answer goes out without XOR; both
                    // keys are set only afterwards, under the lock send holds.
                    send(0, 0, 0, "", exchange);
                    synchronized (this) {
                        sendKey = serverKey;
                        receiveKey = clientKey;
                    }
                    return true;
                case 1:
                    // The answer's header carries the eid and LD uid of the session.
                    send(0, 1, EID, map.get("uid"), Collections.singletonMap("result", 0));
                    return true;
                case 2:
                    if (answerHeartbeat) {
                        // Sent only while answerHeartbeat is true, so the test can leave a
                        // heartbeat unanswered.
                        send(0, 2, EID, uid, Collections.singletonMap("svrtime", 1700000100));
                        if (pushAfterHeartbeat) {
                            Map push = new HashMap();
                            push.put("fn", "test.push");
                            push.put("arg", Collections.singletonMap("n", 1));
                            send(4, 0, EID, uid, push);
                        }
                    }
                    return true;
                case 3:
                    // Logout ends this connection.
                    return false;
                default:
                    return true;
            }
        }

        /**
         * Synchronized so that answers from the server thread and a kick from the test thread do
         * not interleave, and both read the same sendKey.
         */
        synchronized void send(int appId, int cmd, int eid, Object uid, Map map) throws Exception {
            // The encoded message is XORed in place, then sent behind a 2-byte length prefix.
            byte[] body = xor(codec.buildMessageWithOptions((short) appId, (short) cmd, eid, uid, 0, 0, map), sendKey);
            byte[] head = new byte[2];
            ByteUtils.writeShort(head, 0, (short) body.length);
            out.write(head);
            out.write(body);
            out.flush();
        }

        void kick(int result, String reason) throws Exception {
            Map map = new HashMap();
            map.put("result", result);
            map.put("reason", reason);
            send(0, 4, EID, UID, map);
            // Closing the socket makes the server thread's blocking read throw, which ends the
            // connection and sets closed.
            socket.close();
        }

        Frame next(int appId, int cmd) throws Exception {
            while (true) {
                // Waits up to 10 s for each frame; frames that do not match are dropped, not put
                // back.
                Frame frame = frames.poll(10, TimeUnit.SECONDS);
                if (frame == null) {
                    throw new AssertionError("no frame " + appId + "/" + cmd);
                }
                if (frame.entity.getAppId() == appId && frame.entity.getCmd() == cmd) {
                    return frame;
                }
            }
        }

        void awaitClosed() throws Exception {
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return closed;
                }
            });
        }

        void close() throws Exception {
            // Closing the listener makes accept throw and ends run's loop.
            listener.close();
            Socket s = socket;
            if (s != null) {
                s.close();
            }
        }

        static byte[] xor(byte[] data, byte[] key) {
            if (key != null) {
                for (int i = 0; i < data.length; i++) {
                    // The key repeats: with a 16-byte key, data[16] is XORed with key[0] again;
                    // the array is changed in place and also returned.
                    data[i] ^= key[i % key.length];
                }
            }
            return data;
        }
    }
}
