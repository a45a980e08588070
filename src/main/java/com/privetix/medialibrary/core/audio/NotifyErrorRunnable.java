/*
 * Posted through ThreadUtils.runOnUiThread by RecorderErrorListener; it reports a recorder error
 * to the SimpleListener as onRelease and does nothing when no listener is set.
 */
package com.privetix.medialibrary.core.audio;

final class NotifyErrorRunnable implements Runnable {

    private final AudioRecorder recorder;

    private NotifyErrorRunnable(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public static Runnable create(AudioRecorder recorder){
        return new NotifyErrorRunnable(recorder);
    }

    @Override
    public void run() {
        if (recorder.callback != null) {
            recorder.callback.onRelease();
        }
    }
}
