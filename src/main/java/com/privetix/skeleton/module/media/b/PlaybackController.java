/*
 * Controls a recorder and reports its ready and released states to a SimpleListener.
 */
package com.privetix.skeleton.module.media.b;

/**
 * 录音器：play 开始录音，pause 停止，getStatus 给出最近一次录音的文件路径
 */
public interface PlaybackController {
    void play();

    void pause();

    String getStatus();

    void release();

    void setStateListener(SimpleListener listener);
}
