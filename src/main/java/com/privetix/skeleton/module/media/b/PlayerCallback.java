/*
 * Receives audio player events: preparation, progress, buffering percent, completion, errors and
 * release.
 */
package com.privetix.skeleton.module.media.b;

/**
 * 音频播放状态回调
 */
public interface PlayerCallback {
    void onPrepared();

    void onProgress(long progress);

    void onBufferingUpdate(int percent);

    void onCompletion();

    void onError(int state);

    void onRelease();
}
