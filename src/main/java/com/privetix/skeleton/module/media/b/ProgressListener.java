/*
 * Reports when network audio starts, stops or fails; onError receives the URL that failed.
 */
package com.privetix.skeleton.module.media.b;

/**
 * 网络音频播放状态回调
 */
public interface ProgressListener {
    void onStart();

    void onStop();

    void onError(String url);
}
