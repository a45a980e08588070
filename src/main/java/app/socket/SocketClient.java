/*
 * Frames a byte stream over a non-blocking TCP channel for a ConnectionListener. connect opens the
 * link and reports success or failure, a caller-driven receive cuts whole frames out of an
 * accumulating buffer, send writes whole frames under a lock, and setTimeout performs the two-step
 * close. All methods share the state field, the channel and two selectors, which release tears
 * down together. The keys stay null until write and sendData set them, so frames pass unchanged
 * before that.
 */
package app.socket;

import app.cache.ConnectionListener;

import com.valnetec.base.log.Logger2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import util.bytes.ByteUtils;

/**
 * TCP client of the LD link. Each frame on the stream is a 2-byte big-endian length followed by
 * that many bytes. Once keys are set (after the key exchange) the bytes of a frame are XORed with
 * the key, restarting at the key's first byte in each frame: outgoing frames with the key given to
 * write, incoming ones with the key given to sendData.
 * <p>
 * States: 0 closed, 1 connecting, 2 connected, 3 closing.
 */
public class SocketClient {

    private static final String TAG = "SocketClient";

    private final ConnectionListener listener;
    /**
     * Held by send so that frames from different threads are written whole, one after another, and
     * never interleave on the stream.
     */
    private final Object writeLock = new Object();
    /** Large enough for the longest frame, so a frame always fits after compact. */
    private final ByteBuffer input = ByteBuffer.allocate(0x10000 + 2);
    private volatile int state = 0;
    private volatile SocketChannel channel;
    private volatile Selector readSelector;
    private volatile Selector writeSelector;
    private volatile byte[] sendKey;
    private volatile byte[] receiveKey;

    public SocketClient(ConnectionListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Connects on the calling thread (timeout 0 waits without limit). On success the same thread
     * goes on into the listener's onConnected; on failure onError(1, reason).
     */
    public void connect(String host, int port, int timeout, String label) {
        // Only a closed client may connect; any other state leaves the current link untouched.
        if (state != 0) {
            Logger2.warn(TAG, "connect ignored, state = " + state);
            return;
        }
        Logger2.info(TAG, "connect %s:%d label = %s", host, port, label);
        state = 1;
        // A new link starts unkeyed and with an empty buffer, so nothing from the previous link
        // carries over.
        sendKey = null;
        receiveKey = null;
        input.clear();
        SocketChannel ch = null;
        try {
            ch = SocketChannel.open();
            // The connect with a timeout runs while the channel is still in blocking mode, which
            // that call requires; non-blocking mode is set only afterwards.
            ch.socket().connect(new InetSocketAddress(host, port), timeout);
            ch.socket().setTcpNoDelay(true);
            ch.configureBlocking(false);
            // Separate selectors let receive and send wait for their own readiness from different
            // threads without sharing a selected-key set.
            readSelector = Selector.open();
            writeSelector = Selector.open();
            ch.register(readSelector, SelectionKey.OP_READ);
            ch.register(writeSelector, SelectionKey.OP_WRITE);
            channel = ch;
        } catch (Exception e) {
            Logger2.error(TAG, "connect failed", e);
            // Storing the partly set-up channel lets release close it along with any selector
            // already opened, and puts the state back to 0.
            channel = ch;
            release();
            listener.onError(1, String.valueOf(e));
            return;
        }
        state = 2;
        listener.onConnected();
    }

    /**
     * Waits up to timeout ms for data and hands each whole frame to onReceive. A lost link turns
     * the state to 3 and is reported once through onError(2, reason).
     */
    public void receive(long timeout) throws IOException {
        Selector selector = readSelector;
        SocketChannel ch = channel;
        if (selector == null || ch == null) {
            return;
        }
        // Returns on data, on timeout or when setTimeout calls wakeup; the read below is tried in
        // every case and may get 0 bytes.
        selector.select(timeout);
        selector.selectedKeys().clear();
        int count;
        try {
            count = ch.read(input);
        } catch (IOException e) {
            lost(String.valueOf(e));
            return;
        }
        if (count > 0) {
            input.flip();
            while (input.remaining() >= 2) {
                // Unsigned length from the first two bytes, e.g. 0x01 0x02 gives 258, so that
                // frame needs 260 bytes in the buffer.
                int length = ByteUtils.readShort(input.array(), input.position()) & 0xffff;
                if (input.remaining() < 2 + length) {
                    // A partial frame stays in the buffer; compact below moves it to the front so
                    // later reads can complete it.
                    break;
                }
                input.position(input.position() + 2);
                byte[] frame = new byte[length];
                input.get(frame);
                listener.onReceive(xor(frame, receiveKey));
            }
            input.compact();
        } else if (count < 0) {
            // A read of -1 means the peer shut down its side.
            lost("closed by peer");
        }
    }

    private void lost(String reason) {
        // The state check and change are atomic, so only the first loss of a connected link is
        // reported; if a close already set state 3, nothing is reported. The callback runs outside
        // the lock.
        synchronized (this) {
            if (state != 2) {
                return;
            }
            state = 3;
        }
        listener.onError(2, reason);
    }

    /**
     * Sends data[offset, offset + length) as one frame; flags are not used. Sending still works
     * while closing, so a frame queued before a close goes out.
     */
    public boolean send(byte[] data, int offset, int length, int flags) {
        // The two-byte length field caps a frame body at 65535 bytes.
        if ((state != 2 && state != 3) || length > 0xffff) {
            Logger2.error(TAG, "send refused, state = %d, length = %d", state, length);
            return false;
        }
        byte[] body = new byte[length];
        // Copying first keeps the caller's array unchanged by xor, which works in place.
        System.arraycopy(data, offset, body, 0, length);
        byte[] frame = new byte[length + 2];
        // For 65535 the cast gives -1, whose two bytes still read back as 65535 after the mask in
        // receive.
        ByteUtils.writeShort(frame, 0, (short) length);
        System.arraycopy(xor(body, sendKey), 0, frame, 2, length);
        synchronized (writeLock) {
            SocketChannel ch = channel;
            Selector selector = writeSelector;
            if (ch == null || selector == null) {
                return false;
            }
            try {
                ByteBuffer buffer = ByteBuffer.wrap(frame);
                while (buffer.hasRemaining()) {
                    // A non-blocking write returns 0 when the socket's send buffer is full; the
                    // loop then waits up to a second for writability and tries again.
                    if (ch.write(buffer) == 0) {
                        selector.select(1000);
                        selector.selectedKeys().clear();
                    }
                }
                return true;
            } catch (IOException | ClosedSelectorException e) {
                Logger2.error(TAG, "send failed", e);
                return false;
            }
        }
    }

    /**
     * Closing. When connected it only marks the link as closing (state 3) and wakes the receive
     * loop so that it ends. When closing it waits up to millis for the peer to send or close
     * (what arrives is dropped), then releases the socket (state 0).
     */
    public void setTimeout(int millis) {
        synchronized (this) {
            if (state == 2) {
                state = 3;
                Selector selector = readSelector;
                if (selector != null) {
                    selector.wakeup();
                }
                return;
            }
            // States 0 and 1 have nothing to close.
            if (state != 3) {
                return;
            }
        }
        Selector selector = readSelector;
        SocketChannel ch = channel;
        if (selector != null && ch != null && millis > 0) {
            try {
                // selectNow clears a wakeup left by the close request
                selector.selectNow();
                selector.selectedKeys().clear();
                // Waits for the peer's last data or its close; reading until 0 or -1 drains
                // whatever is pending before the socket is released.
                selector.select(millis);
                selector.selectedKeys().clear();
                ByteBuffer discard = ByteBuffer.allocate(4096);
                while (ch.read(discard) > 0) {
                    discard.clear();
                }
            } catch (IOException | ClosedSelectorException e) {
                Logger2.info(TAG, "close wait ended: " + e);
            }
        }
        release();
    }

    /**
     * Clears every field and returns to state 0, so a receive or send that starts afterwards sees
     * null and returns.
     */
    private void release() {
        closeQuietly(readSelector);
        closeQuietly(writeSelector);
        closeQuietly(channel);
        readSelector = null;
        writeSelector = null;
        channel = null;
        state = 0;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Sets the key of outgoing frames (this end's own key).
     */
    public void write(byte[] key) {
        sendKey = key;
    }

    /**
     * Sets the key of incoming frames (the peer's key).
     */
    public void sendData(byte[] key) {
        receiveKey = key;
    }

    private static byte[] xor(byte[] data, byte[] key) {
        // A null or empty key leaves the data as it is, which is how frames pass before the key
        // exchange.
        if (key == null || key.length == 0) {
            return data;
        }
        for (int i = 0; i < data.length; i++) {
            // The key repeats over the frame: with a 2-byte key, byte 2 uses key[0] again.
            // Applying the same key twice restores the data.
            data[i] ^= key[i % key.length];
        }
        return data;
    }
}
