/*
 * Wraps an IjkMediaPlayer behind PlayerController and reports state, progress, size and errors to
 * a PlayerListener. prepare tears down any existing native player, builds a fresh one with fixed
 * options, applies the URL plus an optional user agent and Host header, and starts async
 * preparation. The inner event listener updates shared flags (prepared, errorOccurred,
 * seekPosition, duration, state), and these flags drive the state numbers sent on: 1 idle, 2
 * buffering, 3 ready, 4 ended. pause() starts or resumes playback and release() pauses it. While
 * playing, a one-second Timer posts progress on the UI thread, and a Handler applies
 * buffering-state changes after a one-second delay.
 */
package com.privetix.medialibrary.video.player2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.module.media.video.player.PlayerListener;
import com.privetix.skeleton.module.media.video.player.SurfaceHost;
import com.welretra.tools.log.Logger2;
import com.welretra.tools.thread.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoPlayer extends AbstractVideoPlayer {

    /**
     * Intent to play, set by every updateState call and read in onPrepared and onSeekComplete to
     * decide whether playback starts.
     */
    private boolean playWhenReady = false;
    private boolean initialized = false;
    /**
     * Forces notifyStateChanged to report even when the state number is unchanged, so a change of
     * playWhenReady alone still reaches the listener.
     */
    private boolean stateChanged = false;
    // 1 idle, 2 buffering, 3 ready, 4 ended
    private int state = 1;
    /**
     * Last buffering percent from the native player; reset to 0 for each new player.
     */
    private int bufferedPercent = 0;
    private boolean errorOccurred = false;
    /**
     * Last known playback position in milliseconds; kept across a retry so onPrepared can seek
     * back, and set equal to duration on completion.
     */
    private long seekPosition = 0;
    /**
     * Duration recorded by the progress timer and on completion; compared with seekPosition in
     * pause() to detect a finished stream.
     */
    private long duration = 0;
    private boolean prepared = false;
    private boolean surfaceDestroyed = false;
    private boolean released = false;
    private IjkEventListener listener;
    private Timer progressTimer;
    private IjkMediaPlayer player;
    private final String tag = getClass().getSimpleName();

    public IjkVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public void setVideoSurface(SurfaceHost surfaceHost) {
        if (player == null) {
            return;
        }
        surfaceHost.bindMediaPlayer(player);
    }

    @Override
    public int getCurrentPosition2() {
        return player.getVideoHeight();
    }

    @Override
    public int getDuration2() {
        return player.getVideoWidth();
    }

    @Override
    protected void prepare(String url, boolean retry, boolean playWhenReady, PlayerListener listener) {
        Logger2.trace();
        start();
        createPlayer();

        // A first load resets the resume position and posts a progress report; a retry keeps
        // seekPosition for onPrepared.
        if (!retry) {
            seekPosition = 0;
            dispatchProgress();
        }
        this.callback = listener;
        this.dataSource = url;
        getDataSource();
        try {
            if (!TextUtils.isEmpty(userAgent)) {
                Logger2.log(dataSource + "  ---->  " + userAgent);
                // Options must be set before setDataSource so the native player applies them when
                // it opens the stream.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", userAgent);
            }
            if (!TextUtils.isEmpty(host)) {
                Map<String, String> headerMap = new HashMap<>();
                Logger2.log(dataSource + "  ---->  " + host);
                headerMap.put("Host", host);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", formatHeaders(headerMap));
            }
            player.setDataSource(url);
            player.prepareAsync();
            // Reports buffering only if the source was accepted; an exception skips this, leaves
            // the state unchanged, and is only logged.
            updateState(playWhenReady, 2);
        } catch (Exception e) {
            Logger2.log("exception");
            e.printStackTrace();
        }
        Logger2.trace();
    }

    /**
     * Returns null for a null or empty map; otherwise appends each entry as key, a colon and two
     * spaces, then the value if it is non-empty. For example, {Host=example.com} gives "Host:
     * example.com".
     */
    public String formatHeaders(Map<String, String> headers) {
        if (null == headers || headers.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.append(header.getKey());
            builder.append(":  ");
            if (!TextUtils.isEmpty(header.getValue())) {
                builder.append(header.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * Setting stateChanged first makes notifyStateChanged report even if the state number is the
     * same as before.
     */
    private void updateState(boolean playWhenReady, int state) {
        this.playWhenReady = playWhenReady;
        stateChanged = true;
        notifyStateChanged(state);
    }

    @Override
    public void start() {
        Logger2.trace();
        if (player != null) {
            try {
                handler.removeCallbacksAndMessages(null);
                player.release();
                player.setDisplay(null);
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.gc();
        }
        context = null;
    }

    @Override
    public void seekTo(long seconds) {
        Logger2.log("temp_log" + seconds);
        try {
            if (player != null) {
                // Stopping the timer keeps its ticks from overwriting seekPosition during the
                // seek; pause() starts it again after onSeekComplete.
                cancelProgressTimer();
                seekPosition = (int) seconds;
                player.seekTo(seekPosition);
                Logger2.log("seekTo:" + seconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public long getBufferPosition() {
        try {
            if (player != null) {
                return player.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isPlaying() {

        try {
            // Reports false until onPrepared has run and after any error, without querying the
            // native player.
            if (player != null && prepared && !errorOccurred) {
                return player.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public long getVideoTimestamp() {
        try {
            if (player != null) {
                return player.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    @Override
    public void pause() {
        Logger2.log("start");
        if (errorOccurred) {
            if (TextUtils.isEmpty(dataSource)) {
                return;
            }
            retry(dataSource, true, callback);
            Logger2.log("rePreparePlayer");
        } else if (player == null || !prepared) {
            playWhenReady = true;
            Logger2.log("playWhenReady");
        } else {

            // Restarts a finished stream from the start. For example, completion of a 60000 ms
            // stream sets seekPosition and duration to 60000, so the next call seeks to 0 first.
            if (seekPosition > 0 && seekPosition == duration) {
                Logger2.log("temp_logseekTo 0");
                seekTo(0);
            }
            Logger2.log("temp_logseekTo prepared start");
            player.start();
            updateState(true, 3);
            startProgressUpdates();
        }
    }

    /**
     * Posts the report to the UI thread and reads state at run time. Ended reports the stored
     * position and duration with 100%; no player, an error, or no preparation gives zeros;
     * otherwise it gives live values.
     */
    private void dispatchProgress() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (state == 4) {
                        callback.onProgressUpdate(seekPosition, duration, 100);
                    } else if (player == null || errorOccurred || !prepared) {
                        callback.onProgressUpdate(0, 0, 0);
                    } else {
                        callback.onProgressUpdate(player.getCurrentPosition(),
                                getVideoTimestamp(), bufferedPercent);
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        Logger2.trace();
        if (surfaceDestroyed) {
            Logger2.log("devuser pause isSurfaceDestroyed ");
            updateState(false, 3);
            cancelProgressTimer();
            return;
        }

        if (errorOccurred) {
            Logger2.log("devuser pause isErrorOccur ");
            updateState(false, 1);
        } else if (player != null) {
            if ((prepared && isPlaying()) || (state == 4)) {
                Logger2.log("devuser pause getIsPlaying ");
                cancelProgressTimer();
                player.pause();
                seekPosition = getBufferPosition();
                updateState(false, 3);
            } else if (prepared) {
                Logger2.log("devuser pause isVideoPrepared ");
                updateState(false, 3);
            } else {
                Logger2.log("devuser pause else ");
                updateState(false, 2);
            }

        }
        // Runs on every non-surface path, so no progress ticks continue after this call.
        cancelProgressTimer();
    }

    /**
     * Builds and configures a player only when none exists. It resets the per-player flags so
     * state from a previous instance does not leak into the next.
     */
    public void createPlayer() {
        Logger2.trace();

        if (player == null) {
            player = new IjkMediaPlayer();

            // Hardware decoding is enabled from API 17 (JELLY_BEAN_MR1) upward and disabled below
            // it; auto-rotate follows the same switch.
            int useMediaCodec = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 ? 0 : 1;

            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", useMediaCodec);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            // Ten million, which ffmpeg reads as microseconds, so network reads time out after ten
            // seconds.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10 * 1000000);
            //断线重连
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);


            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", useMediaCodec);

            // The listener must exist before setListeners, which registers this field for every
            // native callback.
            listener = new IjkEventListener();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            setListeners(player);

            bufferedPercent = 0;
            released = false;
            errorOccurred = false;
            prepared = false;
        }
    }


    private void startProgressUpdates() {
        // First tick after one second, then every second.
        scheduleProgressTimer(1000);
    }


    /**
     * Cancels any running timer first, so at most one ticks at a time. The TimerTask runs on the
     * Timer's own thread and hands each tick to the UI thread.
     */
    private void scheduleProgressTimer(int delayMs) {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reports only while ready, prepared and error-free, so buffering,
                            // paused or ended states produce no ticks.
                            if (player != null && state == 3 && prepared
                                    && !errorOccurred) {
                                long currentPosition = player.getCurrentPosition();
                                long duration = getVideoTimestamp();
                                Logger2.log("currentPosition = " + currentPosition
                                        + "  duration = " + duration
                                        + "  bufferedPercent = " + bufferedPercent
                                        + " VideoCachedBytes = "
                                        + player.getVideoCachedBytes()
                                        + " VideoCachedDuration = "
                                        + player.getVideoCachedDuration()
                                        + " VideoCachedPackets = "
                                        + player.getVideoCachedPackets()
                                        + " getAsyncStatisticBufBackwards = "
                                        + player.getAsyncStatisticBufBackwards()
                                        + " getAsyncStatisticBufCapacity = "
                                        + player.getAsyncStatisticBufCapacity()
                                        + " getAsyncStatisticBufForwards = "
                                        + player.getAsyncStatisticBufForwards());
                                callback.onProgressUpdate(currentPosition, duration,
                                        bufferedPercent);
                                // Stores the position and duration so pause(), release() and
                                // dispatchProgress can work from the last good values.
                                if (!errorOccurred) {
                                    seekPosition = currentPosition;
                                    IjkVideoPlayer.this.duration = duration;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a failed query it reports the last stored values and drops to
                            // idle.
                            callback.onProgressUpdate(seekPosition, duration, bufferedPercent);
                            updateState(false, 1);
                        }
                    }
                });
            }

        }, delayMs, 1000);
    }


    /**
     * Safe to call repeatedly; the field is nulled so a later check sees no timer.
     */
    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }


    private void setListeners(IMediaPlayer mediaPlayer) {
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    /**
     * Ignored when there is no player. It fires when the state number changes or a report was
     * forced. The playing flag sent is always false for ended: updateState(true, 4) yields
     * onPlayStateChanged(false, 4).
     */
    private void notifyStateChanged(int state) {
        if (null == player) {
            return;
        }
        if (this.state != state || stateChanged) {
            this.state = state;
            stateChanged = false;
            if (callback != null) {
                boolean callbackState = playWhenReady && this.state != 4;
                Logger2.log("是否正在播放-->" + isPlaying() + " , " + "playWhenReady -->" + playWhenReady
                        + " , " + "callbackState = " + callbackState + " , " + "currentState(1 挂起 ， 2 缓冲，" +
                        " 3 已准备 ， 4 结束 ）" + " = " + this.state);
                callback.onPlayStateChanged(callbackState, this.state);
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // Answers from the NetworkManager singleton.
        return NetworkManager.getInstance().isNetworkAvailable();
    }


    /**
     * One instance receives every native callback for the current player. Each handler returns
     * early when the player is gone, since callbacks can arrive after start() has cleared it.
     */
    private class IjkEventListener implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
            IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
            Logger2.log("bufferedPercent = " + percent + " getCurrentPosition() = " + getBufferPosition()
                    + " getDuration() = " + getVideoTimestamp() + " playWhenReady = " + playWhenReady);
            if (player == null) {
                return;
            }
            // While offline the previous percent is kept rather than overwritten.
            if (isNetworkAvailable(context)) {
                bufferedPercent = percent;
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mediaPlayer) {
            Logger2.trace();
            if (player == null) {
                return;
            }
            // Setting position equal to duration lets dispatchProgress report 100% and lets
            // pause() restart from 0. release() then runs its state-4 branch: it pauses, re-reads
            // the position, and reports ready. onPrepared is invoked on the callback last.
            duration = getVideoTimestamp();
            seekPosition = duration;
            updateState(false, 4);
            dispatchProgress();
            release();
            if (callback != null) {
                callback.onPrepared();
            }
        }

        @Override
        public boolean onError(IMediaPlayer mediaPlayer, int i, int i1) {
            Logger2.trace();
            if (player == null) {
                return false;
            }
            // The flag makes isPlaying return false, stops progress ticks, and makes pause()
            // re-prepare as a retry; true is returned to mark the error handled.
            errorOccurred = true;
            updateState(false, 1);
            if (callback != null) {
                callback.onError(i, i1);
            }
            return true;
        }

        @Override
        public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
            Logger2.log(what);
            if (player == null) {
                return false;
            }
            // Buffering is reported only after a one-second delay. A buffering-end event inside
            // that second removes the pending message, so short stalls never show as buffering. A
            // ten-second fallback forces ready if the state is still buffering.
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                Logger2.log("buffering start");
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, 1000);
                ThreadUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null && prepared && state == 2) {
                            updateState(playWhenReady, 3);
                        }
                    }
                }, 10000);

            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                Logger2.log("buffering end");
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(2, 1000);
            }
            callback.onInfo(what, extra);
            return false;
        }

        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            Logger2.trace();
            if (player == null) {
                return;
            }
            // Clearing the error here is what lets a retry resume normal reporting.
            errorOccurred = false;
            prepared = true;
            Logger2.log("onPrepared" + playWhenReady);
            // A resumed load seeks back when it is more than 1500 ms from the saved position. For
            // example, a retry saved at 45000 ms opens at 0, so it seeks; onSeekComplete then
            // reports ready and resumes.
            if (seekPosition > 0 && Math.abs(getBufferPosition() - seekPosition) > 1500) {
                Logger2.log("ijkMediaPlayer.seekTo");
                if (playWhenReady) {
                    player.start();
                    seekTo(seekPosition);
                }
            } else if (!preBuffering) {
                Logger2.log("!isPreBuffering");
                updateState(playWhenReady, 3);
                dispatchProgress();
                if (playWhenReady) {
                    Logger2.trace();
                    pause();
                }
            }
            callback.onLoadingChanged(playWhenReady);
        }

        @Override
        public void onSeekComplete(IMediaPlayer mediaPlayer) {
            Logger2.log("temp_logonSeekComplete");
            if (player == null) {
                return;
            }
            // A seek that lands after completion pauses via release() instead of resuming.
            if (state == 4) {
                Logger2.log("temp_logonSeekComplete ended");
                release();
                return;
            }
            Logger2.log("temp_logonSeekComplete ready");
            updateState(playWhenReady, 3);
            if (playWhenReady) {
                Logger2.log("temp_logonSeekComplete start");
                // pause() starts the player and restarts the progress timer that seekTo cancelled.
                pause();
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {
            Logger2.trace();
            Logger2.log(tag, "onVideoSizeChanged width = " + width + " height = " + height);
            if (player == null) {
                return;
            }
            if (callback != null) {
                // Forwards only width and height, passing fixed 0 and 1.0 for the remaining
                // arguments; the sample aspect ratio is dropped.
                callback.onVideoSizeChanged(width, height, 0, 1.0F);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the player. Message 1 (buffering start) reports buffering and message 2
     * (buffering end) reports ready, both keeping the current playWhenReady.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateState(playWhenReady, 2);
                    break;
                case 2:
                    updateState(playWhenReady, 3);
                    break;
                default:
                    break;
            }
        }
    };
}
