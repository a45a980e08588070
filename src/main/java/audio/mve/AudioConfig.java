/*
 * Static, process-wide audio settings. load copies the output sample rate, frames per buffer and
 * low-latency feature from the system into fields that the getters then return, and setFlag
 * collects numbered flags as bits. Until load runs, every getter gives 0 or false.
 */
package audio.mve;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

/**
 * The device's native output rate and buffer size and its low-latency feature, read once by
 * load(). Flag 3 blocks OpenSL.
 */
public class AudioConfig {
    private static int nativeSampleRate;
    private static int nativeBufferFrames;
    private static boolean lowLatency;
    private static int flags;

    public static void load(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        nativeSampleRate = parse(manager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
        nativeBufferFrames = parse(manager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
        lowLatency = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
    }

    public static void setFlag(int flag) {
        // Flag n sets bit n, e.g. setFlag(3) adds 8; bits are never cleared.
        flags |= 1 << flag;
    }

    public static boolean isOpenSlAvailable() {
        return true;
    }

    public static boolean isOpenSlBlocked() {
        return (flags & (1 << 3)) != 0;
    }

    public static boolean hasNativeOutputParams() {
        return nativeSampleRate > 0 && nativeBufferFrames > 0;
    }

    public static int getNativeSampleRate() {
        return nativeSampleRate;
    }

    public static int getNativeBufferFrames() {
        return nativeBufferFrames;
    }

    public static boolean isLowLatency() {
        return lowLatency;
    }

    private static int parse(String value) {
        try {
            // A missing or non-numeric property becomes 0, which makes hasNativeOutputParams
            // false.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
