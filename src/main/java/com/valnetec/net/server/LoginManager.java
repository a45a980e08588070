/*
 * Runs the login session over the AscManager link as a singleton: it connects, exchanges keys,
 * logs in, sends heartbeats and reacts to kicks. startConnect opens the link, and onConnected
 * starts the key exchange (cmd 0). The exchange reply triggers the login (cmd 1), and every server
 * reply comes back through handleMessage, which dispatches by cmd. Results reach the app through
 * TransmitterRegistry.getListener(), and request frames are built by
 * TransmitterRegistry.getSender(). init must run first so that AscManager reports connection
 * events here. The key, the credentials, eid and uid are instance state shared between these
 * steps, while the heartbeat counters are static.
 */
package com.valnetec.net.server;

import android.content.Context;

import com.valnetec.base.log.Logger2;
import com.valnetec.net.codec.MessageUtil;
import com.valnetec.net.codec.ByteCipher;

import java.util.HashMap;
import java.util.Map;

class LoginManager implements ConnectionListener {
    private static LoginManager instance;
    private String ip;
    private int port;

    private int eid;
    private Object uid;
    private String unique;
    private long ts;
    private String sign;

    private static int heartbeatCount = 0;//同一个链接上心跳计数，每一次重连就会从0开始算
    private static int heartbeatPending = 0;// 心跳回包,0表示回包了，1表示还未回包。每次发送心跳前检查上一次是否有回包
    public static long lastHeartbeatTime = System.currentTimeMillis();//检测 lastHeartbeatTime 来决定是否超过 heartbeatTimeout
    /**
     * Also serves as the heartbeat interval: checkHeartbeat acts at most once per this many
     * milliseconds (120000).
     */
    public static long heartbeatTimeout = 1000 * 60 * 2;//2 minutes
    /**
     * Random key from the latest buildKeyExchangeRequest. It must stay unchanged until
     * onKeyExchangeResponse hands it to AscManager.
     */
    private byte[] key = null;
    private Context context;
    /**
     * Sent as appstate in the login info map and in every heartbeat. A change affects only
     * messages built afterwards.
     */
    private int appState = 0;

    private LoginManager() {
    }

    /**
     * Registers the singleton with AscManager. Connection events do not reach this object until
     * this has run.
     */
    public void init(Context context) {
        this.context = context;
        AscManager.getInstance().setListener(instance);
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Closes any current link first. It then resets the heartbeat bookkeeping so the timeout
     * counts from this attempt and a stale unanswered heartbeat cannot force a disconnect. The
     * credentials are stored for startLogin, which runs only after a successful key exchange.
     */
    public void startConnect(String ip, int port, Object uid, String unique, long ts, String sign, String md5) {
        Logger2.debug("LoginManager", "startConnectLD start");
        AscManager.getInstance().close2();
        heartbeatCount = 0;
        heartbeatPending = 0;
        lastHeartbeatTime = System.currentTimeMillis();
        this.ip = ip;
        this.port = port;
        this.uid = uid;
        this.unique = unique;
        this.ts = ts;
        this.sign = sign;
        Logger2.debug("LoginManager", "start connect ld ip:%s port:%d", ip, port);
        AscManager.getInstance().connect(ip, port, md5);
    }

    @Override
    public void onHandshake() {
        Logger2.debug("LoginManager", "3-way TCP handshake callback");
    }

    @Override
    public void onDisconnected() {
        Logger2.error("LoginManager", "onDisconnectServer");
        // Closes on this side too before telling the app listener.
        AscManager.getInstance().close2();
        TransmitterRegistry.getListener().onDisconnected();
    }

    @Override
    public void onConnected() {
        startKeyExchange();
    }

    /**
     * Each call makes a new 16-character key and overwrites the previous one. The request goes out
     * as appId 0, cmd 0, with type 1 and the encrypted key as a String.
     */
    public byte[] buildKeyExchangeRequest() {
        key = ByteCipher.randomLowercase(16);
        byte[] extra = ByteCipher.encrypt(key);
        Map args = new HashMap();
        args.put("type", 1);
        args.put("key", new String(extra));
        return TransmitterRegistry.getSender().buildSimpleRequest((short) 0, (short) 0, args);
    }

    void startKeyExchange() {
        Logger2.debug("LoginManager", "start startExchangeKeyWithLD()");
        byte[] buffer = buildKeyExchangeRequest();
        AscManager.getInstance().sendAsync(buffer);
    }

    /**
     * Expects result to unpack as an int, where 0 means success. On success the server's key is
     * decrypted and both keys are handed to AscManager before startLogin, so the login request
     * follows the key setup. Any other result reports onLogined(-1) and no login is attempted.
     */
    void onKeyExchangeResponse(ConnectEntity message) {
        Logger2.debug("LoginManager", "onExchangeKeyWithLDCallback message = " + message);
        Map args = MessageUtil.unpackMap(message.getData());
        int result = (int) args.get("result");
        if (result == 0) {
            byte[] extra = (byte[]) args.get("key");
            extra = ByteCipher.decrypt(extra);
            AscManager.getInstance().sendPacket(key);
            AscManager.getInstance().sendData(extra);
            startLogin();
        } else {
            Logger2.error("LoginManager", String.format("exchange failed, reason is %s", MessageUtil.getString(args, "reason")));
            TransmitterRegistry.getListener().onLogined(-1);
        }
    }

    /**
     * Sends appId 0, cmd 1 with the credentials saved by startConnect, plus the current appState
     * nested under info.
     */
    void startLogin() {
        Logger2.debug("LoginManager", "start startLoginLD()");
        Map args = new HashMap();
        args.put("unique", unique);
        args.put("ts", ts);
        args.put("uid", uid);
        args.put("sign", sign);
        Map info = new HashMap();
        info.put("appstate", appState);
        args.put("info", info);
        byte[] buffer = TransmitterRegistry.getSender().buildSimpleRequest((short) 0, (short) 1, args);
        AscManager.getInstance().sendAsync(buffer);
    }

    /**
     * On success, eid and uid are taken from the reply header and replace the uid from
     * startConnect; heartbeats and logout use these values. Failure reports -1 to the listener.
     */
    void onLoginResponse(ConnectEntity message) {
        Logger2.debug("LoginManager", "onLoginLDCallback message = " + message);
        Map args = MessageUtil.unpackMap(message.getData());
        int result = (int) args.get("result");
        if (result == 0) {
            eid = message.getEid();
            uid = message.getUid();
            Logger2.info("LoginManager", "onLoginLDCallback login ld successful! eid = " + eid);
            TransmitterRegistry.getListener().onLogined(eid);
        } else {
            Logger2.error("LoginManager", "onLoginLDCallback login ld fail, reason is %s", MessageUtil.getString(args, "reason"));
            TransmitterRegistry.getListener().onLogined(-1);
        }
    }

    public void logout() {
        Logger2.debug("LoginManager", "logout");
        // Cmd 3 is passed to send before close2 shuts the link, and then the listener is told
        // onDisconnected.
        byte[] buffer = TransmitterRegistry.getSender().buildMessageWithOptions((short) 0, (short) 3, eid, uid, 0, 0, new HashMap());
        AscManager.getInstance().send(buffer);
        AscManager.getInstance().close2();
        TransmitterRegistry.getListener().onDisconnected();
    }

    public void handleMessage(ConnectEntity message) {
        short appId = message.getAppId();
        short cmd = message.getCmd();
        Logger2.debug("LoginManager", "handleMessage appid = " + appId + ",cmd = " + cmd);
        // Dispatch uses cmd only; appId is just logged. Cmds 5, 6 and 7 are logged and otherwise
        // ignored.
        switch (cmd) {
            case 0:
                onKeyExchangeResponse(message);
                break;
            case 1:
                onLoginResponse(message);
                break;
            case 2:
                Logger2.info("LoginManager", "handleMessage heart beat response");
                this.onHeartbeatResponse();
                break;
            case 4:
                Logger2.info("LoginManager", "handleMessage CMD_Kick");
                this.handleKicked(message);
                break;
            case 5:
                Logger2.info("LoginManager", "handleMessage relogin");
                break;
            case 6:
                Logger2.info("LoginManager", "handleMessage multioffline");
                break;
            case 7:
                Logger2.info("LoginManager", "handleMessage multionline");
                break;
            default:
                Logger2.error("LoginManager", String.format("unknown appid[%d], cmd[%d]", appId, cmd));
                break;
        }
    }

    private void handleKicked(ConnectEntity message) {
        Logger2.error("LoginManager", "handleKicked");
        Map args = MessageUtil.unpackMap(message.getData());
        int result = (int) args.get("result");
        // The link is closed and onDisconnected is sent before onKick, so the listener sees the
        // disconnect first.
        AscManager.getInstance().close2();
        TransmitterRegistry.getListener().onDisconnected();
        TransmitterRegistry.getListener().onKick(result);
        Logger2.error("LoginManager", "kicked, reason is %s", MessageUtil.getString(args, "reason"));
    }

    public void onHeartbeatResponse() {
        Logger2.info("LoginManager", "onReceiveHartBeatResponse");
        // Clearing the pending flag lets the next checkHeartbeat send again instead of
        // disconnecting.
        heartbeatPending = 0;
    }

    /**
     * Does nothing until heartbeatTimeout has passed since lastHeartbeatTime, then restarts that
     * timer. Example with the 120000 ms default: at 2 min a heartbeat goes out (count 1). If its
     * reply has arrived by 4 min, the second heartbeat is sent (count 2) and onStartGetToken
     * fires. If the reply has not arrived, the link is closed and onDisconnected is reported. When
     * there is no live connection, it asks the listener to retry the login instead.
     */
    public synchronized void checkHeartbeat() {
        long time = System.currentTimeMillis() - lastHeartbeatTime;
        if (time > heartbeatTimeout) {
            lastHeartbeatTime = System.currentTimeMillis();
            if (heartbeatPending == 1) {
                Logger2.error("LoginManager", "checkSendHeartbeat last heart beat not response, stop connect to LD");
                heartbeatPending = 0;
                AscManager.getInstance().close2();
                TransmitterRegistry.getListener().onDisconnected();
            } else if (!AscManager.getInstance().isConnected()) {
                TransmitterRegistry.getListener().onTryAutoLogin();
            } else {
                heartbeatCount++;
                Logger2.info("LoginManager", "checkSendHeartbeat time = " + time + " sHeartbeatCount = " + heartbeatCount);
                sendHeartbeat();
                // Every second heartbeat triggers a token refresh, which is about every 4 minutes
                // at the default timeout.
                if (heartbeatCount % 2 == 0) {
                    TransmitterRegistry.getListener().onStartGetToken();
                }
            }
        }
    }

    private void sendHeartbeat() {
        Map args = new HashMap();
        args.put("appstate", appState);
        // Cmd 2 carries eid and uid from the login reply plus the current appstate.
        byte[] buffer = TransmitterRegistry.getSender().buildMessageWithOptions((short) 0, (short) 2, eid, uid,0, 0, args);
        AscManager.getInstance().send(buffer);
        // Marked pending right after sending; only onHeartbeatResponse clears it.
        heartbeatPending = 1;
        Logger2.info("LoginManager", "send heart beat end");
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }
}
