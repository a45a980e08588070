/*
 * Receives call events: seconds of progress, duration and status changes, mute and speaker
 * settings, and how the call ended.
 */
package com.privetix.skeleton.module.im.call;

public interface CallListener {
    void onProgress(int seconds);

    void onDurationChanged(long duration);

    void onStatusChanged(String s, long id);

    void setMuted(boolean muted);

    void setSpeaker(boolean speaker);

    void onAnswer();

    void onReject();

    void onEnd();

    void onCancel();

    void onTimeout();
}
