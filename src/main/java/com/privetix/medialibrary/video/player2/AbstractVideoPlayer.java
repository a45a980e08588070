/*
 * Base for PlayerController implementations that holds the shared URL, listener, user agent, Host
 * value and context, and routes first loads and retries into one abstract prepare step whose retry
 * flag tells a subclass whether to keep its resume position.
 */
package com.privetix.medialibrary.video.player2;

import android.content.Context;

import com.privetix.skeleton.module.media.video.player.PlayerController;
import com.privetix.skeleton.module.media.video.player.PlayerListener;

public abstract class AbstractVideoPlayer implements PlayerController {
    /**
     * When true, IjkVideoPlayer's onPrepared skips reporting the ready state and auto-starting
     * playback.
     */
    protected boolean preBuffering = false;
    protected String dataSource;
    protected PlayerListener callback;
    protected String userAgent = "";
    protected Context context;
    protected String host;

    public AbstractVideoPlayer(Context context) {
        this.context = context;
        userAgent = "haha";
    }

    @Override
    public void setDataSource(String url, boolean playWhenReady, PlayerListener listener) {
        prepare(url, false, playWhenReady, listener);
    }

    /**
     * Differs from setDataSource only in passing retry=true.
     */
    public void retry(String url, boolean playWhenReady, PlayerListener callback) {
        prepare(url, true, playWhenReady, callback);
    }

    public String getDataSource() {
        return null;
    }

    protected abstract void prepare(String url, boolean retry, boolean playWhenReady, PlayerListener listener);
}
