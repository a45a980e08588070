/*
 * Controls playback of one video URL. prepare or prepareAndPlay loads it; start, pause, resume,
 * stop, seekTo and release drive it; and the queries report state, position, duration and frame
 * size.
 */
package com.privetix.skeleton.module.media.video.player;

/**
 * 视频播放器，状态经创建时传入的 PlaybackCallback 回调
 */
public interface VideoPlayer {
    void prepare(String videoUrl);

    void prepareAndPlay(String videoUrl, boolean autoPlay);

    void start();

    void pause();

    void resume();

    void stop();

    void release();

    void seekTo(long pos);

    boolean isPrepared();

    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    boolean isPlayerActive();

    boolean isLandscape();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void clearSurface();
}
