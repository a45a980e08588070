/*
 * Singleton that carries RPC traffic for all managers. sendRequest checks login state and network,
 * stores the request and a timeout task under its callback id, sends the encoded packet and arms
 * the timeout on a private handler thread. handleServerPush decodes each incoming packet on a
 * shared executor. It treats the packet as a heartbeat, as a reply to a pending request, or as a
 * call started by the server for the managers subscribed to its appid and function. Every path
 * that ends a request goes through handleResponse, which cancels its timeout and hands an
 * RpcResponse to the request's listener.
 */
package com.valnetec.net.rpc;

import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valnetec.base.AppHolder;
import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.NetworkUtils;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.codec.MessageParser;
import com.valnetec.net.codec.MessageUtil;
import com.valnetec.net.server.ConnectEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class RpcDispatcher {

    private static RpcDispatcher instance;
    /**
     * Requests awaiting a reply, keyed by callback id; a reply or the timeout removes the entry
     * when it finishes the request.
     */
    private static ConcurrentHashMap<Integer, RpcRequest> pendingRequests = new ConcurrentHashMap<Integer, RpcRequest>();
    /**
     * One timeout task per pending request; handleResponse removes and unposts it once a result is
     * handled.
     */
    private static ConcurrentHashMap<Integer, RequestTimeout> timeoutTasks = new ConcurrentHashMap<Integer, RequestTimeout>();
    /**
     * Managers per command key, which is the appid followed by the function name, so appid 12 with
     * "login" gives "12login"; a set per key means one manager is held once.
     */
    private static final Map<String, CopyOnWriteArraySet<BaseRpcManager>> subscribers = new ConcurrentHashMap<String, CopyOnWriteArraySet<BaseRpcManager>>();
    /**
     * Server time in milliseconds from the last heartbeat, paired with the elapsedRealtime at
     * which it arrived.
     */
    private long serverTimeMillis=0;
    private long localSyncTime=0;

    public static RpcDispatcher getInstance() {
        if (RpcDispatcher.instance == null) {
            synchronized (RpcDispatcher.class) {
                if (RpcDispatcher.instance == null) {
                    RpcDispatcher.instance = new RpcDispatcher();
                }
            }
        }
        return RpcDispatcher.instance;
    }

    private android.os.Handler timeoutHandler;

    /**
     * Timeouts run on their own HandlerThread, independent of the main thread and of the push
     * executor.
     */
    private RpcDispatcher() {
        HandlerThread timeoutThread = new HandlerThread("RPC_timeout_Thread");
        timeoutThread.start();
        timeoutHandler = new android.os.Handler(timeoutThread.getLooper());
    }

    void registerManagerCommands(final BaseRpcManager manager,
                                 final List<RpcCommand> commands) {
        if (manager == null || commands == null) {
            return;
        }
        if (commands.isEmpty()) {
            return;
        }
        Logger2.debug("RpcManager", "registerCommands manager = " + manager + ",commands = " + commands);

        Iterator<RpcCommand> iterator = commands.iterator();
        while (iterator.hasNext()) {
            RpcCommand command = iterator.next();
            // Built the same way as in getSubscribers; both must form keys identically for lookups
            // to match.
            String key = command.appId + command.functionName;
            CopyOnWriteArraySet<BaseRpcManager> subs = subscribers.get(key);
            if (subs == null) {
                subs = new CopyOnWriteArraySet();
                subs.add(manager);
                subscribers.put(key, subs);
            } else {
                subs.add(manager);
            }
        }
    }

    private Set<BaseRpcManager> getSubscribers(int appId, String function) {
        String key = appId + function;
        return subscribers.get(key);
    }

    private RpcRequest removeRequest(final int callbackId) {
        return pendingRequests.remove(callbackId);
    }

    /**
     * 处理服务器推送的消息，解析其中的 appid fn hr cb，并将其分发给所有订阅相应
     * appid fn 组合的Manager
     *
     * @param packet 服务器推送的数据包
     */
    public void handleServerPush(final ConnectEntity packet) {
        AppHolder.getUtils().getExecutor().submit(new Runnable() {

            @Override
            public void run() {

                short appid = packet.getAppId();
                byte[] data = packet.getData();
                try {
                    Map map = (Map) MessageParser.unpack(data);
                    String fn = MessageUtil.getString(map, "fn");
                    int cb = MessageUtil.getInt(map, "cb");
                    // Appid 0 with command 2 is handled as a heartbeat, per its log text. The
                    // server time in seconds is kept as milliseconds, so svrtime 1700 becomes
                    // 1,700,000, together with the local clock reading at receipt.
                    if (appid == 0 && packet.getCmd() == 2) {
                        Logger2.info("RpcManager", " handleHartBeatResponse arg = " + map);
                        serverTimeMillis = MessageUtil.getLong(map, "svrtime") * 1000L;
                        localSyncTime = SystemClock.elapsedRealtime();
                    } else if (cb >= 0) {
                        Map hr = MessageUtil.getMap(map, "hr");
                        int ok = MessageUtil.getInt(map, "ok");
                        String msg = MessageUtil.getString(map, "msg");

                        // 解析 RPC call 的返回结果
                        RpcRequest request = removeRequest(cb);
                        if (request != null) {
                            handleResponse(request, ok, msg, hr);
                        } else {
                            Logger2.info("RpcManager", " handleMessage response error cb = ");
                        }
                    } else {
                        // 服务器发起的 RPC call：解析 arg，并根据 appid 与 fn 分发给订阅的 Manager
                        Map arg = MessageUtil.getMap(map, "arg");
                        Logger2
                                .info("RpcManager", " handle RPC call cb = %d fn = %s appid = %d arg = %s ", cb, fn, appid, arg);

                        Set<BaseRpcManager> managers = getSubscribers(appid, fn);
                        if (managers == null || managers.isEmpty()) {
                            Logger2.error("RpcManager", "RPC method named %s not found", fn);
                            return;
                        }
                        // Each subscriber is called in turn; an exception in one is logged and
                        // does not stop the rest, and return values are ignored.
                        for (BaseRpcManager manager : managers) {
                            try {
                                manager.handleRpcRequest(appid, fn, arg);
                            } catch (final Exception ex) {
                                Logger2.error("RpcManager",
                                        String.format("%s error [%s] during invocation [fn=%s, arg=%s]", manager, ex, fn, arg), ex);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any decode or dispatch error for the packet is logged and the packet is
                    // dropped.
                    Logger2.error("RpcManager", " Exception ", e);
                }
            }
        });
    }

    /**
     * 此函数内部进行“登录状态”检查；业务侧可以不检查登录状态，而直接调用；
     * 内部在返回登录状态错误时，在回调中会收到错误码；
     */
    public void sendRequest(int calllbackId, short appid, String fn, Map arg, RpcResultListener callback, Object owner,
                            long timeoutMS) {
        RpcRequest request = new RpcRequest();
        request.setAppId(appid);
        request.setFunctionName(fn);
        request.setArgs(arg);
        request.setTimeoutMillis(timeoutMS);
        request.setListener(callback);
        request.setContext(owner);
        request.setCallbackId(calllbackId);

        try {

            /* 检查一下是否登录成功, 调用的时候应确保在登录成功后*/
            Object ldUid = NetworkClient.getLogic().getState();
            // Local failures here are thrown so the catch reports them as code 10301 with the
            // exception message.
            if (ldUid == null) {
                throw new IllegalArgumentException("the ldUid can't null or empty");
            }
            int eid = NetworkClient.getAccountId();
            if (eid <= 0) {
                throw new IllegalArgumentException("the eid must > 0");
            }

            Logger2.info("RpcManager", "send RPC ldUid = %s,eid = %s,request =%s", ldUid, eid, request);

            // Network and login failures are reported through handleResponse before anything is
            // stored, so the listener gets 10304 or 10302 with no timeout armed.
            if (!NetworkUtils.isNetworkConnected()) {
                Logger2.error("RpcManager", "send RPC request failed RPC_ERROR_NETWORK_UNABLE");
                handleResponse(request, 10304, "网络不可用", null);
                return;
            }

            // Any count other than 2 is treated as not logged in, per the log text.
            if (NetworkClient.getLogic().getCount() != 2) {
                Logger2.error("RpcManager", "send RPC request failed RPC_ERROR_NOT_LOGINED");
                handleResponse(request, 10302, "网络连接失败", null);
                return;
            }

            final RequestTimeout timeoutTask = new RequestTimeout(request);
            // Stored before sending so that a reply decoded on the executor thread can find the
            // request.
            pendingRequests.put(calllbackId, request);
            timeoutTasks.put(calllbackId, timeoutTask);

            // The send outcome arrives as an RpcCallback with no owner; res -1 unposts the timeout
            // and fails the request at once with 10302.
            NetworkClient.sendData(request.encodeRequest(ldUid, eid), new RpcCallback<Void>(null) {
                @Override
                public void onResult(int res, String msg, Void result) {
                    if(res== -1)
                    {
                        timeoutHandler.removeCallbacks(timeoutTask);
                        timeoutTask.failWithCode(10302);
                    }
                }
            });

            // Armed after the send; handleResponse removes the task from the handler when a reply
            // or failure comes first.
            timeoutHandler.postDelayed(timeoutTask, timeoutMS);

        } catch (Exception e) {
            Logger2.error("RpcManager", "build RPC request error", e);
            // handleResponse also drops the timeout task, so both maps end up cleared for this id.
            pendingRequests.remove(calllbackId);
            handleResponse(request, 10301, e.getLocalizedMessage(), null);
        }
    }

    /**
     * One-shot failure report for a request; the cancelled flag means a second run, from the timer
     * or from failWithCode, does nothing. failWithCode(10302) replaces the default 10300 and its
     * message before running.
     */
    private class RequestTimeout implements Runnable {
        private volatile boolean cancelled = false;
        private int errorCode = 10300;
        private String errorMessage = "网络连接超时";
        private RpcRequest request;

        public RequestTimeout(RpcRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            // With the pending entry gone, a reply arriving afterwards is logged as unmatched and
            // not delivered.
            pendingRequests.remove(request.getCallbackId());
            handleResponse(request, errorCode, errorMessage, null);
        }

        public void failWithCode(int code) {
            this.errorCode = code;
            if (errorCode == 10302) {
                this.errorMessage = "连接错误";
            }
            run();
        }
    }

    /**
     * Shared end of every request: ok is 0 or a failure status, and hr is null for failures raised
     * locally.
     */
    private void handleResponse(RpcRequest request, int ok, String msg, Map hr) {
        Logger2
                .info(
                        "RpcManager",
                        "RPC response: hr=%s, cb=%d, ok=%d, fn=%s, msg=%s",
                        hr, request.getCallbackId(), ok, request.getFunctionName(), msg);
        int blockId = request.getCallbackId();
        RequestTimeout task = timeoutTasks.remove(blockId);
        if (task != null) {
            timeoutHandler.removeCallbacks(task);
        }
        RpcResultListener callback = request.getListener();
        // event parameters for failed requests; they are built but not sent anywhere
        if (ok != 0 && ok != 10302) {
            try {
                Map params = new HashMap();
                params.put("APPID", Integer.toString(request.getAppId()));
                params.put("FN", request.getFunctionName());
                params.put("STATUS", Integer.toString(ok));
                if (!TextUtils.isEmpty(msg)) {
                    params.put("MSG", msg);
                }

            } catch (Exception e) {
                Logger2.error("RpcManager", "MobclickAgent.onEvent Exception", e);
            }
        }

        // Requests without a listener end once their timeout is cleared, and nothing is delivered.
        if (callback != null) {
            RpcResponse response = new RpcResponse();
            response.setAppId(request.getAppId());
            response.setCallbackId(request.getCallbackId());
            response.setFunctionName(request.getFunctionName());
            response.setStatus(ok);
            response.setMessage(msg);
            response.setResult(hr);
            callback.onResponse(response, request.getContext());
        }
    }
}
