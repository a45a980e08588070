/*
 * Owns the single socket connection to the server and bridges it to a ConnectionListener. Incoming
 * frames are decoded on a one-thread response executor and routed by appId and cmd to LoginManager
 * or to the registry listener; outgoing bytes go to a one-thread send executor after a connected
 * check. Idle events from the socket start LoginManager's heartbeat check. The listener may be
 * unset, so each use of it is null-checked.
 */
package com.valnetec.net.server;

import app.cache.SocketConnection;

import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 管理与服务器的连接及消息收发
 */
class AscManager {
    /**
     * Static, yet assigned only in the private constructor, so it exists once getInstance has run.
     */
    private static SocketConnection client;
    private ConnectionListener listener;
    private static AscManager instance = null;
    /**
     * Core and maximum size are both one and the queue is unbounded, so queued sends run one at a
     * time in submission order.
     */
    static ExecutorService sendExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("ASC_send_"));
    /**
     * The same shape for receiving: frames are handled in arrival order, off the socket's callback
     * thread.
     */
    static ExecutorService responseExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("ASC_response_"));

    private AscManager() {
        app.cache.ConnectionListener connectionListener = new app.cache.ConnectionListener() {
            @Override
            public void onConnected() {
                Logger2.info("AscManager", "OnConnected");
                if (listener != null) {
                    listener.onConnected();
                } else {
                    Logger2.error("AscManager", "mConnectServerListener == null");
                }
            }

            @Override
            public void onError(int code, String message) {
                // Any error reaches the listener as a disconnect; the code and message are only
                // logged.
                Logger2.error("AscManager", "OnDisconnect i=%d; s= %s", code, message);
                if (listener != null) {
                    listener.onDisconnected();
                }

            }

            @Override
            public void onReceive(byte[] data) {
                dispatchResponse(data);
            }

            @Override
            public void onIdle() {
                LoginManager.getInstance().checkHeartbeat();
            }
        };
        client = new SocketConnection(connectionListener);
    }

    public static AscManager getInstance() {
        // Created lazily under the class lock, and checked again inside it so that only one
        // instance is built.
        if (null == instance) {
            synchronized (AscManager.class) {
                if (null == instance) {
                    instance = new AscManager();
                }
            }
        }
        return instance;
    }

    private void dispatchResponse(final byte[] data) {

        responseExecutor.submit(new Runnable() {
            @Override
            public void run() {
                String errorMsg = "";
                // Frames shorter than 18 bytes are rejected before decoding.
                if (data == null || data.length < 18) {
                    errorMsg = "get invalidate data";
                } else {
                    ConnectEntity msg = TransmitterRegistry.getSender().fromBytes(data);
                    // 无效数据
                    if (msg != null) {
                        short appId = msg.getAppId();
                        short cmd = msg.getCmd();
                        // appId 0 always goes to LoginManager, and with cmd 0x02 the raw frame
                        // also goes to the registry listener; other appIds are forwarded only for
                        // cmd 0x00 or 0x01. Example: appId 5 with cmd 2 falls through and logs
                        // "appid: 5, cmd: 2".
                        if (appId == 0) {
                            // ld消息回调直接到LoginManager
                            LoginManager.getInstance().handleMessage(msg);
                            if (cmd == 0x02) {
                                try {
                                    TransmitterRegistry.getListener().onReceive(data);
                                } catch (Exception e) {
                                    Logger2.error("AscManager", "invalid msgpack data exception", e);
                                }
                            }
                            // Returning skips the error log, which is reached only for rejected
                            // frames.
                            return;
                        } else if (cmd == 0x00 || cmd == 0x01) {
                            try {
                                TransmitterRegistry.getListener().onReceive(data);
                            } catch (Exception e) {
                                Logger2.error("AscManager", "invalid msgpack data exception", e);
                            }
                            return;
                        } else {
                            errorMsg = String.format("appid: %d, cmd: %d", appId, cmd);
                        }
                    } else {
                        errorMsg = "unmarshal data failed!";
                    }
                }
                Logger2.error("AscManager", errorMsg);
            }
        });
    }

    public void connect(String ip, int port, String fromIp) {
        Logger2.debug("AscManager", "start doConnect()");
        // onHandshake fires before the connected check, so it is sent even when connect then does
        // nothing.
        if (listener != null) {
            listener.onHandshake();
        }

        if (isConnected()) {
            Logger2.warn("AscManager", "doConnect() already connected.");
            return;
        }

        client.connect(ip, port, 0, fromIp);
    }

    public void close2() {
        Logger2.debug("AscManager", "start close()" + "mClientNet.state() == " + client.getState());
        // Acts only in the connected state; in any other state this call does nothing.
        if (client.getState() == 2) {
            client.setTimeout(0);
        }
    }

    public int send(final byte[] data) {
        // When not connected, the listener hears a disconnect and -1 is returned; otherwise 1
        // means only that the send was queued, and a later failure is just logged.
        if (!isConnected()) {
            Logger2.error("AscManager", " send failed,lost connection to LD");
            if (listener != null) {
                listener.onDisconnected();
            }
            return -1;
        }
        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                boolean sendResult = sendInternal(data);
                if (!sendResult) {
                    Logger2.info("AscManager", "sendMessage sendExecutorService.submit send result = " + sendResult);
                }
                return;
            }
        });

        return 1;
    }

    public void sendAsync(final byte[] data) {
        if (!isConnected()) {
            Logger2.error("AscManager", " send failed,lost connection to LD");
            if (listener != null) {
                listener.onDisconnected();
            }
            return;
        }

        // The same check and queueing as send, without a return value or a failure log.
        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                sendInternal(data);
            }
        });
    }

    private boolean sendInternal(byte[] data) {
        return client.sendBytes(data);
    }

    public boolean isConnected() {
        // 状态 2 表示已连接
        return client != null && client.getState() == 2;
    }

    /**
     * This method and sendData skip the connected check and the send executor, calling the client
     * on the caller's thread.
     */
    public void sendPacket(byte[] data) {
        client.write(data);
    }

    public void sendData(byte[] data) {
        client.sendData(data);
    }

    public void setListener(ConnectionListener connectServerListener) {
        this.listener = connectServerListener;
    }
}
