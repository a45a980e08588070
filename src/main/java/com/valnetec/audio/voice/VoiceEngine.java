/*
 * Declares the contract for a voice connection: opening, speaking, recording, status and release.
 * VoiceCallback receives connection, level, spectrum and status-change events, and onStatusChanged
 * carries a volume level.
 */
package com.valnetec.audio.voice;

import java.util.List;

public interface VoiceEngine {
    int getStatus();
    void addCallback(VoiceCallback callback);
    void openVoice(String url, String key);
    void stopSpeak();

    void startSpeak();

    void startRecording();

    void stopRecording();

    boolean isEngineReady();

    void release();

    interface VoiceCallback {
        void onOpened();

        void onDisconnected();

        void onStatusChanged(int volume);

        void onSpectrum(List<Integer> spectrum);

        void onStopped();

        void onStatusTransition(int oldStatus, int newStatus);
    }
}
