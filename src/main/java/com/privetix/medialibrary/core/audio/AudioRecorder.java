/*
 * Records microphone audio to a new AAC file in the record folder of the app cache, one file per
 * play call. play resets and reconfigures the shared MediaRecorder before prepare and start. pause
 * stops the recorder and release frees it, both on a background thread. Errors and the 60-second
 * limit reach the SimpleListener through the error and info listener classes.
 */
package com.privetix.medialibrary.core.audio;

import android.media.MediaRecorder;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.b.PlaybackController;
import com.privetix.skeleton.module.media.b.SimpleListener;
import com.welretra.tools.thread.ThreadUtils;

import java.io.File;

public class AudioRecorder implements PlaybackController{

    /**
     * Computed when the class loads, so SkeletonLocator must already hold a context by then.
     */
    private static final String RECORD_DIR = SkeletonLocator.getContext().getCacheDir() + "/record/";

    /**
     * Package-private so the helper runnables can reach it; it may be null.
     */
    SimpleListener callback;
    private String outputPath;
    /**
     * Recording limit in milliseconds (60 s); reaching it fires the info listener.
     */
    private int maxDuration = 60_000;
    MediaRecorder recorder;

    public AudioRecorder() {
        recorder = new MediaRecorder();

        File dir = new File(RECORD_DIR);
        if(!dir.exists()){
            dir.mkdirs();
        }
    }

    /**
     * Sets the recorder up in the order MediaRecorder requires: source before output format,
     * format before the encoder and other parameters, and all of it before prepare. The bit rate
     * 64 * 1024 comes to 65536 bits per second.
     */
    private void configure() {

        // Each call names a new file after the current time in milliseconds, so earlier recordings
        // are not overwritten.
        outputPath = RECORD_DIR + System.currentTimeMillis() + ".aac";

        //设置声音输入的源为  MediaRecorder.Audiosource.MICPHONE 麦克风
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        //设置输出的声音格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 设置声音编码的比特率
        recorder.setAudioEncodingBitRate(64 * 1024);
        //声音采样的频率
        recorder.setAudioSamplingRate(44100);
        //单声道
        recorder.setAudioChannels(1);

        //指定使用他配置录音状态时所要写入的文件
        recorder.setMaxDuration(maxDuration);
        recorder.setOutputFile(outputPath);

        recorder.setOnErrorListener(RecorderErrorListener.create(this));
        recorder.setOnInfoListener(RecorderInfoListener.create(this));
    }

    @Override
    public void play() {
        try {

            // reset returns the recorder to its initial state, so play can be called again after
            // an earlier recording.
            recorder.reset();

            configure();

            recorder.prepare();

            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // A failure in setup, prepare or start is reported through onRelease.
                callback.onRelease();
            }
        }
    }

    @Override
    public void pause() {
        ThreadUtils.runInBackground(StopRecordRunnable.create(this));
    }

    @Override
    public String getStatus() {
        // Returns the path of the latest recording, or null before the first play.
        return outputPath;
    }

    @Override
    public void release() {
        ThreadUtils.runInBackground(ReleaseRecorderRunnable.create(this));
    }

    @Override
    public void setStateListener(SimpleListener listener) {
        callback = listener;
    }
}
