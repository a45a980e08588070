/*
 * Controls audio playback of one URL and reports its state through the PlayerCallback given to
 * setListener.
 */
package com.privetix.skeleton.module.media.b;

/**
 * 音频播放器
 */
public interface MediaPlayerControl {
    void setDataSource(String url);

    void start();

    void pause();

    void stop();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setListener(PlayerCallback listener);
}
