/*
 * Posted through ThreadUtils.runOnUiThread by RecorderInfoListener, it calls onReady on the
 * recorder's SimpleListener when the maximum duration was reached; any other info code is ignored,
 * as is a missing listener.
 */
package com.privetix.medialibrary.core.audio;

import android.media.MediaRecorder;

final class MaxDurationRunnable implements Runnable {

    private final AudioRecorder recorder;
    private final int errorCode;

    private MaxDurationRunnable(AudioRecorder recorder, int errorCode) {
        this.recorder = recorder;
        this.errorCode = errorCode;
    }

    public static Runnable create(AudioRecorder recorder, int errorCode){
        return new MaxDurationRunnable(recorder, errorCode);
    }

    @Override
    public void run() {
        if(errorCode == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
            if (recorder.callback != null) {
                recorder.callback.onReady();
            }
        }
    }
}
