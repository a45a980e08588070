/*
 * Exercises SocketConnection against a loopback ServerSocket. A connect yields one onConnected, at
 * least one onIdle and state 2. Each sendBytes goes out as a length-prefixed frame. Bytes from the
 * peer come back as whole frames even when a frame is split across writes. A peer close gives
 * exactly one error with code 2 and state 0, and a connect to a port with nothing listening gives
 * error code 1. The listener callbacks run off the test thread, so Recorder keeps them in volatile
 * counters and copy-on-write lists that await polls.
 */
package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TCP client on "Conn_Thread": connect, length-framed send, receive loop to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {

    /**
     * Callbacks arrive on the connection's own thread, so the counters are volatile and the lists
     * are CopyOnWriteArrayList. That lets await read them from the test thread without locking.
     */
    static class Recorder implements ConnectionListener {
        volatile int connected;
        volatile int idles;
        /**
         * Each error is stored as "code detail", so assertions can check the code by its prefix,
         * for example "2 " for a peer close.
         */
        final List<String> errors = new CopyOnWriteArrayList<String>();
        final List<byte[]> frames = new CopyOnWriteArrayList<byte[]>();

        @Override
        public void onConnected() {
            connected++;
        }

        @Override
        public void onError(int code, String detail) {
            errors.add(code + " " + detail);
        }

        @Override
        public void onReceive(byte[] data) {
            frames.add(data);
        }

        @Override
        public void onIdle() {
            idles++;
        }
    }

    @Test
    public void connectsSendsFramesReceivesFramesAndReportsThePeerClosing() throws Exception {
        final Recorder recorder = new Recorder();
        final SocketConnection connection = new SocketConnection(recorder);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // accept gives up after 10 s, so a connect that never reaches the server fails the
            // test instead of hanging it.
            server.setSoTimeout(10000);
            connection.connect("127.0.0.1", server.getLocalPort(), 0, "test");
            Socket peer = server.accept();
            // Waits for exactly one onConnected and at least one onIdle before reading the state,
            // because both callbacks come from another thread.
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return recorder.connected == 1 && recorder.idles > 0;
                }
            });
            assertEquals(2, connection.getState());

            // Each send is one frame: a 2-byte big-endian length, then the bytes.
            assertTrue(connection.sendBytes(new byte[]{1, 2, 3}));
            DataInputStream in = new DataInputStream(peer.getInputStream());
            // Five bytes are two length bytes plus three payload bytes. readFully blocks until all
            // of them have arrived.
            byte[] head = new byte[5];
            in.readFully(head);
            assertArrayEquals(new byte[]{0, 3, 1, 2, 3}, head);

            // Frames come up whole, however the stream splits them.
            OutputStream out = peer.getOutputStream();
            // This write holds one complete frame (length 2: 9, 8) and the start of a second
            // (length 3: only 7). The pause makes the remaining 6, 5 likely to arrive in a
            // separate read, so the receiver has to hold the partial frame until it is complete.
            out.write(new byte[]{0, 2, 9, 8, 0, 3, 7});
            out.flush();
            Thread.sleep(100);
            out.write(new byte[]{6, 5});
            out.flush();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return recorder.frames.size() == 2;
                }
            });
            // Frames are delivered in order and without their 2-byte length prefix.
            assertArrayEquals(new byte[]{9, 8}, recorder.frames.get(0));
            assertArrayEquals(new byte[]{7, 6, 5}, recorder.frames.get(1));

            // The peer closing is reported once, and the socket returns to state 0.
            peer.close();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return connection.getState() == 0;
                }
            });
            // Exactly one error for the close. A second report would also make the later wait for
            // errors.size() == 2 end too early.
            assertEquals(1, recorder.errors.size());
            assertTrue(recorder.errors.get(0).startsWith("2 "));
        }

        // Nothing listens there any more: the connect fails with onError.
        int port;
        // Opening a server and closing it at once yields a port that nothing listens on.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        // Reuses the same SocketConnection after it has fallen back to state 0, so connect must
        // work again from the closed state.
        connection.connect("127.0.0.1", port, 0, "test");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return recorder.errors.size() == 2;
            }
        });
        // Code 1 marks a failed connect, as opposed to code 2 for a peer close.
        assertTrue(recorder.errors.get(1).startsWith("1 "));
        assertEquals(0, connection.getState());
    }

    /**
     * Polls the condition up to 1000 times with 10 ms pauses, about 10 s in all, then fails with
     * AssertionError. An exception thrown by the condition propagates unchanged.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
