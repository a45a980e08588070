/*
 * Registered on the MediaRecorder by AudioRecorder.configure. On any recorder error it ignores
 * both error codes and hands a NotifyErrorRunnable to ThreadUtils.runOnUiThread, which tells the
 * listener.
 */
package com.privetix.medialibrary.core.audio;

import android.media.MediaRecorder;

import com.welretra.tools.thread.ThreadUtils;

final class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    private final AudioRecorder recorder;

    private RecorderErrorListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public static MediaRecorder.OnErrorListener create(AudioRecorder recorder){
        return new RecorderErrorListener(recorder);
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
        ThreadUtils.runOnUiThread(NotifyErrorRunnable.create(recorder));

    }
}
