/*
 * Drives the login to the IM server and tracks two separate states, connectState for the account
 * login and imState for the push connection. observeOnline chains the openId lookup, the account
 * info fetch and a connect request whose outcome arrives later through setLogLevel or reset, which
 * complete or fail the stored loginEmitter. start runs that chain with up to three attempts three
 * seconds apart, and skips it when signed out, offline, already logging in or connected, or while
 * an earlier chain is still live. Messages passed to setCallback are cached per target and flushed
 * to the SDK store when setStatus reports the push connection as connected.
 */
package com.privetix.cococonnect.data.repository;

import android.util.ArrayMap;

import com.privetix.base.network.ResponseParser;
import com.privetix.cococonnect.data.entity.CocoAccountInfo;
import com.privetix.cococonnect.data.entity.IPInfo;
import com.privetix.cococonnect.di.ImClientProvider;
import com.privetix.cococonnect.error.CocoConnectException;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.CallStatusProvider;
import com.privetix.skeleton.module.im.event.UnreadCount;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.utils.NetworkUtil;
import com.welretra.tools.log.Logger2;
import com.welretra.tools.bus.EventBusUtils;
import com.valnetec.base.pool.EventBus;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.server.ServerConnection;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import java.util.concurrent.TimeUnit;

public class CocoConnectManager implements CallStatusProvider, ServerConnection {
    /**
     * Last account info from fetchAccountInfo; null until the first successful fetch, and
     * connectAccount reads its server list.
     */
    CocoAccountInfo accountInfo;

    /**
     * Emitter of the pending connectAccount stream; set on subscription and cleared once
     * setLogLevel or reset has delivered the outcome, so each result goes out once.
     */
    FlowableEmitter<Boolean> loginEmitter;

    /**
     * Holds one of the ConnectConstant STATE values; changed only through setConnectState so every
     * change is posted as an event.
     */
    int connectState = ConnectConstant.STATE_UNCONNECTED;

    /**
     * IM 推送连接状态
     */
    private int imState = IM_STATE_DISCONNECTED;

    private static final int IM_STATE_DISCONNECTED = 0x1;

    private static final int IM_STATE_CONNECTED = 0x2;

    /**
     * Latest message per target id waiting for the push connection; only setCallback and setStatus
     * touch it.
     */
    private ArrayMap<String, CocoMessage> pendingMessages = new ArrayMap<>();

    /**
     * Subscription of the running retry chain; start will not begin a second chain while this one
     * is live.
     */
    private Disposable retryDisposable = null;

    /**
     * Count of numbers paired with errors in retryOnError, and the attempt number at which
     * RetryDelayFunction gives up.
     */
    static final int MAX_COUNT = 3;

    /**
     * Seconds RetryDelayFunction waits before each resubscription.
     */
    static final int DELAY_RETRY = 3;

    /**
     * 获取 openId
     */
    private Flowable<String> fetchOpenId() {
        // The error still propagates after AccountErrorConsumer has checked it for account status
        // codes.
        return SkeletonLocator.getUserCenter().requestOpenId()
                .doOnError(AccountErrorConsumer.getInstance());
    }

    /**
     * Maps the code parsed from the Throwable to an account status event: 40001 posts
     * ACCOUNT_KICK_OUT, 40004 posts ACCOUNT_FREEZE, and any other code returns without posting.
     */
    static void handleAccountError(Throwable e1) throws Exception {
        int code = ResponseParser.getErrorCode(e1);
        AccountStatusEvent event;
        switch (code) {
            case 40001:
                event = AccountStatusEvent.ACCOUNT_KICK_OUT;
                break;
            case 40004:
                event = AccountStatusEvent.ACCOUNT_FREEZE;
                break;
            default:
                return;
        }
        // The event carries the error's message as its payload.
        EventBusUtils.post(event.setObj(e1.getMessage()));
    }

    /**
     * 获取花火服务器账号信息
     */
    private Flowable<CocoAccountInfo> fetchAccountInfo(String accountId) {
        BaseUserInfo info = SkeletonLocator.getUserCenter().getUserInfo().user;
        AccountApi api = ImClientProvider.getComponent().getImService();
        // Gender 1 is sent as 1; every other value, such as 0, is sent as 2.
        int gender = info.gender == 1 ? 1 : 2;
        return api.login(accountId, info.bid, ConnectConstant.BUSINESS,
                info.nickname, info.portraits.normal_80, gender)
                .doOnNext((CocoAccountInfo newInfo) -> {
                    // -1 stands for no previous account, so the first fetch counts as a change
                    // unless the new uid is also -1.
                    int uid = accountInfo != null ? accountInfo.getUid() : -1;
                    accountInfo = newInfo;
                    // Only a different uid posts the change event and updates the message module's
                    // current user; a repeat login with the same uid just refreshes accountInfo.
                    if (newInfo.getUid() != uid) {
                        EventBus.getInstance().post("ConnectEvent.TYPE_ON_ACCOUNT_CHANGED",
                                newInfo.getUid());
                        SkeletonLocator.getMessageModule().setCurrentUser(String.valueOf(newInfo.getUid()));
                    }
                });
    }

    /**
     * 连接花火服务器
     */
    private Flowable<Boolean> connectAccount(CocoAccountInfo info) {
        return Flowable.create((emitter) -> {
            // The emitter is kept so the later callback through setLogLevel or reset can complete
            // or fail this stream.
            loginEmitter = emitter;
            // Uses the first server entry of the accountInfo set just before in fetchAccountInfo;
            // an empty list throws here and ends the stream with an error.
            IPInfo ipInfo = (IPInfo) accountInfo.getLd_list().get(0);
            NetworkClient.getCallback().onConnect(ipInfo.getIp(), ipInfo.getPort(),
                    info.getLd_uid(), info.getUnique(), info.getLogin_ts(),
                    info.getLogin_sign());
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<Boolean> observeOnline() {
        return fetchOpenId()
                .doOnNext(StringLogConsumer.getInstance())
                .flatMap(this::fetchAccountInfo)
                .doOnNext(ConnectedLogConsumer.getInstance())
                .flatMap(this::connectAccount)
                .timeout(ConnectConstant.TIME_OUT, TimeUnit.SECONDS)
                .doOnNext(LoginLogConsumer.getInstance())
                .doOnSubscribe((Subscription subscription) -> {
                    // Runs on every subscription, including each resubscription by retryWhen, so
                    // each attempt puts the state back to logging in.
                    setConnectState(ConnectConstant.STATE_LOGGING_IN);
                    Logger2.logTag(ConnectConstant.TAG, "");
                })
                .doOnComplete(() -> {
                    // If the chain completes without setLogLevel having marked success, the state
                    // drops back to unconnected so isRunning allows a later start.
                    if (connectState != ConnectConstant.STATE_CONNECT_SUCCESS) {
                        setConnectState(ConnectConstant.STATE_UNCONNECTED);
                        Logger2.logTag(ConnectConstant.TAG, "");
                    }
                })
                .doOnError((Throwable e1) -> {
                    e1.printStackTrace();
                    // Leaving the logging-in state here is what lets isRunning, and so start,
                    // accept a new attempt later.
                    setConnectState(ConnectConstant.STATE_UNCONNECTED);
                    Logger2.logTag(ConnectConstant.TAG, "" + e1.getMessage());
                });
    }

    final void setConnectState(int state) {
        // Repeated values are ignored, so the status event is posted only on a real transition,
        // for example 3 to 1, never 1 to 1.
        if (connectState != state) {
            Logger2.log(String.format("连接状态--[原状态：%s]，[当前状态：%s]", connectState, state));
            connectState = state;
            EventBus.getInstance().post("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", connectState);
        }
    }

    @Override
    public String getToken() {
        if (accountInfo == null) {
            return "";
        }
        return accountInfo.getSdk_openid();
    }

    @Override
    public boolean isEnabled() {
        return connectState == ConnectConstant.STATE_CONNECT_SUCCESS;
    }

    public int getCount2() {
        return connectState;
    }

    @Override
    public void setStatus(final int status) {
        if (imState != status) {
            imState = status;
            Logger2.log("" + imState);
        }
        // 连接成功后批量处理缓存的消息
        if (imState == IM_STATE_CONNECTED) {
            Logger2.log("" + pendingMessages.size());
            // Every call made while connected flushes the cache, even if the state did not change;
            // clearing afterwards stops a message from being synced twice.
            for (CocoMessage message : pendingMessages.values()) {
                CocoSdk.getStore().syncMessage(message, message.getMessageVersion(), null);
            }
            pendingMessages.clear();
            Logger2.log("");
        }
        // The unread-count event is posted on every call, whether the state changed or not.
        EventBusUtils.post(new UnreadCount(imState));
    }

    @Override
    public int getLimit() {
        return imState;
    }

    @Override
    public Object getData() {
        return getState();
    }

    @Override
    public Object getState() {
        return ConnectConstant.BUSINESS + "#" + SkeletonLocator.getUserCenter().getBid();
    }

    @Override
    public void setLogLevel(int level) {
        // Any level other than -1 counts as a successful connect: both states move to connected
        // and the waiting login stream gets true and completes; -1 goes through reset.
        if (level != -1) {
            setConnectState(ConnectConstant.STATE_CONNECT_SUCCESS);
            setStatus(IM_STATE_CONNECTED);
            if (loginEmitter != null) {
                loginEmitter.onNext(true);
                loginEmitter.onComplete();
                loginEmitter = null;
            }
        } else {
            reset();
        }
    }

    @Override
    public void reset() {
        setConnectState(ConnectConstant.STATE_UNCONNECTED);
        setStatus(IM_STATE_DISCONNECTED);
        if (loginEmitter != null) {
            // Failing a still-pending login stream triggers retryWhen in the chain that start
            // subscribed.
            loginEmitter.onError(new CocoConnectException("", "", -1));
            loginEmitter = null;
        }
    }

    @Override
    public void setMode(int mode) {
        // CONNECTING is not among the states isRunning rejects, so start still proceeds from here.
        setConnectState(ConnectConstant.STATE_CONNECTING);
        start();
    }

    @Override
    public int getCount() {
        return connectState;
    }

    @Override
    public int getStatus() {
        return imState;
    }

    @Override
    public void setCallback(Object value) {
        if (value instanceof CocoMessage) {
            CocoMessage message = (CocoMessage) value;
            String s = CocoSdk.getMessageFactory().getTargetId(message);
            CocoMessage origin = pendingMessages.get(s);
            // Keeps only the newest version per target: with version 3 cached, a version 2 message
            // is dropped and a version 5 message replaces it.
            if (origin == null || origin.getMessageVersion() < message.getMessageVersion()) {
                pendingMessages.put(s, message);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return SkeletonLocator.getUserCenter().isLogin()
                && NetworkUtil.isNetworkAvailable(ImClientProvider.getComponent().getContext())
                && connectState != ConnectConstant.STATE_CONNECT_SUCCESS && connectState != ConnectConstant.STATE_LOGGING_IN;
    }

    @Override
    public void start() {
        // A live retryDisposable means a login chain is still running, so a second call does not
        // start a parallel login.
        if (isRunning() && (retryDisposable == null || retryDisposable.isDisposed())) {
            retryDisposable = observeOnline()
                    .retryWhen(this::retryOnError)
                    .subscribe();
        }
    }

    @Override
    public void stop() {

    }

    public static class ConnectConstant {

        public static final int STATE_LOGGING_IN = 1;

        public static final int STATE_CONNECT_SUCCESS = 2;

        public static final int STATE_CONNECTING = 3;

        public static final int STATE_UNCONNECTED = 6;

        public static final String BUSINESS = "newaipai";

        public static final int TIME_OUT = 20;

        public static final String TAG = "cocoIm";

    }

    private Publisher<?> retryOnError(Flowable<Throwable> errors) {
        // Flowable.range(1, MAX_COUNT) numbers the errors 1, 2 and 3; RetryDelayFunction waits and
        // resubscribes on 1 and 2 and fails on 3, giving at most three attempts in total.
        return errors.zipWith(Flowable.range(1, MAX_COUNT), RetryCountZipper.getInstance())
                .flatMap(RetryDelayFunction.getInstance());
    }
}
