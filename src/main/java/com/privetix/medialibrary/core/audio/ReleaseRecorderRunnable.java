/*
 * Run on a background thread by AudioRecorder.release; it frees the recorder's MediaRecorder and
 * only prints an exception instead of passing it on.
 */
package com.privetix.medialibrary.core.audio;

final class ReleaseRecorderRunnable implements Runnable{

    private final AudioRecorder recorder;

    private ReleaseRecorderRunnable(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public static Runnable create(AudioRecorder recorder){
        return new ReleaseRecorderRunnable(recorder);
    }

    @Override
    public void run() {
        try {
            recorder.recorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
