package com.privetix.im.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.privetix.im.data.entity.StartServiceEntity;
import com.privetix.im.data.remote.VoiceCallApi;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.im.call.CallController;
import com.privetix.skeleton.module.im.call.CallListener;
import com.privetix.skeleton.module.im.entity.CallEntity;
import com.privetix.skeleton.module.im.entity.CallOrderEntity;
import com.privetix.skeleton.module.im.entity.ImVoiceUrl;
import com.privetix.skeleton.module.im.entity.PushCallEntity;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.valnetec.audio.AudioChannelHelper;
import com.valnetec.audio.voice.VoiceEngine;
import com.valnetec.base.log.Logger2;
import com.valnetec.base.pool.Callback;
import com.valnetec.base.pool.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The voice call state machine. States: 0 idle, 1 calling out (waiting for the callee), 2 an
 * incoming invitation, 3 accepted and opening the voice line, 4 talking. Signalling goes through
 * the IM RPCs (VoiceCallApi) and their message.voice_* pushes; the talk itself through the voice
 * engine. A ring is given up after 60 s; while talking a heartbeat goes out every 30 s.
 */
public class ImPresenter implements CallController {
    static final int RING_TIMEOUT_MS = 60000;
    static final int HEARTBEAT_S = 30;

    private static final String[] VOICE_EVENTS = {"message.voice_call", "message.voice_cancel",
            "message.voice_accept", "message.voice_reject", "message.voice_hangup", "message.voice_break"};

    private final List<CallListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback<Object> eventConsumer = EventConsumer.create(this);
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    private int state;
    private CallEntity currentCall;
    /** The incoming call's order; an outgoing call's screen reads the call's own. */
    private CallOrderEntity callOrder;
    private BaseUserInfo caller;
    private BaseUserInfo callee;
    private VoiceEngine voice;
    private long ringStart;
    private long talkStart;
    private long duration;
    private boolean speaker;
    private boolean muted;

    public ImPresenter() {
        for (String event : VOICE_EVENTS) {
            EventBus.getInstance().subscribe(event, eventConsumer);
        }
        AudioChannelHelper.getInstance().addHeadsetListener(CallStateListener.create(this));
        AudioChannelHelper.getInstance().addSpeakerListener(SpeakerStateListener.create(this));
    }

    public int getState() {
        return state;
    }

    /**
     * The voice line records and plays through one engine; null when no call has it open.
     */
    public VoiceEngine getRecorder() {
        return voice;
    }

    public VoiceEngine getPlayer() {
        return voice;
    }

    // --- starting a call ---

    /**
     * Starts a call to bid: the server rings the callee, and this side waits in state 1.
     */
    public Publisher<CallEntity> requestCall(String bid) {
        return ImComponentHolder.getImDataStore().fetchCall(bid)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(CallResultConsumer.create(this));
    }

    static void handleCallEntity(ImPresenter p, CallEntity call) {
        p.currentCall = call;
        p.callOrder = null;
        p.caller = myself();
        p.callee = call.getUser();
        p.setState(1);
        p.ringStart = SystemClock.elapsedRealtime();
        p.startTicking();
    }

    static void showCallError(Throwable throwable) {
        showError("发起通话失败", throwable);
    }

    // --- the other side's signals ---

    static void handleEvent(ImPresenter p, String event, Object args) {
        Map arg = args instanceof Map ? (Map) args : null;
        String from = arg == null ? null : string(arg.get("uid"));
        Logger2.info("ImPresenter", "voice event %s from %s in state %d", event, from, p.state);
        switch (event) {
            case "message.voice_call":
                if (p.state == 0 && from != null) {
                    ImComponentHolder.getImDataStore().fetchPushCall(from, "")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PushCallConsumer.create(p, from), PresenterErrorConsumer.create(p));
                }
                break;
            case "message.voice_accept":
                if (p.state == 1 && p.isPeer(from)) {
                    Map data = (Map) arg.get("data");
                    // pushes come on the link's thread; the voice line opens on the main one
                    ImVoiceUrl url = voiceUrl(data == null ? null : (Map) data.get("voice_url"));
                    p.handler.post(() -> handleVoiceUrl(p, from, null, url));
                }
                break;
            case "message.voice_cancel":
                p.handler.post(() -> {
                    if (p.state == 2 && p.isPeer(from)) {
                        p.finish(0);
                    }
                });
                break;
            case "message.voice_reject":
                p.handler.post(() -> {
                    if (p.state == 1 && p.isPeer(from)) {
                        p.finish(1);
                    }
                });
                break;
            case "message.voice_hangup":
            case "message.voice_break":
                p.handler.post(() -> {
                    if (p.state != 0 && p.isPeer(from)) {
                        p.finish(2);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * An incoming call with its details: rings in state 2 and opens the call screen.
     */
    static void handlePushCall(ImPresenter p, String bid, PushCallEntity call) {
        if (p.state != 0) {
            return;
        }
        CallEntity entity = new CallEntity();
        entity.setToken(call.getToken());
        entity.setOrder(call.getOrder());
        entity.setUser(call.getUser());
        p.currentCall = entity;
        p.callOrder = call.getOrder() == null ? null : new CallOrderEntity(call.getOrder().getOrderId(), call.getOrder().getServiceName());
        p.caller = call.getUser() != null ? call.getUser() : user(bid);
        p.caller.bid = bid;
        p.callee = myself();
        p.setState(2);
        p.ringStart = SystemClock.elapsedRealtime();
        p.startTicking();
        ImComponentHolder.getImNavigator().showReport(SkeletonLocator.getContext());
    }

    static void handleError(ImPresenter p, Throwable throwable) {
        throwable.printStackTrace();
        p.finish(2);
    }

    // --- answering ---

    @Override
    public void accept() {
        acceptInvitation(callee == null ? null : callee.bid, caller == null ? null : caller.bid)
                .subscribe(url -> { }, PresenterErrorConsumer.create(this));
    }

    /**
     * The callee (local) answers the caller (remote): the server hands back the voice line.
     */
    public Flowable<ImVoiceUrl> acceptInvitation(String local, String remote) {
        if (state != 2) {
            return Flowable.error(new IllegalStateException("no incoming call"));
        }
        return ImComponentHolder.getImDataStore().sendVoiceUrl(local, remote, AlwaysActiveCheck.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(VoiceUrlConsumer.create(this, remote, null));
    }

    static void handleVoiceUrl(ImPresenter p, String bid, String nickname, ImVoiceUrl url) {
        if (p.state != 1 && p.state != 2) {
            return;
        }
        if (url == null || url.getUrl() == null) {
            p.finish(2);
            return;
        }
        if (p.currentCall != null) {
            p.currentCall.setVoice_url(url);
        }
        p.setState(3);
        for (CallListener l : p.copyListeners()) {
            l.onAnswer();
        }
        p.voice = ImComponentHolder.getComponent().audioManager();
        p.voice.openVoice(url.getUrl(), url.getOption());
        p.voice.startSpeak();
        String token = p.currentCall == null ? null : p.currentCall.getToken();
        ImComponentHolder.getImDataStore().fetchStartService(token == null ? "" : token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StartServiceConsumer.create(p), throwable -> handleStartService(p, null));
    }

    /**
     * The service clock runs: talking starts (state 4). Without an answer the call still talks,
     * with no order time.
     */
    static void handleStartService(ImPresenter p, StartServiceEntity entity) {
        if (p.state != 3) {
            return;
        }
        if (entity != null) {
            p.duration = entity.remainingServiceTime;
        }
        p.talkStart = SystemClock.elapsedRealtime();
        p.setState(4);
    }

    @Override
    public void reject() {
        if (state != 2) {
            return;
        }
        VoiceCallApi.getInstance().rejectCall(callee.bid, caller.bid, null);
        finish(1);
    }

    // --- ending ---

    @Override
    public void cancelCall() {
        if (state != 1) {
            return;
        }
        VoiceCallApi.getInstance().cancelCall(caller.bid, callee.bid, null);
        finish(0);
    }

    @Override
    public void hangUp() {
        if (state == 0) {
            return;
        }
        if (state == 1) {
            cancelCall();
            return;
        }
        if (state == 2) {
            reject();
            return;
        }
        BaseUserInfo me = myself();
        BaseUserInfo other = caller != null && !me.bid.equals(caller.bid) ? caller : callee;
        VoiceCallApi.getInstance().hangupCall(me.bid, other.bid, other.bid, null);
        finish(2);
    }

    /**
     * Back to idle. how: 0 cancelled, 1 rejected, 2 ended, 3 timed out.
     */
    private void finish(int how) {
        handler.removeCallbacks(tick);
        if (voice != null) {
            voice.stopSpeak();
            voice.release();
            voice = null;
        }
        setState(0);
        for (CallListener l : copyListeners()) {
            switch (how) {
                case 0:
                    l.onCancel();
                    break;
                case 1:
                    l.onReject();
                    break;
                case 3:
                    l.onTimeout();
                    break;
                default:
                    l.onEnd();
                    break;
            }
        }
        talkStart = 0;
        ringStart = 0;
    }

    // --- the clock ---

    private void startTicking() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void onTick() {
        if (state == 0) {
            return;
        }
        if ((state == 1 || state == 2) && getElapsed() >= RING_TIMEOUT_MS) {
            if (state == 1) {
                VoiceCallApi.getInstance().cancelCall(caller.bid, callee.bid, null);
            } else {
                VoiceCallApi.getInstance().rejectCall(callee.bid, caller.bid, null);
            }
            finish(3);
            return;
        }
        if (state == 4) {
            long seconds = getStartTime();
            if (duration > 0) {
                duration -= 1000;
            }
            if (seconds > 0 && seconds % HEARTBEAT_S == 0) {
                heartbeat();
            }
            String orderId = getOrderId();
            for (CallListener l : copyListeners()) {
                l.onProgress((int) seconds);
                l.onDurationChanged(duration);
                l.onStatusChanged(orderId, seconds);
            }
        } else {
            for (CallListener l : copyListeners()) {
                l.onProgress((int) (getElapsed() / 1000));
            }
        }
        handler.postDelayed(tick, 1000);
    }

    private void heartbeat() {
        BaseUserInfo me = myself();
        BaseUserInfo other = caller != null && !me.bid.equals(caller.bid) ? caller : callee;
        VoiceCallApi.getInstance().sendVoiceHeartbeat(me.bid, other.bid, other.bid, null);
        String token = currentCall == null ? null : currentCall.getToken();
        if (token != null) {
            ImComponentHolder.getImDataStore().fetchString(token).subscribe(s -> { }, Throwable::printStackTrace);
        }
    }

    // --- CallController ---

    @Override
    public CallEntity getCurrentCall() {
        return currentCall;
    }

    @Override
    public boolean isRinging() {
        return state == 1 || state == 2;
    }

    @Override
    public boolean isConnected() {
        return state == 4;
    }

    @Override
    public boolean isActive() {
        return state == 3 || state == 4;
    }

    @Override
    public CallOrderEntity getCallOrder() {
        return callOrder;
    }

    @Override
    public int getLimit() {
        return RING_TIMEOUT_MS / 1000;
    }

    /**
     * Seconds talked so far (0 before talking).
     */
    @Override
    public long getStartTime() {
        return talkStart == 0 ? 0 : (SystemClock.elapsedRealtime() - talkStart) / 1000;
    }

    /**
     * The order's remaining service time, in ms.
     */
    @Override
    public long getDuration() {
        return duration;
    }

    /**
     * Milliseconds since the ringing began.
     */
    @Override
    public long getElapsed() {
        return ringStart == 0 ? 0 : SystemClock.elapsedRealtime() - ringStart;
    }

    @Override
    public BaseUserInfo getCaller() {
        return caller;
    }

    @Override
    public BaseUserInfo getCallee() {
        return callee;
    }

    @Override
    public void addListener(CallListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(CallListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public Flowable<CallEntity> fetchCall(String orderId) {
        return ImComponentHolder.getImDataStore().fetchCall(orderId);
    }

    @Override
    public Flowable<ImVoiceUrl> fetchVoiceUrl(String orderId, String id) {
        return ImComponentHolder.getImDataStore().sendVoiceUrl(orderId, id, AlwaysActiveCheck.getInstance());
    }

    /**
     * Opens the call screen for the current call.
     */
    @Override
    public void connect() {
        if (state != 0) {
            ImComponentHolder.getImNavigator().showReport(SkeletonLocator.getContext());
        }
    }

    @Override
    public void sendVoiceOrder(String orderId, String token) {
        cancelCall();
    }

    @Override
    public void sendCallEnd(String orderId, String token) {
        hangUp();
    }

    @Override
    public void sendCallError(String orderId, String token) {
        reject();
    }

    // --- audio routing ---

    static void onCallStateChanged(ImPresenter p, boolean headsetOn) {
        if (headsetOn && p.speaker) {
            onSpeakerStateChanged(p, false);
        }
    }

    static void onSpeakerStateChanged(ImPresenter p, boolean on) {
        p.speaker = on;
        for (CallListener l : p.copyListeners()) {
            l.setSpeaker(on);
        }
    }

    // --- reference checks and error reports of the helper subscriptions ---

    static boolean isAudioActive() {
        return true;
    }

    static boolean isCallStateActive() {
        return true;
    }

    static boolean isCardActive() {
        return true;
    }

    static boolean isErrorMapActive() {
        return true;
    }

    static boolean isOfficialActive() {
        return true;
    }

    static boolean isProfileActive() {
        return true;
    }

    static boolean isPushActive() {
        return true;
    }

    static boolean isPushCallActive() {
        return true;
    }

    static boolean isUnreadDeleteActive() {
        return true;
    }

    static void showCardError(Throwable throwable) {
        showError("获取名片失败", throwable);
    }

    static void showOfficialError(Throwable throwable) {
        showError("获取信息失败", throwable);
    }

    static void showProfileError(Throwable throwable) {
        showError("获取资料失败", throwable);
    }

    static void showUnreadDeleteError(Throwable throwable) {
        showError("清除未读失败", throwable);
    }

    /**
     * A fetched card, official account or profile opens the chat with that user.
     */
    static void handleCardResult(ImPresenter p, String bid, String nickname, Object result) {
        openChat(bid, nickname);
    }

    static void handleOfficialResult(ImPresenter p, String bid, String nickname, Object result) {
        openChat(bid, nickname);
    }

    static void handleProfileResult(ImPresenter p, String bid, String nickname, Object result) {
        openChat(bid, nickname);
    }

    static Object mapError(ImPresenter p, Throwable throwable) {
        handleError(p, throwable);
        return Flowable.empty();
    }

    static Object mapResult(ImPresenter p, Flowable result) {
        return result;
    }

    // --- helpers ---

    private static void openChat(String bid, String nickname) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.CHAT)
                .withString("bid", bid)
                .withString("nickname", nickname)
                .navigate(SkeletonLocator.getContext());
    }

    private static void showError(String text, Throwable throwable) {
        throwable.printStackTrace();
        SkeletonLocator.getLiveModule().getToaster().showToast(throwable.getMessage() != null ? throwable.getMessage() : text);
    }

    private void setState(int newState) {
        state = newState;
    }

    private boolean isPeer(String bid) {
        BaseUserInfo me = myself();
        BaseUserInfo other = caller != null && !me.bid.equals(caller.bid) ? caller : callee;
        return other != null && bid != null && bid.equals(other.bid);
    }

    private String getOrderId() {
        return currentCall == null || currentCall.getOrder() == null ? null : currentCall.getOrder().getOrderId();
    }

    private List<CallListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private static BaseUserInfo myself() {
        return user(SkeletonLocator.getUserCenter().getBid());
    }

    private static BaseUserInfo user(String bid) {
        BaseUserInfo info = new BaseUserInfo();
        info.bid = bid;
        return info;
    }

    private static ImVoiceUrl voiceUrl(Map map) {
        if (map == null) {
            return null;
        }
        ImVoiceUrl url = new ImVoiceUrl();
        url.setUrl(string(map.get("url")));
        url.setOption(string(map.get("option")));
        url.setSign(string(map.get("sign")));
        Object xid = map.get("xid");
        url.setXid(xid instanceof Number ? ((Number) xid).longValue() : null);
        Object code = map.get("code");
        url.setCode(code instanceof Number ? ((Number) code).intValue() : 0);
        return url;
    }

    private static String string(Object value) {
        if (value instanceof byte[]) {
            return new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8);
        }
        return value == null ? null : value.toString();
    }
}
