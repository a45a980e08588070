/*
 * Callback through which the engine hands on processed capture blocks.
 */
package audio.mve;

import java.nio.ByteBuffer;

/**
 * Receives each captured block after the engine has processed it.
 */
public interface AudioSink {
    void onAudio(ByteBuffer data);
}
