/*
 * Plays network audio from the path set by setPath and reports to a ProgressListener.
 */
package com.privetix.skeleton.module.media.b;

/**
 * 网络音频播放器
 */
public interface PlayerListener {
    void setPath(String url);

    void onStart();

    void setCallback(ProgressListener callback);
}
