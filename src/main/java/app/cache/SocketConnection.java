/*
 * Wraps a SocketClient, passes its callbacks on to an outer ConnectionListener, and connects on a
 * dedicated handler thread. connect stores its arguments in fields and posts message 1, and the
 * handler thread then reads those fields and calls socket.connect. onConnected notifies the outer
 * listener, then runs a blocking receive loop on the same thread. Send, write and state queries go
 * straight to the SocketClient.
 */
package app.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.socket.SocketClient;

import com.valnetec.base.log.Logger2;

import java.io.IOException;
import java.nio.channels.ClosedSelectorException;

public class SocketConnection implements ConnectionListener {

    private static final String TAG = "a";

    private SocketClient socket = null;
    private ConnectionListener listener = null;
    private String host;
    private int port, timeout;
    private String label;
    private Handler handler;

    /**
     * Sends the whole array from offset 0; a null array fails on data.length before the socket is
     * touched.
     */
    public boolean sendBytes(byte[] data) {
        return socket.send(data, 0, data.length, 0);
    }

    /**
     * Passes the timeout on only when the client's state is non-zero; otherwise the call does
     * nothing.
     */
    public void setTimeout(int milliseconds) {
        int socketState = socket.getState();
        if (socketState != 0)
            socket.setTimeout(milliseconds);
    }

    public void connect(String host, int port, int connTimeout, String label) {
        this.host = host;
        this.port = port;
        this.timeout = connTimeout;
        this.label = label;
        // The fields must be set before posting, because the handler thread reads them when it
        // handles message 1; a second connect before that runs overwrites them.
        handler.sendEmptyMessage(1);
    }

    public SocketConnection(ConnectionListener arg_socketListener) {
        listener = arg_socketListener;
        socket = new SocketClient(this);

        //Initiate the Handler
        HandlerThread handlerThread = new HandlerThread("Conn_Thread");
        handlerThread.start();
        // Bound to the started thread's looper, so socket.connect calls run there in the order
        // they were posted.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        socket.connect(host, port, timeout, label);
                        break;
                }
            }
        };
    }

    /**
     * Keeps receiving while the socket is connected (state 2).
     */
    private void receiveLoop() {
        Logger2.info(TAG, "loop, socket connect");
        while (socket != null) {
            if (socket.getState() == 2) {
                try {
                    // Each pass waits up to 1000 ms, then reports onIdle to the outer listener.
                    socket.receive(1000L);
                    onIdle();
                } catch (IOException | ClosedSelectorException e) {
                    Logger2.error(TAG, "Exception when socket.receive, ", e);
                    // An exception does not end the loop; only a null socket or a state other than
                    // 2 does.
                    continue;
                }
            } else
                break;
        }
        Logger2.info(TAG, "outside loop, socket close");
        setTimeout(1000);
    }

    @Override
    public void onConnected() {
        if (listener != null) {
            listener.onConnected();
        }
        // Blocks the calling thread until the loop exits, and the outer listener hears onConnected
        // before any idle callback.
        receiveLoop();
    }

    @Override
    public void onError(int arg0, String arg1) {
        if (listener != null) {
            listener.onError(arg0, arg1);
        }
    }

    @Override
    public void onReceive(byte[] data) {
        if (listener != null) {
            listener.onReceive(data);
        }
    }

    @Override
    public void onIdle() {
        if (listener != null) {
            listener.onIdle();
        }
    }

    public void sendData(byte[] aByteRequest) {
        socket.sendData(aByteRequest);
    }

    public void write(byte[] data) {
        socket.write(data);
    }

    public int getState() {
        return socket.getState();
    }
}
