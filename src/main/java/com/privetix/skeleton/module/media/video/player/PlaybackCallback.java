package com.privetix.skeleton.module.media.video.player;

/**
 * Playback life cycle events. onStateChange reports playWhenReady together with the raw state
 * value.
 */
public interface PlaybackCallback {
    void onCompletion();

    void onStateChange(boolean playWhenReady, int state);

    boolean onInfo(int what, int extra);

    void onProgress(long currentPosition, long bufferPosition, int bufferPercent);

    void onStart2();

    void onVideoSizeChanged2(int width, int height);

    void onPause2();

    void onStop();

    void onRelease();
}
