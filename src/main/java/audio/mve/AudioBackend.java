/*
 * Wraps one AudioTrack and one AudioRecord. Each is opened at a given rate and channel count,
 * started on its own worker thread, and stopped by clearing a volatile flag and joining that
 * thread. The subclass supplies the audio: play is asked to fill each block before it is written
 * to the track, and capture is handed each block read from the record. Echo cancelling, noise
 * suppression and gain control are requested before capture opens and attached to the record's
 * session when it does. Open, start, stop and release are synchronized, and opening again first
 * closes whatever is open.
 */
package audio.mve;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import java.nio.ByteBuffer;

/**
 * Plays and records 16-bit PCM in 10 ms blocks through AudioTrack and AudioRecord, each on its own
 * thread. play() fills the next block to play; capture() takes each recorded block.
 */
public abstract class AudioBackend {
    private AudioTrack track;
    private AudioRecord record;
    private ByteBuffer playBuffer;
    private ByteBuffer captureBuffer;
    private Thread playThread;
    private Thread captureThread;
    private volatile boolean playing;
    private volatile boolean capturing;
    private boolean wantAec;
    private boolean wantNs;
    private boolean wantAgc;
    private AudioEffect aec;
    private AudioEffect ns;
    private AudioEffect agc;

    protected abstract boolean play(ByteBuffer data);

    protected abstract boolean capture(ByteBuffer data);

    public synchronized boolean openPlayback(int sampleRate, int channels, int streamType) {
        closePlayback();
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // One 10 ms block of 16-bit samples is rate/100 frames times channels times 2 bytes, e.g.
        // 48000 Hz stereo gives 480 * 2 * 2 = 1920 bytes.
        int block = sampleRate / 100 * channels * 2;
        int min = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the rate or channel mask is
        // unsupported.
        if (min <= 0) {
            return false;
        }
        try {
            // The track buffer holds at least two blocks, or the platform minimum if that is
            // larger.
            track = new AudioTrack(streamType, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(min, block * 2), AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            track = null;
            return false;
        }
        // A constructed track can still fail to initialize; it is then released and the method
        // fails.
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            closePlayback();
            return false;
        }
        // Direct and sized to exactly one block; the play thread reuses it for every block.
        playBuffer = ByteBuffer.allocateDirect(block);
        return true;
    }

    public synchronized boolean openCapture(int sampleRate, int channels, int audioSource) {
        closeCapture();
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int block = sampleRate / 100 * channels * 2;
        int min = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        if (min <= 0) {
            return false;
        }
        try {
            record = new AudioRecord(audioSource, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(min, block * 2));
        } catch (IllegalArgumentException | SecurityException e) {
            record = null;
            return false;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            closeCapture();
            return false;
        }
        // AudioRecord.read into a ByteBuffer needs a direct buffer.
        captureBuffer = ByteBuffer.allocateDirect(block);
        int session = record.getAudioSessionId();
        // Each effect belongs to the record's session. create may return null, which enable passes
        // through, so the field then stays null.
        if (wantAec && isAecAvailable()) {
            aec = enable(AcousticEchoCanceler.create(session));
        }
        if (wantNs && isNsAvailable()) {
            ns = enable(NoiseSuppressor.create(session));
        }
        if (wantAgc && isAgcAvailable()) {
            agc = enable(AutomaticGainControl.create(session));
        }
        return true;
    }

    public boolean isAecAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    public boolean isNsAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    public boolean isAgcAvailable() {
        return AutomaticGainControl.isAvailable();
    }

    /**
     * The built-in effects are attached when capture opens; each returns whether it will be.
     */
    public boolean enableBuiltinAec(boolean enable) {
        wantAec = enable;
        return enable && isAecAvailable();
    }

    public boolean enableBuiltinNs(boolean enable) {
        wantNs = enable;
        return enable && isNsAvailable();
    }

    public boolean enableBuiltinAgc(boolean enable) {
        wantAgc = enable;
        return enable && isAgcAvailable();
    }

    public boolean isHardwareAecActive() {
        return isActive(aec);
    }

    public boolean isHardwareNsActive() {
        return isActive(ns);
    }

    /**
     * False when capture has no such effect or it cannot be switched.
     */
    public boolean setAecEnabled(boolean enabled) {
        return setEnabled(aec, enabled);
    }

    public boolean setNsEnabled(boolean enabled) {
        return setEnabled(ns, enabled);
    }

    public int getPlaybackLatency() {
        AudioTrack t = track;
        // Buffer length in milliseconds, e.g. 1920 frames at 48000 Hz gives 40.
        return t == null ? 0 : t.getBufferSizeInFrames() * 1000 / t.getSampleRate();
    }

    public int getCaptureLatency() {
        AudioRecord r = record;
        return r == null ? 0 : r.getBufferSizeInFrames() * 1000 / r.getSampleRate();
    }

    public synchronized boolean startPlayback() {
        if (track == null) {
            return false;
        }
        // A second start keeps the single running thread.
        if (playing) {
            return true;
        }
        try {
            track.play();
        } catch (IllegalStateException e) {
            return false;
        }
        playing = true;
        // The thread keeps the track and buffer as they are now, so it never reads the fields that
        // close sets to null.
        final AudioTrack t = track;
        final ByteBuffer buffer = playBuffer;
        playThread = new Thread("mve-playback") {
            @Override
            public void run() {
                while (playing) {
                    buffer.clear();
                    if (play(buffer)) {
                        // write takes one whole block starting at the buffer's position, so play
                        // must fill the block and leave the position at its start.
                        t.write(buffer, buffer.capacity(), AudioTrack.WRITE_BLOCKING);
                    } else {
                        // With nothing to play, the thread waits one block's time rather than
                        // spinning.
                        sleepBlock();
                    }
                }
            }
        };
        playThread.start();
        return true;
    }

    public synchronized boolean startCapture() {
        if (record == null) {
            return false;
        }
        if (capturing) {
            return true;
        }
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            return false;
        }
        // startRecording can return without recording; this check catches that case.
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return false;
        }
        capturing = true;
        final AudioRecord r = record;
        final ByteBuffer buffer = captureBuffer;
        captureThread = new Thread("mve-capture") {
            @Override
            public void run() {
                while (capturing) {
                    buffer.clear();
                    // Reading into a ByteBuffer does not move its position; a negative result is
                    // an error code.
                    int read = r.read(buffer, buffer.capacity());
                    if (read <= 0) {
                        sleepBlock();
                        continue;
                    }
                    // The limit marks how many bytes capture may use.
                    buffer.limit(read);
                    capture(buffer);
                }
            }
        };
        captureThread.start();
        return true;
    }

    public synchronized void stopPlayback() {
        // Clearing the flag ends the loop after its current block; the join waits at most 500 ms,
        // and the track is stopped afterwards whether or not the thread has ended.
        playing = false;
        join(playThread);
        playThread = null;
        if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.stop();
        }
    }

    public synchronized void stopCapture() {
        capturing = false;
        join(captureThread);
        captureThread = null;
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            record.stop();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public synchronized void release() {
        closePlayback();
        closeCapture();
    }

    private void closePlayback() {
        stopPlayback();
        if (track != null) {
            track.release();
            track = null;
        }
    }

    private void closeCapture() {
        stopCapture();
        // Effects are released before the record whose session they are attached to.
        for (AudioEffect effect : new AudioEffect[]{aec, ns, agc}) {
            if (effect != null) {
                effect.release();
            }
        }
        aec = ns = agc = null;
        if (record != null) {
            record.release();
            record = null;
        }
    }

    private static AudioEffect enable(AudioEffect effect) {
        if (effect != null) {
            effect.setEnabled(true);
        }
        return effect;
    }

    private static boolean isActive(AudioEffect effect) {
        return effect != null && effect.getEnabled();
    }

    private static boolean setEnabled(AudioEffect effect, boolean enabled) {
        // True only when the effect exists and the platform accepted the change.
        return effect != null && effect.setEnabled(enabled) == AudioEffect.SUCCESS;
    }

    private static void join(Thread thread) {
        // Skipping the current thread lets a worker stop itself from inside play or capture
        // without waiting on itself.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                // Keeps the interrupt status for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void sleepBlock() {
        try {
            // 10 ms, the length of one block.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
