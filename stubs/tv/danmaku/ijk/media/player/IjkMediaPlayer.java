// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (not served). A player is a
// renderer, so this one renders nothing: it reads the source's duration and size (local files, via
// MediaMetadataRetriever), keeps the play position on the clock and reports prepared, buffering,
// seek, size, completion and error events on the main thread, as the real one does.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Plays nothing: prepareAsync reads a local file's duration and size, start and pause track
 * position against uptimeMillis, and a delayed runnable fires completion, with callbacks posted to
 * the main looper.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    private long duration;
    private int width;
    private int height;
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;
    private OnPreparedListener onPrepared;
    private OnBufferingUpdateListener onBuffering;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onSizeChanged;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /**
     * Options are ignored here, whereas ijkplayer passes them to its native player.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setDataSource(String path) {
        this.source = path;
    }

    public void prepareAsync() {
        final String path = source;
        boolean local = path != null && !path.contains("://");
        if (path == null || (local && !new File(path).exists())) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onError != null) {
                        onError.onError(IjkMediaPlayer.this, 1, -1004);
                    }
                }
            });
            return;
        }
        // A source containing :// keeps duration 0 here, so start fires completion at once, unlike
        // ijkplayer, which streams it.
        if (local) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                // unreadable metadata: duration and size stay 0
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onBuffering != null) {
                    onBuffering.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
                if (onSizeChanged != null && width > 0) {
                    onSizeChanged.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
                }
                if (onPrepared != null) {
                    onPrepared.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, duration - position);
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (wasPlaying) {
            start();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public long getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    /**
     * Cache and buffer statistics are always 0 in this stub, unlike ijkplayer, which reports its
     * buffer state.
     */
    public long getVideoCachedBytes() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getAsyncStatisticBufBackwards() {
        return 0;
    }

    public long getAsyncStatisticBufCapacity() {
        return 0;
    }

    public long getAsyncStatisticBufForwards() {
        return 0;
    }

    public void release() {
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Surfaces are ignored and no frames are drawn, unlike ijkplayer, which renders video to them.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) { this.onPrepared = listener; }
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) { this.onBuffering = listener; }
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) { this.onCompletion = listener; }
    /**
     * The info listener is stored but never called, so buffering start and end are never reported,
     * unlike ijkplayer.
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) { this.onInfo = listener; }
    @Override
    public void setOnErrorListener(OnErrorListener listener) { this.onError = listener; }
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) { this.onSeekComplete = listener; }
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) { this.onSizeChanged = listener; }
}
