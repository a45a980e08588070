/*
 * Operations a caller uses to drive a player: load a source with a PlayerListener, attach a
 * SurfaceHost, start, pause, seek, release.
 */
package com.privetix.skeleton.module.media.video.player;

public interface PlayerController {
    void seekTo(long position);

    void setVideoSurface(SurfaceHost vp);

    void setDataSource(String source, boolean preLoad, PlayerListener listener);

    int getCurrentPosition2();

    int getDuration2();

    void start();

    long getBufferPosition();

    long getVideoTimestamp();

    void pause();

    void release();
}
