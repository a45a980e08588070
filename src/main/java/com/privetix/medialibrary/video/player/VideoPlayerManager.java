/*
 * Drives an IjkVideoPlayer behind the VideoPlayer interface and owns the video view placed in
 * playerParent. Pause, start and stop requests become messages 4, 7 and 6 for a handler on a
 * background thread, which calls the player and records playState; the query methods read that
 * field. Preparing needs a surface: prepareAndPlay keeps the url and autoPlay, and with no surface
 * yet it marks surfaceState as waiting, so SurfaceCallback.onSurfaceAvailable either re-prepares
 * or, after a rebuild with needsRestore, reattaches and starts. Player events arrive through
 * PlayerCallback, which updates state and video size and reposts each notification to the listener
 * through mainHandler.
 */
package com.privetix.medialibrary.video.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.privetix.medialibrary.R;
import com.privetix.medialibrary.video.player2.IjkVideoPlayer;
import com.privetix.medialibrary.video.view.SurfaceVideoView;
import com.privetix.skeleton.network.NetworkState;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.module.media.video.player.PlaybackCallback;
import com.privetix.skeleton.module.media.video.player.PlayerController;
import com.privetix.skeleton.module.media.video.player.PlayerListener;
import com.privetix.skeleton.module.media.video.player.SurfaceHost;
import com.privetix.skeleton.module.media.video.player.VideoPlayer;
import com.privetix.skeleton.module.media.video.view.TextureVideoView;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.log.Logger2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayerManager implements VideoPlayer {
    /**
     * Set by createVideoView(true); tells onSurfaceAvailable to reattach the surface to the
     * existing player and start instead of preparing again. It is cleared there once used.
     */
    private boolean needsRestore = false;
    /**
     * Volatile: it is written on the work thread and in player callbacks, and read from callers
     * such as isPlaying().
     */
    private volatile int playState = 0;   //定义一个成员变量，用来保存当前播放状态
    private Handler mainHandler;
    private Handler workHandler;
    private SurfaceHost videoView;        //播放器的View
    /**
     * Holds SURFACE_STATE_PREPARING while a surface is awaited; onSurfaceAvailable re-runs
     * prepareAndPlay only in that state.
     */
    private volatile int surfaceState = 0;
    private PlayerController mediaPlayer;
    private FrameLayout playerParent;
    private PlaybackCallback listener;
    /**
     * autoPlay and videoUrl keep the last prepare request so it can be replayed when a surface
     * arrives or when resume() rebuilds the player.
     */
    private boolean autoPlay = true;
    private Canvas canvas;
    private boolean landscape = false;
    private String videoUrl;
    /**
     * Last size reported by onVideoSizeChanged, 0 until then; clearSurface uses it to size the
     * cleared area.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private boolean useSurfaceView = false;

    /**
     * One looper thread, started in the static block, serves every instance, so requests from all
     * managers run one at a time in posting order.
     */
    private static final HandlerThread handlerThread = new HandlerThread("VideoPlayThread");

    static {
        handlerThread.start();
    }

    /**
     * INACTIVE marks a failed open or a player error, and IDLE the state before preparing or after
     * stop; isPlayerActive() treats both as inactive.
     */
    private static final int FLAG_STATE_INACTIVE = -1;  // 播放器处于非活跃状态
    private static final int FLAG_STATE_IDLE = 0;     // 播放器处于播放前的状态，这时候player可能为空
    private static final int FLAG_STATE_PREPARING = 1;
    private static final int FLAG_STATE_PREPARED = 2;
    private static final int FLAG_STATE_PLAYING = 3;   // 播放器处于播放中的状态
    private static final int FLAG_STATE_PAUSE = 4;
    private static final int FLAG_STATE_COMPLETED = 5;

    private static final int SURFACE_STATE_PREPARING = 6;  // 等待Surface可用

    private Context context;

    /**
     * If the first surface appears before any prepare(), onSurfaceAvailable calls prepareAndPlay
     * with a null url, which returns at once, so nothing plays until prepare() is called.
     */
    public VideoPlayerManager(Context context, FrameLayout playerParent, PlaybackCallback listener) {
        this.context = context;
        this.playerParent = playerParent;
        this.listener = listener;
        EventBusUtils.register(this);

        // Bound to the constructing thread's looper; every listener notification is posted here,
        // so listener calls run on the thread that built the manager.
        mainHandler = new Handler();
        playState = FLAG_STATE_IDLE;
        surfaceState = FLAG_STATE_IDLE;

        workHandler = new Handler(handlerThread.getLooper(), messageCallback);

        mediaPlayer = new IjkVideoPlayer(context);

        autoPlay = true;
        createVideoView(false);

        onEvent(new NetworkState());
    }

    /**
     * 创建一个videoview，当视频窗口需要重建时，needRestore设置为true,决定重建后是否恢复重建前的播放状态
     *
     * @see SurfaceCallback#onSurfaceAvailable()
     */
    public void createVideoView(boolean needsRestore) {

        // Marks the surface as awaited before the new view exists, so its first onSurfaceAvailable
        // re-prepares unless needsRestore is set.
        surfaceState = SURFACE_STATE_PREPARING;
        // Removing the old view drops its surface; only the new view stays attached.
        playerParent.removeAllViews();
        if (useSurfaceView) {
            videoView = new SurfaceVideoView(context);
            playerParent.addView((View) videoView);
        } else {
            videoView = new TextureVideoView(context);
            playerParent.addView((View) videoView);
        }
        videoView.setSurfaceListener(new SurfaceCallback());

        this.needsRestore = needsRestore;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkState networkState) {
        NetworkManager.getInstance().isNetworkAvailable();
    }

    public boolean isSurfaceAvailable() {
        return videoView.isSurfaceAvailable();
    }

    @Override
    public void pause() {
        Logger2.debug("chenmo videoPlayerManager.pauseVideo()");
        // Handled later on handlerThread, so isPaused() can still be false right after this
        // returns.
        workHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void start() {
        workHandler.obtainMessage(7).sendToTarget();
    }

    @Override
    public void seekTo(long pos) {
        // Unlike pause, start and stop, seeking calls the player directly on the caller's thread
        // and notifies the listener synchronously.
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
            if (listener != null) {
                listener.onSeekTo();
            }
        }
    }

    @Override
    public void stop() {
        // Skipped when the player is IDLE or INACTIVE; once handled, the message sets IDLE.
        if (isPlayerActive())
            workHandler.obtainMessage(6).sendToTarget();
    }

    @Override
    public void release() {
        // The listener is cleared first, so callbacks already posted find null and skip; the stop
        // message is sent whatever the state.
        EventBusUtils.unregister(this);
        listener = null;
        workHandler.obtainMessage(6).sendToTarget();
        context = null;
        videoView = null;
        playerParent = null;
    }

    @Override
    public void resume() {
        // An inactive player gets a new view and is re-prepared from videoUrl; a live player whose
        // surface is gone gets a new view with needsRestore so onSurfaceAvailable restarts it;
        // otherwise the surface is reattached and start is posted.
        if (!isPlayerActive()) {
            Logger2.debug("chenmo videoOnResume 播放器销毁");
            createVideoView(false);
            prepare(videoUrl);
            clearSurface();
        } else if (!isSurfaceAvailable()) {
            Logger2.debug("chenmo videoOnResume 播放器的Surface销毁");
            createVideoView(true);
            clearSurface();
        } else {
            Logger2.debug("chenmo videoOnResume 播放器和Surface没有销毁");
            startWithSurface();
        }
    }

    @Override
    public boolean isPrepared() {
        return isPlayerActive() && playState == FLAG_STATE_PREPARED;
    }

    @Override
    public boolean isPlaying() {
        return isPlayerActive() && playState == FLAG_STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return isPlayerActive() && playState == FLAG_STATE_PAUSE;
    }

    @Override
    public boolean isCompleted() {
        return isPlayerActive() && playState == FLAG_STATE_COMPLETED;
    }

    public void startWithSurface() {
        mediaPlayer.setVideoSurface(videoView);
        start();
    }

    @Override
    public boolean isPlayerActive() {
        // Active means PREPARING, PREPARED, PLAYING, PAUSE or COMPLETED; the state queries and
        // getters gate on this.
        return (mediaPlayer != null) && playState != FLAG_STATE_INACTIVE && playState != FLAG_STATE_IDLE;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public void prepare(String videoUrl) {
        prepareAndPlay(videoUrl, true);
    }

    /**
     * 准备视频并播放
     */
    @Override
    public void prepareAndPlay(String videoUrl, boolean autoPlay) {

        // A null url returns before autoPlay, videoUrl or any state is touched.
        if (videoUrl == null) {
            Logger2.info("VideoPlayerManager", "preparePlayer:  videoUrl is null");
            return;
        }

        // Stored before the surface check so onSurfaceAvailable can replay this request with the
        // same arguments.
        this.autoPlay = autoPlay;
        this.videoUrl = videoUrl;
        if (videoView.getSurface() == null) {
            Logger2.info("VideoPlayerManager", "preparePlayer: Surface is null");
            Logger2.info("chenmo", "Surface is null");
            surfaceState = SURFACE_STATE_PREPARING;
            return;
        }

        try {
            Logger2.info("ijkPlayerHelperUrl", videoUrl);
            Logger2.info("chenmo", "iPlayerHelper.setSurface(videoView);");
            // Each prepare registers a new PlayerCallback with the player.
            mediaPlayer.setDataSource(videoUrl, autoPlay, new PlayerCallback());
            mediaPlayer.setVideoSurface(videoView);
            playState = FLAG_STATE_PREPARING;
        } catch (IllegalArgumentException e) {
            Logger2.error("VideoPlayerManager", "Unable to open content: " + videoUrl + "\n" + e);
            playState = FLAG_STATE_INACTIVE;
            if (listener != null) {
                long actionTimeStamp = 300;
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onError(1, 0);
                        }
                    }
                }, actionTimeStamp);
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        // An inactive player reports position 0, duration -1 and a size of 0 x 0.
        return isPlayerActive() ? mediaPlayer.getBufferPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isPlayerActive() ? mediaPlayer.getVideoTimestamp() : -1;
    }

    @Override
    public int getVideoWidth() {
        return isPlayerActive() ? mediaPlayer.getDuration2() : 0;
    }

    @Override
    public int getVideoHeight() {
        return isPlayerActive() ? mediaPlayer.getCurrentPosition2() : 0;
    }


    /**
     * 用背景色填充Surface
     */
    @Override
    public void clearSurface() {

        if (videoView.getSurface() == null) {
            return;
        }
        Logger2.debug("VideoPlayerManager",
                "resetTextureSurface videoWidth = " + videoWidth + " videoHeight = " + videoHeight + "playerParentView.getWidth() = " + playerParent.getWidth() + " playerParentView.getHeight() = " + playerParent.getHeight());
        // Covers the larger of video and parent in each dimension: a 1280x720 video in a 1080x1920
        // parent gives a 1280x1920 rect.
        final Rect rect = new Rect(0, 0, Math.max(videoWidth, playerParent.getWidth()), Math.max(videoHeight, playerParent.getHeight()));
        canvas = videoView.getSurface().lockCanvas(rect);

        Paint paint = new Paint();  // 背景色
        // CLEAR first wipes every pixel to transparent; SRC then writes the play_page_bg colour
        // over the whole canvas, replacing pixels rather than blending.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.play_page_bg));
        canvas.drawPaint(paint);

        // Posting the canvas releases the lock taken by lockCanvas on the same surface.
        videoView.getSurface().unlockCanvasAndPost(canvas);
    }

    // The player's members are called by what they do: pause() plays, release() pauses, start()
    // releases; getBufferPosition/getVideoTimestamp give position/duration, getDuration2/
    // getCurrentPosition2 give width/height.
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // All message handling holds the TextureVideoView class lock, which every manager
            // shares along with any other code that locks that class.
            synchronized (TextureVideoView.class) {
                // Each case is skipped when mediaPlayer is null, and unknown codes are still
                // reported as handled by the return of true.
                switch (msg.what) {
                    case 4:
                        if (mediaPlayer != null) {
                            Logger2.debug("chenmo MSG_PAUSE ");
                            mediaPlayer.release();
                            playState = FLAG_STATE_PAUSE;
                        }
                        break;
                    case 7:
                        if (mediaPlayer != null) {
                            Logger2.debug("chenmo MSG_START ");
                            mediaPlayer.pause();
                            playState = FLAG_STATE_PLAYING;
                        }
                        break;
                    case 6:
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            // Stop returns to IDLE, which isPlayerActive() counts as inactive, so
                            // a later resume() re-prepares.
                            playState = FLAG_STATE_IDLE;
                        }
                        break;
                }
                return true;
            }
        }
    };

    /**
     * Runs on whatever thread the player calls from: state and size fields are written at once,
     * while listener calls are reposted through mainHandler and dropped if release() cleared the
     * listener.
     */
    private class PlayerCallback implements PlayerListener {
        @Override
        public void onPlayStateChanged(final boolean playWhenReady, final int playbackState) {
            mainHandler.post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onStateChange(playWhenReady, playbackState);
                    }
                }
            });
        }

        @Override
        public void onLoadingChanged(boolean autoStarted) {
            Logger2.trace();
            // PREPARED first, then PLAYING when the player reports it started by itself;
            // onPrepared is posted either way while mediaPlayer exists.
            playState = FLAG_STATE_PREPARED;
            if (isPlayerActive()) {
                if (autoStarted) {
                    playState = FLAG_STATE_PLAYING;
                }
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onPrepared();
                        }
                    }
                });
            }
        }

        @Override
        public boolean onError(final int what, final int extra) {
            // The player stays INACTIVE until resume() rebuilds it; returning true reports the
            // error as handled.
            playState = FLAG_STATE_INACTIVE;
            mainHandler.post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onError(what, extra);
                    }
                }
            });
            return true;
        }

        @Override
        public void onProgressUpdate(final long currentPosition, final long duration, final int percent) {
            mainHandler.post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onProgress(currentPosition, duration, percent);
                    }
                }
            });
        }

        @Override
        public boolean onInfo(int what, int extra) {
            return false;
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height, int extra, float ratio) {
            Logger2.info("VideoPlayerManager", "onVideoSizeChanged,width:" + width + ",height:" + height);
            videoWidth = width;
            videoHeight = height;
            // Equal or wider counts as landscape: 1920x1080 and 1080x1080 give true, 720x1280
            // gives false.
            landscape = width < height ? false : true;
            mainHandler.post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onVideoSizeChanged(width, height);
                    }
                }
            });
        }

        @Override
        public void onPrepared() {
            playState = FLAG_STATE_COMPLETED;
            mainHandler.post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            });
        }
    }


    private class SurfaceCallback implements com.privetix.skeleton.module.media.video.player.SurfaceCallback {
        @Override
        public void onSurfaceAvailable() {
            Logger2.info("chenmo", "onSurfaceAvailable");
            Logger2.info("VideoPlayerManager", "onSurfaceAvailable");
            // The flag is cleared before use so a later surface for the same view does not restart
            // playback again.
            if (needsRestore) {
                needsRestore = false;
                mediaPlayer.setVideoSurface(videoView);
                start();
            } else if (surfaceState == SURFACE_STATE_PREPARING) {
                Logger2.info("VideoPlayerManager", "onSurfaceAvailable start");
                Logger2.info("chenmo", "mCurrentState == STATE_SURFACE_PREPARING");
                prepareAndPlay(videoUrl, autoPlay);
            }
            // Any value other than SURFACE_STATE_PREPARING keeps later surface events from
            // re-preparing until createVideoView or a prepare without a surface sets it again.
            surfaceState = 7;
        }

        @Override
        public void onSurfaceUpdated() {
            if (listener != null)
                listener.onSurfaceUpdated();
        }

        @Override
        public void onSurfaceDestroyed() {
            Logger2.info("VideoPlayerManager", "onSurfaceDestroyed");
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            if (listener != null)
                listener.onSurfaceSizeChanged();
            Logger2.info("VideoPlayerManager", "onSurfaceSizeChanged");
        }
    }
}
