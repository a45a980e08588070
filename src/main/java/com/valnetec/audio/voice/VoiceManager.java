/*
 * Drives a voice connection through MveManager from a background handler thread. openVoice posts
 * message 0, which initialises, opens and waits up to 15 s for login. Success moves status to 2
 * and starts self-rescheduling pollers for volume, spectrum and connection state, whose readings
 * go to the registered callbacks. Every status change passes through setStatus, which notifies
 * callbacks and, on states 0, 3, 4 or 5, posts message 9 to tear the connection down. While
 * connected, a call-state listener switches echo around phone calls, and setMode starts or stops
 * capture.
 */
package com.valnetec.audio.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.valnetec.audio.AudioChannelHelper;
import com.valnetec.audio.MveManager;
import com.valnetec.base.log.Logger2;

/**
 * All state except context and phoneListener is static, so every instance shares one handler, one
 * status and one callback set. The handler is replaced each time an instance is constructed.
 */
public class VoiceManager implements VoiceEngine {
    /**
     * Because this is a set, adding the same callback twice notifies it once. Every notifier
     * iterates over an ArrayList copy, so a callback added during a notification does not disturb
     * the loop.
     */
    private static final Set<VoiceCallback> callbacks = Collections.synchronizedSet(new HashSet());
    private Context context;
    private static VoiceHandler handler;
    /**
     * Volatile because the handler thread, the pollers and callers on other threads all read and
     * write it, and the login loop re-reads it on every pass. 2 means logged in, and 3, 4 and 5
     * lead to the disconnect pass of message 9.
     */
    private static volatile int status = 0;
    private static int pendingState = 0;
    /**
     * Set by the call listener while a call is offhook or ringing, and handed to
     * MveManager.startEcho in stopDevice.
     */
    private static boolean inCall = false;
    CallStateListener phoneListener;


    /**
     * enabled is true while idle. start flips it to false and polls once; each poll reads
     * MveManager.getPower, sends it to every callback and queues message 2 for 200 ms later, so
     * the chain repeats about five times a second until stop restores the flag and removes the
     * queued message.
     */
    private static class VolumePoller {
        private static VolumePoller instance;
        private static boolean enabled = true;

        public static VolumePoller getInstance() {
            if (instance == null) {
                synchronized(VolumePoller.class) {
                    if (instance == null) {
                        instance = new VolumePoller();
                    }
                }
            }

            return instance;
        }

        public void start() {
            // A second start while running is a no-op, so start never begins a second rescheduling
            // chain.
            if (enabled) {
                enabled = false;
                this.poll();
            }

        }

        public void poll() {
            if (!enabled) {
                int volume = MveManager.getPower();
                Iterator it = new ArrayList<VoiceCallback>(callbacks).iterator();

                while(it.hasNext()) {
                    VoiceCallback callback = (VoiceCallback)it.next();
                    callback.onStatusChanged(volume);
                }

                Message msg = Message.obtain();
                msg.what = 2;
                // handler is the static manager handler, so polling needs a VoiceManager to have
                // been constructed first.
                handler.sendMessageDelayed(msg, 200L);
            }
        }

        public void stop() {
            enabled = true;
            handler.removeMessages(2);
        }
    }

    /**
     * Same scheme as VolumePoller, using message 3 and a 500 ms period, and passing
     * MveManager.getSpeakingList to onSpectrum.
     */
    private static class SpectrumPoller {
        private static SpectrumPoller instance;
        private static boolean enabled = true;

        public static SpectrumPoller getInstance() {
            if (instance == null) {
                synchronized(SpectrumPoller.class) {
                    if (instance == null) {
                        instance = new SpectrumPoller();
                    }
                }
            }

            return instance;
        }

        public void start() {
            if (enabled) {
                enabled = false;
                this.poll();
            }

        }

        public void poll() {
            if (!enabled) {
                List<Integer> spectrum = MveManager.getSpeakingList();
                Iterator it = new ArrayList<VoiceCallback>(callbacks).iterator();

                while(it.hasNext()) {
                    VoiceCallback callback = (VoiceCallback)it.next();
                    callback.onSpectrum(spectrum);
                }

                Message msg = Message.obtain();
                msg.what = 3;
                handler.sendMessageDelayed(msg, 500L);
            }
        }

        public void stop() {
            enabled = true;
            handler.removeMessages(3);
        }
    }

    /**
     * Checks the connection once a second via message 4 and maps the reading to status: a reading
     * of 3 resets failCount and sets status 2, and any other reading counts as a miss.
     */
    private static class StatusPoller {
        private static StatusPoller instance;
        private static boolean enabled = true;
        private static int failCount = 0;

        public static StatusPoller getInstance() {
            if (instance == null) {
                synchronized(StatusPoller.class) {
                    if (instance == null) {
                        instance = new StatusPoller();
                    }
                }
            }

            return instance;
        }

        public void start() {
            if (enabled) {
                enabled = false;
                this.poll();
            }

        }

        public void poll() {
            if (!enabled) {
                if (MveManager.getConnectionStatus() != 3) {
                    ++failCount;
                    // The 16th consecutive miss, about 16 s after the last good reading, sets
                    // status 3 and so triggers the disconnect pass. Misses 1 to 15 set status 1
                    // while the chain keeps running.
                    if (failCount > 15L) {
                        VoiceManager.setStatus(3);
                    } else {
                        VoiceManager.setStatus(1);
                    }
                } else {
                    failCount = 0;
                    VoiceManager.setStatus(2);
                }

                Message msg = Message.obtain();
                msg.what = 4;
                VoiceManager.handler.sendMessageDelayed(msg, 1000L);
            }
        }

        /**
         * Only the flag is reset. A message 4 that is already queued is still delivered, but poll
         * then sees enabled and returns without rescheduling.
         */
        public void stop() {
            enabled = true;
        }
    }

    /**
     * Construction starts a new handler thread and registers for call-state changes. Every method
     * that posts to handler therefore needs an instance built first.
     */
    public VoiceManager(Context context) {
        this.context = context;
        this.initialize();
    }

    private void initialize()  {
        // This background-priority thread's looper serves every message the manager posts,
        // including the blocking login wait of message 0.
        HandlerThread thread = new HandlerThread("VoicePlugin-Thread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new VoiceHandler(thread.getLooper());

        phoneListener = new CallStateListener();
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the manager still works but never reacts to calls.
        if (tm != null)
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Stops all three pollers and leaves status unchanged.
     */
    public void stopPolling() {
        VolumePoller.getInstance().stop();
        SpectrumPoller.getInstance().stop();
        StatusPoller.getInstance().stop();
    }

    public boolean isConnected() {
        // Any nonzero status counts, so a failed state such as 3 still reports connected and keeps
        // the call listener active.
        return status > 0;
    }

    @Override
    public void addCallback(VoiceCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void openVoice(String url, String key) {
        // Posts message 0 with url under "url" and key under "option" for the handler thread, then
        // sets status 1 on the calling thread. Since 1 is the only state allowed from 0, this lets
        // a released manager become active again.
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        msg.what = 0;
        data.putString("url", url);
        data.putString("option", key);
        msg.setData(data);
        handler.sendMessage(msg);
        setStatus(1);
    }

    public void setMode(int newMode) {
        // Acts only on a change: 1 starts capture through buildStartResult, and any other value
        // stops it; the returned JSON is discarded. mode is static and is re-read after login and
        // after a call ends to restart capture.
        if(mode != newMode) {
            if(newMode == 1) {
                this.buildStartResult();
            } else {
                this.buildStopResult();
            }

            mode = newMode;
        }

    }

    private static int mode = 0;

    @Override
    public boolean isEngineReady() {
         // Readiness here is the speakerphone state reported by MveManager, independent of status.
         return MveManager.isSpeakerphoneOn();
    }

    public JSONObject buildStartResult() {
        return MveManager.startCapture();
    }

    @Override
    public void stopSpeak() {
        Logger2.debug("VoicePlugin", "stopSpeak");
        // Mode 2 stops capture unless mode is already 2.
        this.setMode(2);
    }

    @Override
    public void startSpeak() {
        String res;
        // Only a logged-in connection (status 2) may start capture; otherwise the call only logs.
        if(status == 2) {
            Logger2.debug("VoicePlugin", "startSpeak");
            // Echo is stopped before capture starts.
            resetDevice();
            this.setMode(1);
            res = "startSpeak finish";
        } else {
            res = "voice has not connected!!";
        }

        Logger2.debug("VoicePlugin", res);
    }

    public JSONObject buildStopResult() {
        return MveManager.stopCapture();
    }

    @Override
    public void startRecording() {
        // Runs MveManager.openSpeakerphoneIfHeadsetOff on the handler thread, so it waits behind
        // any queued work such as a login wait; stopRecording does the same with message 8.
        Message msg = Message.obtain();
        msg.what = 7;
        handler.sendMessage(msg);
    }

    @Override
    public void stopRecording() {
        Message msg = Message.obtain();
        msg.what = 8;
        handler.sendMessage(msg);
    }

    public void resumePolling() {
        // Volume and spectrum polling start only when logged in, and both starts are no-ops if
        // already running.
        if(status == 2) {
            VolumePoller.getInstance().start();
            SpectrumPoller.getInstance().start();
        }

    }

    public void resumeStatusPolling() {
        StatusPoller.getInstance().start();
    }

    public void stopDevice() {
        Logger2.debug("Audio", "stopDevice start");
        // Hands the in-call flag to startEcho. Called by the call listener when a call goes
        // offhook or rings.
        MveManager.startEcho(inCall);
        Logger2.debug("Audio", "stopDevice end");
    }

    public void resetDevice() {
        MveManager.stopEcho();
    }

    // Only a transition to connecting (1) is allowed while disconnected (0).
    private static void setStatus(int newStatus) {
        // Equal values are ignored, so setting 3 while at 3 neither notifies nor posts message 9.
        // Example: release sets 0 and posts 9; the handler's setStatus(3) is then rejected because
        // status is 0, so status stays 0 while MveManager closes.
        int oldStatus = status;
        if(status != newStatus) {
            if(status != 0 || newStatus == 1) {
                Logger2.info("VoicePlugin", "setVoiceLibStatus from = %d to %d", new Object[]{Integer.valueOf(status), Integer.valueOf(newStatus)});
                status = newStatus;

                if(status == 3 || status == 4 || status == 5 || status == 0) {
                    // Teardown is posted so that it runs on the handler thread rather than on the
                    // thread that changed the status.
                    handler.sendEmptyMessage(9);
                }

                Iterator it = new ArrayList<VoiceCallback>(callbacks).iterator();

                while(it.hasNext()) {
                    VoiceCallback callback = (VoiceCallback)it.next();
                    // Callbacks run on whatever thread changed the status: the caller for
                    // openVoice and release, and the handler thread for login and polling.
                    callback.onStatusTransition(oldStatus, status);
                }
            }
        }

    }

    private void onCallOut2() {
        Log.d("VoicePlugin", "onCallOut()");
        inCall = true;
        this.stopDevice();
    }

    private void onCallReceived2() {
        Log.d("VoicePlugin", "onCallReceived()");
        inCall = true;
        this.stopDevice();
    }

    /**
     * On hang-up, echo is stopped, capture restarts if mode is 1, and then
     * AudioChannelHelper.openSpeakerphoneIfHeadsetOff2 is called.
     */
    private void onCallHungOff2() {
        Log.d("VoicePlugin", "onCallHungOff()");
        inCall = false;
        this.resetDevice();
        if(mode == 1) {
            this.buildStartResult();
        }

        AudioChannelHelper.getInstance().openSpeakerphoneIfHeadsetOff2();
    }

    @Override
    public void release() {
        // setStatus(0) queues the disconnect pass, which closes MveManager later on the handler
        // thread. mode is written directly rather than through setMode, so no stopCapture call
        // happens here and a later stopSpeak does nothing.
        setStatus(0);
        this.stopPolling();
        mode = 2;
    }

    private void reportError(String info, String code) {
    }

    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Call events are ignored while status is 0.
            if (!isConnected())
                return;

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("VoicePlugin", "extra state offhook");
                    onCallOut2();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("VoicePlugin", "extra state ringing");
                    onCallReceived2();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("VoicePlugin", "extra state idle");
                    onCallHungOff2();
                    break;
            }
        }
    }

    private class VoiceHandler extends Handler {
        public VoiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    // A Throwable from init is caught and only logged, which leaves initRet false.
                    boolean initRet = false;

                    try {
                        initRet = MveManager.init();
                    } catch (Throwable error) {
                        VoiceManager.this.reportError(error.getMessage(), "6");
                        Logger2.error("VoicePlugin", error.getLocalizedMessage());
                    }

                    int openRet;
                    String desc;
                    String token = null;
                    String key = null;
                    Bundle data = msg.getData();
                    if (data != null) {
                        token = data.getString("url");
                        key = data.getString("option");
                    }

                    // Open is skipped only when init failed and the token is empty; a failed init
                    // with a non-empty token still tries open2.
                    if (!initRet && TextUtils.isEmpty(token)) {
                        Logger2.error("VoicePlugin", "init MveManager error");
                        VoiceManager.setStatus(3);
                        return;
                    }

                    // Drops any queued message 10, which would otherwise force status 3 during
                    // this attempt.
                    this.removeMessages(10);
                    openRet = MveManager.open2(token, key);
                    if (openRet != 0) {
                        desc = "open mve failed openResult = " + openRet;
                        VoiceManager.this.reportError(desc, "6");
                        Logger2.error("VoicePlugin", desc);
                        // A -1 from open2 maps to status 5 and any other nonzero code maps to 3;
                        // both post the disconnect pass.
                        if (openRet == -1) {
                            VoiceManager.setStatus(5);
                        } else {
                            VoiceManager.setStatus(3);
                        }

                        return;
                    }

                    desc = "open mve success";
                    Logger2.debug("VoicePlugin", desc);
                    Iterator it = new ArrayList<VoiceCallback>(callbacks).iterator();

                    while (it.hasNext()) {
                        VoiceCallback callback = (VoiceCallback) it.next();
                        callback.onOpened();
                    }

                    // Wait up to 15 seconds for the login to complete.
                    long deadline = System.currentTimeMillis() + 15000L;

                    // Checks every 100 ms, so at most about 150 checks. The loop ends on login, at
                    // the deadline, or as soon as status leaves 1, for instance when release sets
                    // 0 from another thread. It blocks the handler thread, so queued messages wait
                    // until it ends.
                    do {
                        if (MveManager.getConnectionStatus() == 3) {
                            VoiceManager.setStatus(2);
                            Logger2.debug("VoicePlugin", "Mve has logined");
                            break;
                        }

                        if (System.currentTimeMillis() >= deadline) {
                            break;
                        }

                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException error) {
                            error.printStackTrace();
                        }
                    } while (status == 1);

                    // On status 2 the pollers start, echo is stopped, onStopped is sent, and
                    // capture resumes if startSpeak set mode 1 meanwhile. Any other outcome,
                    // timeout included, becomes 3 unless release has set 0, which setStatus keeps.
                    if (status == 2) {
                        VoiceManager.this.resumePolling();
                        VoiceManager.this.resumeStatusPolling();
                        VoiceManager.this.resetDevice();
                        Iterator stoppedIterator = new ArrayList<VoiceCallback>(callbacks).iterator();
                        while (stoppedIterator.hasNext()) {
                            VoiceCallback callback = (VoiceCallback) stoppedIterator.next();
                            callback.onStopped();
                        }

                        if (mode == 1) {
                            VoiceManager.this.buildStartResult();
                        }
                    } else {
                        VoiceManager.setStatus(3);
                    }

                    break;
                case 1:
                    break;
                case 2:
                    // Messages 2 to 4 are the pollers' self-rescheduling ticks.
                    VolumePoller.getInstance().poll();
                    break;
                case 3:
                    SpectrumPoller.getInstance().poll();
                    break;
                case 4:
                    StatusPoller.getInstance().poll();
                    break;
                case 5:
                    MveManager.startCapture();
                    break;
                case 6:
                    MveManager.stopCapture();
                    break;
                case 7:
                    MveManager.openSpeakerphoneIfHeadsetOff();
                    break;
                case 8:
                    MveManager.closeSpeakerphoneIfHeadsetOff();
                    break;
                case 9: {
                    desc = "执行断开语音库连接Api";
                    Logger2.info("VoicePlugin", desc);
                    // Pollers stop before callbacks hear onDisconnected and before
                    // MveManager.close. setStatus(3) is a no-op at 3 and is rejected at 0.
                    VoiceManager.this.stopPolling();
                    it = new ArrayList<VoiceCallback>(callbacks).iterator();

                    while (it.hasNext()) {
                        VoiceCallback callback = (VoiceCallback) it.next();
                        callback.onDisconnected();
                    }

                    VoiceManager.setStatus(3);
                    MveManager.close();
                    break;
                }
                case 10:
                    // Forces status 3, which posts the disconnect pass when status was not already
                    // 3.
                    VoiceManager.setStatus(3);
            }

        }
    }
}
