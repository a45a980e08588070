/*
 * Run on a background thread by AudioRecorder.pause; it stops recording, which ends the file at
 * getStatus's path, and only prints an exception from stop.
 */
package com.privetix.medialibrary.core.audio;

final class StopRecordRunnable implements Runnable {

    private final AudioRecorder recorder;

    private StopRecordRunnable(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public static Runnable create(AudioRecorder recorder){
        return new StopRecordRunnable(recorder);
    }

    @Override
    public void run() {
        try {
            recorder.recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
