package com.privetix.skeleton.module.media.video.player;

/**
 * Playback life cycle events. onStateChange reports playWhenReady together with the raw state
 * value. Every event has an empty default, so a listener implements only those it handles.
 */
public interface PlaybackCallback {
    default void onCompletion() {}

    default void onStateChange(boolean playWhenReady, int state) {}

    default boolean onInfo(int what, int extra) { return false; }

    default void onProgress(long currentPosition, long bufferPosition, int bufferPercent) {}

    default void onStart2() {}

    default void onVideoSizeChanged2(int width, int height) {}

    default void onPause2() {}

    default void onStop() {}

    default void onRelease() {}

    default void onPrepared() {}

    default boolean onError(int what, int extra) { return false; }

    default void onSeekTo() {}

    default void onVideoSizeChanged(int width, int height) {}

    default void onSurfaceUpdated() {}

    default void onSurfaceSizeChanged() {}

    default void onBufferingStart() {}

    default void onBufferingEnd() {}
}
