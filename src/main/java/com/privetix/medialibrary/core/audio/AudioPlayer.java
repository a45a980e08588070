/*
 * Wraps an Android MediaPlayer to play one audio URL at a time, passing each registered player
 * event, timer tick and error through a single Handler, so PlayerCallback is called from
 * handleMessage. Callers pass a URL to setDataSource, which resets the player and prepares it
 * asynchronously. start may be called before preparation finishes: the state flag makes the
 * prepared message start playback later. While playing, a Timer posts a progress message every 50
 * ms. pause resets the underlying player, so playing again needs a new setDataSource; stop also
 * releases the player.
 */
package com.privetix.medialibrary.core.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.privetix.skeleton.module.media.b.MediaPlayerControl;
import com.privetix.skeleton.module.media.b.PlayerCallback;
import com.welretra.tools.log.Logger2;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayerControl {

    private static final String TAG = "a";
    private Timer progressTimer;
    private PlayerCallback playerCallback;
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;
    /**
     * Period of the progress timer in milliseconds; 50 ms gives about 20 onProgress calls per
     * second.
     */
    private long updateInterval = 50L;
    /** 播放状态: 0 未播放, 1 播放中 */
    private int state = 0;
    /** 记录播放器的准备状态 */
    private boolean prepared = false;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the AudioPlayer. The message codes handled below are the protocol between the
     * listener, the timer and this class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //播放中
                    startProgressTimer();
                    break;
                case 1: //暂停
                    stopProgressTimer();
                    break;
                case 2:  //更新进度
                    if (playerCallback != null) {
                        // Sent from the timer thread; stopProgressTimer removes ticks still queued
                        // when the timer is stopped.
                        playerCallback.onProgress(mediaPlayer.getCurrentPosition());
                    }
                    break;
                case 3:   //收到准备完成的消息
                    prepared = true;
                    if (playerCallback != null) {
                        playerCallback.onPrepared();
                    }

                    //若状态为播放中,则执行播放
                    if (state == 1) {
                        // This is how a start() that came before preparation takes effect: until
                        // prepared is true, start() only sets state to 1.
                        start();
                    }
                    break;
                case 4:  //播放完成
                    // Completion resets the player through pause, so prepared turns false and a
                    // replay needs setDataSource again.
                    pause();
                    if (playerCallback != null) {
                        playerCallback.onCompletion();
                    }
                    break;
                case 5:  //发生错误
                    // On error the player is likewise reset before the callback is told.
                    pause();
                    if (playerCallback != null) {
                        playerCallback.onRelease();
                    }
                    break;
                case 6:
                    if (playerCallback != null) {
                        // obj holds the boxed buffering percent posted by onBufferingUpdate, and
                        // the cast unboxes it.
                        playerCallback.onBufferingUpdate((int) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Creates the player lazily, on the first setDataSource or after stop has nulled it, and wires
     * the shared listener; an existing player is reused as is.
     */
    private void ensurePlayer() {
        if (null == mediaPlayer) {
            this.listener = new PlayerListener();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.setOnErrorListener(listener);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnBufferingUpdateListener(listener);
        }
    }

    /**
     * Forwards each registered player event to the handler as a message code, so state changes and
     * callbacks all happen in handleMessage.
     */
    private class PlayerListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnInfoListener{

        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger2.log(TAG, "onCompletion");
            handler.sendEmptyMessage(4);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger2.log(TAG, "onError = " + what + "--" + extra);
            handler.sendEmptyMessage(5);
            // Returning true marks the error as handled, which keeps MediaPlayer from also calling
            // onCompletion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger2.log(TAG, "onInfo = " + what + "--" + extra);
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Logger2.log(TAG, "onPrepared");
            handler.sendEmptyMessage(3);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger2.log(TAG, "onBufferingUpdate = " + percent);
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = percent;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void setDataSource(String url) {
        try {
            ensurePlayer();
            stopProgressTimer();
            // pause resets the player to its idle state, which MediaPlayer requires before a new
            // data source can be set. It also clears prepared, so the getters return 0 until
            // message 3 arrives.
            pause();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // Preparation finishes later in onPrepared, which posts message 3.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up is reported the same way as a player error, through
            // message 5.
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public void start() {
        //状态改成播放中
        state = 1;

        // Before preparation nothing more happens here; handleMessage case 3 calls start again
        // once the player is prepared.
        if (isPrepared()) {
            mediaPlayer.start();
            handler.sendEmptyMessage(0);

            if (playerCallback != null) {
                playerCallback.onError(state);
            }
        }
    }

    @Override
    public void pause() {
        //状态改成未播放
        state = 0;
        // prepared is cleared together with the reset so that isPrepared reports false for the
        // reset player.
        prepared = false;
        stopProgressTimer();

        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void stop() {
        pause();
        // Drops every pending message, such as a prepared or progress message, so none is handled
        // against the released player.
        handler.removeCallbacksAndMessages(null);

        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field lets ensurePlayer build a fresh player on the next setDataSource.
            mediaPlayer = null;
        }
    }

    private void startProgressTimer() {
        // Cancelling any earlier timer first keeps a single timer running when message 0 arrives
        // twice.
        stopProgressTimer();
        progressTimer = new Timer();
        // Delay 0 and period updateInterval: the first tick is immediate, then one follows every
        // 50 ms.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 0, updateInterval);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // Removes progress ticks that the cancelled timer had already queued.
        handler.removeMessages(2);
    }

    @Override
    public boolean isPlaying() {
        return null != mediaPlayer ? mediaPlayer.isPlaying() : false;
    }

    public boolean isPrepared() {
        return null != mediaPlayer && prepared;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 until preparation completes and after any reset.
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setListener(PlayerCallback listener) {
        playerCallback = listener;
    }
}
