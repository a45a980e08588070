/*
 * Tracks whether a wired headset is plugged in and keeps the speakerphone and the audio engine's
 * echo and noise settings in step with it. A lazily created singleton bound to the application
 * context listens for headset, Bluetooth and SCO broadcasts once registerReceiver is called. Each
 * headset-plug broadcast, and each refresh call, runs updateAudioRoute: it reads the wired-headset
 * state, closes or opens the speakerphone, pushes echo and noise settings to MveManager, and
 * notifies headset listeners when the state flipped. Speaker listeners hear about speakerphone
 * changes made here. The headset flag is static and is read by MveManager through isHeadsetOn.
 */
package com.valnetec.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.valnetec.base.AppHolder;
import com.valnetec.base.log.Logger2;

import java.util.ArrayList;

public class AudioChannelHelper {
    /**
     * Created once by getInstance under a class lock; the outer check keeps later calls off the
     * lock.
     */
    private static AudioChannelHelper instance;

    private Context context;

    /**
     * Set by registerReceiver and cleared by unregisterReceiver, so a second unregister call finds
     * null and does nothing.
     */
    private HeadsetReceiver headsetReceiver;

    /**
     * Listeners are called in the order they were added; addListener refuses an instance that is
     * already in the list.
     */
    private ArrayList<HeadsetListener> headsetListeners = new ArrayList<HeadsetListener>();
    private ArrayList<HeadsetListener> speakerListeners = new ArrayList<HeadsetListener>();

    private AudioManager audioManager;

    /**
     * Last wired-headset state seen by updateAudioRoute; it starts false, so the first update with
     * a headset plugged in counts as a change and notifies listeners.
     */
    private static boolean headsetOn = false;

    private volatile boolean enabled = false;

    private AudioChannelHelper(Context c) {
        context = c;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Takes the context from AppHolder on the first call only; later calls return the same object.
     */
    public static AudioChannelHelper getInstance() {
        if (instance == null) {
            synchronized (AudioChannelHelper.class) {
                if (instance == null) {
                    instance = new AudioChannelHelper(AppHolder.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * MveManager.open2 calls this right after registerReceiver so the route is applied without
     * waiting for a broadcast.
     */
    public void refresh() {
        updateAudioRoute();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();

        int sdkInt = Build.VERSION.SDK_INT;
        // Only the headset-plug action is acted on in handleIntent; the other three actions are
        // received and ignored there.
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        headsetReceiver = new HeadsetReceiver();
        context.registerReceiver(headsetReceiver, filter);
    }

    /**
     * Platform exceptions, such as unregistering a receiver that is not registered, are logged
     * instead of thrown.
     */
    public void unregisterReceiver(){
        try{

            if(null!=context && null!=headsetReceiver) {
                context.unregisterReceiver(headsetReceiver);
                headsetReceiver=null;
            }
        }catch (Exception ex){
            Logger2.error("AudioChannelHelper", "unregisterReceiver Exception", ex);
        }
    }

    public boolean addHeadsetListener(HeadsetListener l) {
        boolean isAdd = addListener(headsetListeners, l);
        return isAdd;
    }

    public boolean addSpeakerListener(HeadsetListener l) {
        boolean isAdd = addListener(speakerListeners, l);
        return isAdd;
    }

    /**
     * Returns true only when the list is non-null and the listener was not already in it; a
     * duplicate add returns false and leaves the list unchanged.
     */
    private static boolean addListener(ArrayList<HeadsetListener> list, HeadsetListener l) {
        return list != null && !list.contains(l) ? list.add(l) : false;
    }

    /**
     * Calls each listener synchronously on the caller's thread; a null or empty list is a no-op.
     */
    private static void notifyListeners(ArrayList<HeadsetListener> listeners, boolean on) {
        if (listeners != null) {
            if (listeners.isEmpty()) {
                return;
            }
            for (HeadsetListener listener : listeners) {
                listener.onHeadsetStateChanged(on);
            }
        }
    }

    public boolean isHeadsetOn() {
        return headsetOn;
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Turns the speakerphone on only when no wired headset is in and it is currently off; speaker
     * listeners are told before the route changes.
     */
    public boolean openSpeakerphoneIfHeadsetOff2() {
        final boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
        Logger2.info("AudioChannelHelper", "openSpeakerphoneIfHeadsetOff(),isHeadsetOn = " + headsetOn + ",isSpeakerphoneOn = " + speakerphoneOn);
        if (!isHeadsetOn() && !speakerphoneOn) {
            notifyListeners(speakerListeners, true);
            audioManager.setSpeakerphoneOn(true);
        }
        return false;
    }

    /**
     * Turns the speakerphone off only when no headset is in and it is on, returning true when it
     * changed it; listeners are notified after the change.
     */
    public boolean closeSpeakerphoneIfHeadsetOff2() {
        final boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
        Logger2.info("AudioChannelHelper", "closeSpeakerphoneIfHeadsetOff(),isHeadsetOn = " + headsetOn + ",isSpeakerphoneOn = " + speakerphoneOn);
        if (!isHeadsetOn() && speakerphoneOn) {
            audioManager.setSpeakerphoneOn(false);
            notifyListeners(speakerListeners, false);
            return true;
        }
        return false;
    }

    /**
     * Unlike closeSpeakerphoneIfHeadsetOff2, this ignores the headset state: it returns true and
     * notifies only when the speakerphone was on.
     */
    public boolean closeSpeakerphone2() {
        final boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
        Logger2.info("AudioChannelHelper", "closeSpeakerphone(),isHeadsetOn = " + isHeadsetOn() + ",isSpeakerphoneOn = " + speakerphoneOn);
        if (speakerphoneOn) {
            audioManager.setSpeakerphoneOn(false);
            notifyListeners(speakerListeners, false);
            return true;
        }
        return false;
    }

    /**
     * Keeps the previous headset value so listeners fire only on a real change. Example: the
     * stored value is false and the call now reads true, so the speakerphone is closed, AEC and NS
     * go off, and headset listeners get true. A second broadcast that again reads true reapplies
     * the settings but notifies no one.
     */
    private void updateAudioRoute() {
        boolean newRoute = audioManager.isWiredHeadsetOn();

        boolean headphoneOn = headsetOn;
        headsetOn = newRoute;

        if (isHeadsetOn()) {
            closeSpeakerphone2();

            // With a headset in, echo cancellation and noise suppression are switched off, and the
            // saved echo mode (default 2) is used only when the wired mic flag is set.
            MveManager.setEchoCancellation(false);
            MveManager.setNoiseSuppression(false);
            if (MveManager.isWiredMicOn()) {
                MveManager.setEchoMode(AudioSettings.getEchoMode(2));
            } else {
                MveManager.setEchoMode(0);
            }
        } else {
            // Without a headset, the speakerphone is opened if it was off and both processing
            // stages are enabled.
            updateSpeakerphone();

            MveManager.setEchoCancellation(true);
            MveManager.setNoiseSuppression(true);
            if (MveManager.isWiredMicOn()) {
                MveManager.setEchoMode(2);
            } else {
                MveManager.setEchoMode(0);
            }
        }

        if (headphoneOn != headsetOn) {
            Logger2.debug("AudioChannelHelper", "" + isHeadsetOn());
            notifyListeners(headsetListeners, isHeadsetOn());
        }
    }

    private void updateSpeakerphone() {
        if (!isHeadsetOn()) {
            openSpeakerphoneIfHeadsetOff2();
        }
    }

    /**
     * Passes the mode straight to AudioManager.setMode; MveManager.close uses 0, the normal mode.
     */
    public void setAudioMode(int mode) {
        Logger2.info("AudioChannelHelper", "setAudioMode , mode = " + mode);
        this.audioManager.setMode(mode);
    }

    /**
     * Only the headset-plug action changes state; its state extra is read just for the log line.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        Logger2.debug("AudioChannelHelper", "AudioChannelReceiver action = " + action + ",Thread Name = " + Thread.currentThread().getName());
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
            updateAudioRoute();
            Logger2.debug("AudioChannelHelper", "ACTION_HEADSET_PLUG state = " + intent.getIntExtra("state", -1) + ",-1为无效，0为拔出耳机，1为插入耳机");
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // Bluetooth and SCO changes are received but not handled
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {

        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {

        }
    }

    /**
     * Non-static inner class, so each receiver holds the helper and forwards every broadcast to
     * handleIntent.
     */
    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    }

    /**
     * Serves both listener lists: the boolean is the new headset state for headset listeners and
     * the new speakerphone state for speaker listeners.
     */
    public static interface HeadsetListener {
        public void onHeadsetStateChanged(boolean isHeadph);
    }
}
