/*
 * Events a player reports to the listener given to PlayerController.setDataSource: preparation,
 * loading, play state, size, progress, info and errors.
 */
package com.privetix.skeleton.module.media.video.player;

public interface PlayerListener {

    void onPrepared();

    void onLoadingChanged(boolean isLoading);

    void onPlayStateChanged(boolean isPlaying, int state);

    boolean onInfo(int what, int extra);

    void onVideoSizeChanged(int width, int height, int sarNum, float sarDen);

    void onProgressUpdate(long currentPosition, long bufferPosition, int bufferPercent);

    boolean onError(int what, int extra);
}
