/*
 * Static front end to the native audio engine reached through AudioBridge: init loads the engine,
 * open2 creates it and opens a connection, and close tears it down. Most calls are JSON commands
 * with an act field and connection id 0, sent through sendCommand and parsed back into a
 * JSONObject. The initialized flag gates most commands, so calls made before a successful init
 * only log or do nothing. Headset routing is delegated to AudioChannelHelper, whose route updates
 * call back into setEchoCancellation, setNoiseSuppression and setEchoMode here.
 */
package com.valnetec.audio;

import android.os.Build;

import audio.AudioBridge;

import com.valnetec.base.AppHolder;
import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MveManager {

    /**
     * Set by init from the result of AudioBridge.initialize and checked by the command helpers
     * before anything is sent.
     */
    private static boolean initialized = false;

    /**
     * Chooses between the saved echo mode or mode 2, and mode 0, both in open2 and in
     * AudioChannelHelper's route update.
     */
    static volatile boolean wiredMicOn;

    public static boolean debugEnabled = false;

    /**
     * Set by startEcho when it changed options 15 and 18, so stopEcho puts them back only in that
     * case.
     */
    private static volatile boolean needsRestore = false;

    static String audioDevice = "";

    public MveManager() {
    }

    /**
     * Runs the native initialization only while not yet initialized, so after a success repeated
     * calls return true at once, and after a failure each call retries. The trace path is applied
     * whether or not initialization succeeded.
     */
    public static boolean init() {
        if (!initialized) {
            Logger2.debug("MveManager", "Mve.JniInitialize starts");
            int ret = AudioBridge.initialize("", AppHolder.getContext());
            applyCachePath();
            Logger2.debug("MveManager", "Mve.JniInitialize ret=%d", ret);
            if (ret != 0) {
                initialized = false;
            } else {
                initialized = true;
            }
        }

        return initialized;
    }

    /**
     * Enables engine tracing into the storage directory only when the debug mode preference reads
     * true.
     */
    private static void applyCachePath() {
        if (AudioSettings.getDebugModeFlag(false)) {
            String storagePath = AudioSettings.getStoragePath(AppHolder.getContext());
            AudioBridge.setTrace(storagePath + "", false);
        }

    }


    /**
     * Returns the engine's reply parsed as JSON, or null before init. If building, sending or
     * parsing fails, the request object is returned instead, so callers can get back a JSON
     * holding only act and connection, with no value or code.
     */
    private static JSONObject sendCmd2(String act, int conn_id) {
        if (initialized == true) {
            JSONObject json = null;

            try {
                json = new JSONObject();
                json.put("act", act);
                json.put("connection", conn_id);
                String ret = AudioBridge.sendCommand(json.toString());
                return new JSONObject(ret);
            } catch (Throwable e) {
                Logger2.error("MveManager", "sendCmd Exception", e);
                return json;
            }
        } else {
            Logger2.debug("MveManager", "sendCmd() === not inited");
            return null;
        }
    }

    /**
     * Same as sendCmd2 with a url field added; open2 uses it for CONNECTION_OPEN.
     */
    private static JSONObject sendCmdWithUrl(String act, int conn_id, String url) {
        if (initialized == true) {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("act", act);
                json.put("connection", conn_id);
                json.put("url", url);
                String ret = AudioBridge.sendCommand(json.toString());
                return new JSONObject(ret);
            } catch (Throwable e) {
                Logger2.error("MveManager", "sendCmd Exception", e);
                return json;
            }
        } else {
            Logger2.debug("MveManager", "sendCmd() === not inited");
            return null;
        }
    }

    /**
     * Unlike the other two helpers, this returns null on any failure as well as before init.
     */
    private static JSONObject sendCmdWithValue(String act, int conn_id, int value) {
        if (initialized == true) {
            try {
                JSONObject json = new JSONObject();
                json.put("act", act);
                json.put("connection", conn_id);
                json.put("value", value);
                String ret = AudioBridge.sendCommand(json.toString());
                return new JSONObject(ret);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            Logger2.debug("MveManager", "sendCmd() === not inited");
        }

        return null;
    }

    /**
     * Registers the headset receiver and applies the route, creates the engine, and sets the echo
     * mode from the headset state. It can then force TCP-only transport before opening connection
     * 0 to url. Returns 0 on success, -1 when createEngine returns -3 or -4, -4 for other negative
     * results, -5 when it throws, -2 for no reply or no code field, and -3 for a non-zero code.
     */
    public static int open2(String url, String vcRegRsp) {
        AudioChannelHelper.getInstance().registerReceiver();
        AudioChannelHelper.getInstance().refresh();
        // The flag starts at 35, or 3 on one device model. When the DEBUG_MVE_MODE preference
        // exists, true sets bit 32 and false clears it, so 3 becomes 35 or 35 becomes 3.
        int flag = 35;
        if (Build.MODEL.equals("Coolpad 8675-A")) {
            flag = 3;
        }

        if (AudioSettings.getPreferences().contains("DEBUG_MVE_MODE")) {
            if (AudioSettings.getPreferences().getBoolean("DEBUG_MVE_MODE", Boolean.valueOf(false)).booleanValue()) {
                flag |= 32;
            } else {
                flag &= ~32;
            }
        }

        try {
            int hr = AudioBridge.createEngine(0, 7, flag);

            // The flag is saved before hr is checked, so it is stored even when engine creation
            // fails.
            AudioSettings.setDebugMveFlag(flag);
            if (hr == -3 || hr == -4) {

                Logger2.error("MveManager", "Mve.start failed hr=[%d]", hr);
                return -1;
            }

            if (hr < 0) {

                Logger2.error("MveManager", "Mve.start failed hr=[%d]", hr);
                return -4;
            }

        } catch (Throwable ex) {
            Logger2.error("MveManager", "Mve.start Exception", ex);
            return -5;
        }

        // Unlike AudioChannelHelper's route update, this branch leaves echo cancellation and noise
        // suppression unchanged when no headset is in.
        if (isHeadsetOn()) {
            setEchoCancellation(false);
            setNoiseSuppression(false);
            if (wiredMicOn) {
                setEchoMode(AudioSettings.getEchoMode(2));
            } else {
                setEchoMode(0);
            }
        } else {
            if (wiredMicOn) {
                setEchoMode(2);
            } else {
                setEchoMode(0);
            }
        }

        JSONObject jsVcRegRsp = JsonUtils.parseJSONObject(vcRegRsp);

        // A tcp value of 1 sends SET_ONLY_TCP with value 1 before the connection is opened; 0 is
        // used when the field is absent.
        int tcpOnly = JsonUtils.getIntOrDefault(jsVcRegRsp, "tcp", Integer.valueOf(0));

        if (Build.MODEL.equals("")
                || Build.MODEL.equals("")
                || tcpOnly == 1) {

            JSONObject json_tosend = new JSONObject();
            try {
                json_tosend.put("act", "SET_ONLY_TCP");
                json_tosend.put("value", 1);
            } catch (Throwable tr) {
                Logger2.debug("MveManager", "build tcp_only for P6s error: %s", tr);
            }

            // Sent directly, without the initialized check that the helper methods apply.
            String ret = AudioBridge.sendCommand(json_tosend.toString());
            Logger2.info("MveManager", "SET_ONLY_TCP cmd=[%s] ret=[%s]", json_tosend.toString(), ret);
        }

        JSONObject jRes = sendCmdWithUrl("CONNECTION_OPEN", 0, url);
        if (jRes != null) {
            int code;
            // A null reply, or one without a code field, is reported as -2.
            if (jRes.has("code")) {
                code = JsonUtils.getIntOrDefault(jRes, "code", Integer.valueOf(-1)).intValue();


                if (code == 0) {
                    Logger2.debug("MveManager", "Mve open() success: ret=%s", jRes);
                    return 0;
                } else {
                    Logger2.error("MveManager", "Mve open() failed: ret=%s", jRes);
                    return -3;
                }

            } else {
                return -2;
            }
        } else {
            return -2;
        }
    }

    /**
     * Returns true in every case; failures in unregistering, resetting the audio mode or
     * destroying the engine are only logged.
     */
    public static boolean close() {
        boolean mve_close = true;
        try {
            AudioChannelHelper.getInstance().unregisterReceiver();
            AudioChannelHelper.getInstance().setAudioMode(0);

            AudioBridge.destroyEngine();
        } catch (Throwable ex) {
            Logger2.error("MveManager", "close Exception", ex);
        }

        return mve_close;
    }

    /**
     * Gives -1 before init and when the reply has no value field, which includes the request
     * object returned after a failed send.
     */
    public static int getConnectionStatus() {
        int ret_state = -1;

        JSONObject jRes = sendCmd2("CONNECTION_STATUS", 0);
        if (jRes != null) {

            if (jRes.has("value")) {

                ret_state = JsonUtils.getIntOrDefault(jRes, "value", Integer.valueOf(-1)).intValue();
            } else {
                return -1;
            }
        }

        return ret_state;
    }

    /**
     * Sends CONNECTION_CAPTURE with value 1 to start and 0 to stop; the reply is null before init
     * or on failure.
     */
    private static JSONObject sendCapture(int state) {
        return sendCmdWithValue("CONNECTION_CAPTURE", 0, state);
    }

    public static JSONObject startCapture() {
        return sendCapture(1);
    }

    public static JSONObject stopCapture() {
        return sendCapture(0);
    }

    /**
     * Returns the speaking list reported by the engine, or an empty list.
     **/

    public static List<Integer> getSpeakingList() {
        JSONObject jRes = sendCmd2("CONNECTION_GET_SPEAKING", 0);
        if (jRes == null) {
            return new ArrayList<Integer>();
        }

        List<Integer> ret_speaking_list = new ArrayList<Integer>();
        if (jRes.has("value")) {

            JSONArray arrSpeaking = JsonUtils.getJSONArray(jRes, "value");

            // Entries that cannot be read as ints are skipped, so the list can be shorter than the
            // engine's array.
            for (int i = 0; i < arrSpeaking.length(); i++) {
                try {
                    ret_speaking_list.add(arrSpeaking.getInt(i));
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }

        return ret_speaking_list;
    }


    /**
     * Gives 0 when there is no reply or no value field; the -1 default only comes into play when
     * the value field exists.
     */
    public static int getPower() {
        int ret_power = 0;
        JSONObject jRes = sendCmd2("CONNECTION_GET_POWER", 0);
        if (jRes == null) {
            return 0;
        }

        if (jRes.has("value")) {
            ret_power = JsonUtils.getIntOrDefault(jRes, "value", Integer.valueOf(-1)).intValue();
        }
        return ret_power;

    }

    public static boolean isHeadsetOn() {
        return AudioChannelHelper.getInstance().isHeadsetOn();
    }

    public static boolean isSpeakerphoneOn() {
        return AudioChannelHelper.getInstance().isSpeakerphoneOn();
    }

    /**
     * Does nothing until init has succeeded; the speakerphone rules live in AudioChannelHelper.
     */
    public static void openSpeakerphoneIfHeadsetOff() {
        if (initialized) {
            AudioChannelHelper.getInstance().openSpeakerphoneIfHeadsetOff2();
        }

    }

    public static void closeSpeakerphoneIfHeadsetOff() {
        if (initialized) {
            AudioChannelHelper.getInstance().closeSpeakerphoneIfHeadsetOff2();
        }
    }

    /**
     * Turns engine processing on. When uaec is set and isSpecialDevice matches, it also sets
     * option 15 to 0 and option 18 to 1 and records that stopEcho must restore them.
     */
    public static void startEcho(boolean uaec) {
        if (initialized) {
            AudioBridge.setProcessing(true, true);
            if (uaec && isSpecialDevice()) {
                needsRestore = true;
                AudioBridge.setOption(15, 0);
                AudioBridge.setOption(18, 1);
            }
        }
    }

    /**
     * Restores options 15 and 18 to 1 and 0 only after startEcho changed them, then clears the
     * mark so a second stop does not repeat it.
     */
    public static void stopEcho() {
        if (initialized) {
            AudioBridge.setProcessing(false, false);
            if (needsRestore) {
                needsRestore = false;
                AudioBridge.setOption(15, 1);
                AudioBridge.setOption(18, 0);
            }
        }
    }

    static boolean isSpecialDevice() {
        if ("".equals(Build.MODEL)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWiredMicOn() {
        return wiredMicOn;
    }

    /**
     * Sends SET_ECHO with a mode field rather than a value field; the reply is only logged, and
     * errors are logged rather than thrown.
     */
    public static void setEchoMode(int mode) {
        if (initialized) {
            JSONObject arguments = new JSONObject();

            try {
                arguments.put("act", "SET_ECHO");
                arguments.put("mode", mode);
                String ret = AudioBridge.sendCommand(arguments.toString());
                Logger2.info("MveManager", "SET_ECHO cmd= " + arguments + "" + ret);
            } catch (Throwable t) {
                Logger2.error("MveManager", "SET_ECHO error:", t);
            }
        }
    }

    /**
     * Calls made before init are ignored.
     */
    public static void setEchoCancellation(boolean enabled) {
        if (initialized) {
            AudioBridge.setAec(enabled);
        }
    }

    public static void setNoiseSuppression(boolean enabled) {
        if (initialized) {
            AudioBridge.setNs(enabled);
        }
    }
}
