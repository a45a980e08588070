/*
 * Wraps a native voice engine on Android: a static init loads the native libraries and config
 * once, then each instance pairs an AudioNative processor with an AudioSLES output and an
 * AudioBackend that moves 16 kHz audio between platform streams and the native layer. open sets
 * formats, chooses hardware or software echo and noise handling from flag bits, plays through
 * OpenSL or the backend, and computes the delay passed to each capture read. control answers
 * status queries and toggles by option number, and a listener set under a lock receives each
 * captured frame.
 */
package audio.mve;

import android.content.Context;
import android.media.AudioTrack;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * 语音引擎
 */

public class AudioEngine {
    /**
     * Must return 0 before any instance is built. If loadDll returns nonzero, that code is
     * returned and loaded stays false, so a later call runs the whole sequence again.
     */
    static public synchronized int init(String libraryPath, Context context) {
        if (loaded == false) {
            System.loadLibrary("GlobalCore");
            System.loadLibrary("GlobalDsp");
            System.loadLibrary("GlobalAc");

            int state = AudioNative.loadDll(libraryPath, "libGlobalCore.so");
            if (state != 0) {
                return state;
            }
            AudioConfig.load(context);
            loaded = true;
        }
        return 0;
    }
    
    //
    // Public Functions
    //
    public AudioEngine() {
        // Throws unless init has succeeded, since loaded is set only at its end.
        if (loaded) {
            nativeAudio = new AudioNative(1025);
            slesAudio = new AudioSLES(nativeAudio);
            nativeAudio.setOption(1003, 0);
        }
        else {
            throw new RuntimeException("Mve hasn't been initialized");
        }
    }
    
    /**
     * The native object is released last because slesAudio was built on it and the backend
     * callbacks read and write through it. Each field is nulled, so a second call, such as from
     * finalize, does nothing.
     */
    public synchronized void release() {
        if (slesAudio != null) {
            slesAudio.release();
            slesAudio = null;
        }
        if (bridge != null) {
            bridge.release();
            bridge = null;
        }
        if (nativeAudio != null) {
            nativeAudio.release();
            nativeAudio = null;
        }
    }
    
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
    
    /**
     * Returns 0 on success, -1 if backend playback cannot open, -2 if it cannot start, -3 if
     * capture cannot start and -4 if capture did not open.
     */
    public int open(int stream, int mode, int flags) {
        if (stream < 0) stream = 0;
        if (mode < 0) mode = 7; // VOICE_COMMUNICATION by default
        streamType = stream;
        this.mode = mode;
        sampleRate = AudioTrack.getNativeOutputSampleRate(stream);
        // Ten milliseconds of output: a native rate of 48000 Hz gives 480 frames. The low-latency
        // branch below may replace both values.
        bufferFrames = sampleRate / 100;

        // Backend playback opens at inputRate (16000) in stereo, and capture opens in mono at the
        // same rate.
        boolean playback = bridge.openPlayback(inputRate, 2, stream);
        if (playback == false) {
            return -1;
        }

        nativeAudio.setPlayback(inputRate, 2);
        nativeAudio.setCapture(inputRate, 1);

        // Flag bits: 0x20 sets config flag 3; 1, 2 and 0x10 request built-in AEC, NS and AGC; 4
        // and 8 keep the software paths below off. restart passes -1, which has every bit set.
        if ((flags & 0x20) != 0) {
            AudioConfig.setFlag(3);
        }

        // check native settings
        logDebug("Device Open: native srate=" + sampleRate);

        // check hardware aec
        if (bridge.isAecAvailable() && ((flags & 1) != 0)) {
            boolean value = bridge.enableBuiltinAec(true);
            logDebug("Builtin AEC supported: " + value);
        }
        else {
            bridge.enableBuiltinAec(false);
        }

        // check hardware ns
        if (bridge.isNsAvailable() && ((flags & 2) != 0)) {
            boolean value = bridge.enableBuiltinNs(true);
            logDebug("Builtin NS supported: " + value);
        }
        else {
            bridge.enableBuiltinNs(false);
        }

        // check hardware gain
        if (bridge.isAgcAvailable() && ((flags & 0x10) != 0)) {
            boolean value = bridge.enableBuiltinAgc(true);
            logDebug("Builtin GAIN supported: " + value);
        }
        else {
            bridge.enableBuiltinAgc(false);
        }

        boolean capture = bridge.openCapture(inputRate, 1, mode);

        nativeAudio.setOption(0, -1);
        nativeAudio.setOption(1, -1);
        nativeAudio.setOption(2, -1);

        // Software processing is set only when capture opened and neither the matching hardware
        // effect is active nor its opt-out bit is set.
        if (capture == true) {
            if (bridge.isHardwareAecActive() == true || (flags & 4) != 0) {
                logDebug("use hardware aec only");
            }
            else {
                int value = nativeAudio.setOption(1, 11);
                logDebug("enable software ecm: " + value);
            }
            if (bridge.isHardwareNsActive() == true || (flags & 8) != 0) {
                logDebug("use hardware ns only");
            }
            else {
                int value = nativeAudio.setOption(2, 1);
                logDebug("enable software ns: " + value);
            }
        }

        lowLatencyEnabled = false;
        // Low latency also needs control(16, nonzero) not to have been called; both native values
        // must be positive, or the values from above stay.
        if (AudioConfig.isOpenSlAvailable() && AudioConfig.hasNativeOutputParams()  && !AudioConfig.isOpenSlBlocked() && !lowLatencyDisabled) {
            int lowSampleRate = AudioConfig.getNativeSampleRate();
            int lowBufferFrames = AudioConfig.getNativeBufferFrames();
            if (lowSampleRate > 0 && lowBufferFrames > 0) {
                sampleRate = lowSampleRate;
                bufferFrames = lowBufferFrames;
                lowLatencyEnabled = true;
            }
        }

        nativeAudio.setOption(9, -1);

        if (lowLatencyEnabled) {
            int status = 0;
            int speaker = 1;
            nativeAudio.setPlayback(sampleRate, 1);

            logDebug("trying to use opensl samplerate=" + sampleRate + " buffer=" + bufferFrames);
            status = slesAudio.open(stream, sampleRate, speaker, bufferFrames, 1);
            if (status == 0) {
                status = slesAudio.start();
                if (status == 0) {
                    int sles = slesAudio.getLatency();
                    int bridge = this.bridge.getCaptureLatency();
                    // Rounds the summed latencies up to a multiple of 10, capped at 60: 23 + 14 =
                    // 37 gives (37 + 9) / 10 * 10 = 40.
                    int value = (sles + bridge + 9) / 10 * 10;
                    delayMs = (value <= 60)? value : 60;
                    logDebug("opensl.start successful delay=" + sles + "/" + bridge + "/" + value);
                }
                else {
                    logError("opensl.start error: " + status);
                }
            }
            else {
                logError("openssl.open error: " + status);
            }

            // An OpenSL open or start failure falls back to backend playback below.
            if (status != 0) {
                lowLatencyEnabled = false;
            }
        }

        logDebug("opensl enable=" + lowLatencyEnabled + " low-latency=" + AudioConfig.isLowLatency());

        if (lowLatencyEnabled == false) {
            int s1 = bridge.getPlaybackLatency();
            int s2 = bridge.getCaptureLatency();

            // Latencies 45 and 20 give (65 + 9) / 10 * 10 + 30 = 100.
            delayMs = ((s1 + s2 + 9) / 10) * 10 + 30;
            logDebug("delay=" + delayMs);

            if (!bridge.startPlayback()) {
                bridge.stopPlayback();
                bridge.stopCapture();
                return -2;
            }
        }

        if (capture == true) {
            boolean succ = bridge.startCapture();
            if (!succ) return -3;

            nativeAudio.sendCommand("{\"act\":\"QUALITY_SET\", \"value\":\"game_highest\"}");
            return 0;
        }
        return -4;
    }

    /**
     * Stops streams but keeps all objects, so open can be called again; release frees them.
     */
    public void stop() {
        if (slesAudio != null) {
            slesAudio.stop();
            slesAudio.close();
        }

        if (bridge != null) {
            bridge.stopPlayback();
            bridge.stopCapture();
        }
    }

    /**
     * Reuses the last stream and mode, but with flags -1, not the flags of the earlier open.
     */
    public int restart() {
        stop();
        return open(streamType, mode, -1);
    }

    /**
     * Options 10 to 21 are handled here, most returning 1 or 0; 12 and a nonzero value for 15
     * return open's code. Cases 18 and 20 return -1, and any other option goes to
     * nativeAudio.setOption.
     */
    public int control(int opt, int value) {
        switch(opt) {
        case 10:
            if (bridge != null && bridge.isHardwareAecActive()) {
                return 1; // hardware aec enabled
            }
            return 0; // hardware aec disabled

        case 11:
            if (bridge != null && bridge.isHardwareNsActive()) {
                return 1; // hardware ns enabled
            }
            return 0; // hardware ns disabled

        case 12:
            return restart();

        case 13:
            if (bridge.isPlaying() == true) {
                return 1;
            }
            return 0;

        case 14:
            if (bridge.isCapturing() == true) {
                return 1;
            }
            return 0;
            
        case 15:
            if (value == 0) {
                bridge.stopPlayback();
                bridge.stopCapture();
                return 0;
            }
            else {
                return open(streamType, mode, -1);
            }

        // Read only by open, so it takes effect on the next open.
        case 16:
            lowLatencyDisabled = (value != 0)? true : false;
            return 0;

        case 17:
            if (lowLatencyEnabled == true) {
                return 1;
            }
            return 0;

        case 18:
            slesAudio.setSilent((value != 0)? true : false);
            break;

        case 19:
            if (AudioConfig.isLowLatency()) {
                return 1;
            }
            return 0;

        case 20:
            if (value > 0) {
                nativeAudio.sendCommand("{\"act\":\"SET_ONLY_TCP\", \"value\":" + 1 + "}");
            } else {
                nativeAudio.sendCommand("{\"act\":\"SET_ONLY_TCP\", \"value\":" + 0 + "}");
            }
            break;
        case 21:
            if (bridge != null && bridge.isHardwareNsActive()) {
                return 1; // ns enabled
            }
            return 0;

        default:
            return nativeAudio.setOption(opt, value);
        }
        return -1;
    }

    public String query(String command) {
        return nativeAudio.sendCommand(command);
    }

    /**
     * Shares the lock with the capture callback, so the listener cannot change while a frame is
     * delivered.
     */
    public void setListener(AudioSink sink) {
        synchronized(lock) {
            this.listener = sink;
        }
    }

    public static void logDebug(String message) {
        Log.d("AudioMve", message);
    }
    
    public static void logError(String message) {
        Log.e("AudioMve", message);
    }
    
    public boolean setAecEnabled(boolean enabled) {
        if (bridge != null) {
            return bridge.setAecEnabled(enabled);
        }
        return false;
    }

    public boolean setNsEnabled(boolean enabled) {
        if (bridge != null) {
            return bridge.setNsEnabled(enabled);
        }
        return false;
    }

    public static boolean loaded = false;
    
    private AudioNative nativeAudio = null;
    private AudioSLES slesAudio = null;
    protected int sampleRate = 44100;
    protected int bufferFrames = 441;
    protected int delayMs = 150;
    private final int inputRate = 16000;
    private final int outputRate = 16000;
    private Object lock = new Object();
    private AudioSink listener = null;
    /**
     * Backend callbacks between the platform streams and nativeAudio; scratch is reused for every
     * frame given to the listener.
     */
    private AudioBackend bridge = new AudioBackend() {
        private ByteBuffer scratch = ByteBuffer.allocateDirect(320);
        @Override
        protected boolean play(ByteBuffer data) {
            // Any size other than 640 bytes is logged and rejected before reaching the native
            // layer.
            if (data.limit() != 640) {
                logError("play data size error: " + data.limit() + "/16000");
                return false;
            }
            int status = nativeAudio.writePlayback(data, 0, data.capacity());
            return (status == 0)? true : false;
        }
        @Override
        protected boolean capture(ByteBuffer data) {
            // The listener still receives the frame when this read fails; the status only decides
            // the return value.
            int status = nativeAudio.readCapture(data, 0, data.capacity(), delayMs, 0);
            synchronized(lock) {
                if (listener != null) {
                    // Converts 160 units from data into scratch, then exposes exactly 320 bytes to
                    // the listener.
                    AudioSet.transform(scratch, 0, 1, 160, data, 0, 1, 160);
                    scratch.position(0);
                    scratch.limit(320);
                    listener.onAudio(scratch);
                }
            }
            return (status == 0)? true : false;
        }
    };
    private int streamType = -1;
    private int mode = -1;
    private boolean lowLatencyEnabled = false;
    private boolean lowLatencyDisabled = false;
    private Object syncLock = new Object();

};
