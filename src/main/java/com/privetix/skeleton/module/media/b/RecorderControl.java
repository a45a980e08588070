/*
 * Commands a player: set a source, start, pause, stop, reset, release, and seek to a position.
 */
package com.privetix.skeleton.module.media.b;

/**
 * Playback events of a voice clip, as the player reports them to the row that plays it.
 */
public interface RecorderControl {
    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long position);

    void setSource(String source);
}
