/*
 * Registered on the MediaRecorder by AudioRecorder.configure. It passes every info code,
 * unfiltered, to a MaxDurationRunnable run through ThreadUtils.runOnUiThread, and that runnable
 * reacts only to the maximum-duration code.
 */
package com.privetix.medialibrary.core.audio;

import android.media.MediaRecorder;

import com.welretra.tools.thread.ThreadUtils;

final class RecorderInfoListener implements MediaRecorder.OnInfoListener{

    private final AudioRecorder recorder;

    private RecorderInfoListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public static MediaRecorder.OnInfoListener create(AudioRecorder recorder){
        return new RecorderInfoListener(recorder);
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int i1) {
        ThreadUtils.runOnUiThread(MaxDurationRunnable.create(recorder, what));
    }
}
