/*
 * A SurfaceView that tracks the life of its drawing surface and hands it to an IjkPlayer media
 * player. After setSurfaceListener registers the view as its own holder callback, surfaceCreated
 * stores the holder and sets the ready flag, and surfaceDestroyed clears both. Each event is
 * passed on to the SurfaceCallback. bindMediaPlayer and getSurface read that shared state, so they
 * only produce a display or surface between creation and destruction.
 */
package com.privetix.medialibrary.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privetix.skeleton.module.media.video.player.SurfaceCallback;
import com.privetix.skeleton.module.media.video.player.SurfaceHost;
import com.welretra.tools.log.Logger2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback, SurfaceHost {
    private SurfaceCallback surfaceListener;
    private SurfaceHolder holder;
    private boolean surfaceReady = false;

    public SurfaceVideoView(Context context) {
        this(context, null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSurfaceListener(SurfaceCallback surfaceListener) {
        this.surfaceListener = surfaceListener;
        // In the layout editor's preview there is no real surface, so registration is skipped
        // there and no surface events arrive. Elsewhere, surface events reach the listener only
        // after this method has run.
        if (!isInEditMode()) {
            getHolder().addCallback(this);
        }
    }


    @Override
    public void bindMediaPlayer(IMediaPlayer player) {
        // Calling this before surfaceCreated, or after surfaceDestroyed, does nothing. The
        // listener's onSurfaceAvailable signals when a call will take effect.
        if (null == holder || !surfaceReady) {
            return;
        }
        Logger2.log("lg.SurfaceVideoView", "bindToMediaPlayer(SurfaceVideoView.java:48)");
        player.setDisplay(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        surfaceReady = true;
        if (null != surfaceListener) {
            surfaceListener.onSurfaceAvailable();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (null != surfaceListener) {
            surfaceListener.onSurfaceSizeChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is dropped so that bindMediaPlayer and getSurface stop handing out a surface
        // that is being torn down.
        this.holder = null;
        surfaceReady = false;
        if (null != surfaceListener) {
            surfaceListener.onSurfaceDestroyed();
        }
    }

    @Override
    public boolean isSurfaceAvailable() {
        return surfaceReady;
    }

    @Override
    public Surface getSurface() {
        // Returns null before the surface is created and after it is destroyed.
        return null != holder ? holder.getSurface() : null;
    }

    public void setViewRotation(float rotation) {
        setRotation(rotation);
    }

}
