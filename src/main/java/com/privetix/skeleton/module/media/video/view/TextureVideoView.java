/*
 * Gives video frames a place to render: a TextureView that wraps its SurfaceTexture in a Surface
 * once the texture becomes available and drops it when the texture is destroyed. Texture events
 * reach the view only after setSurfaceListener registers it as its own texture listener. Each
 * event is then logged and forwarded to the SurfaceCallback when one is set. bindMediaPlayer
 * passes the current Surface to an IMediaPlayer, so it takes effect only between the available and
 * destroyed events.
 */
package com.privetix.skeleton.module.media.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.privetix.skeleton.module.media.video.player.SurfaceCallback;
import com.privetix.skeleton.module.media.video.player.SurfaceHost;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@TargetApi(14)
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener, SurfaceHost {
    private Surface surface;
    /**
     * True from texture available until texture destroyed; read by bindMediaPlayer and
     * isSurfaceAvailable.
     */
    private boolean surfaceReady = false;
    /**
     * 监听SurfaceTextureView
     */
    private SurfaceCallback surfaceListener;
    public TextureVideoView(Context context) {
        this(context, null);
    }
    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.d("TextureVideoView", "NewInstance");
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d("TextureVideoView", "onSurfaceAvailable");
        // Wraps the texture so an IMediaPlayer can draw into it; a player bound before this point
        // received no surface and has to be bound again.
        this.surface = new Surface(surfaceTexture);
        this.surfaceReady = true;
        if (null != surfaceListener) {
            surfaceListener.onSurfaceAvailable();
        }
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    public void setViewRotation(float degrees){
        setRotation(degrees);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d("TextureVideoView", "onSurfaceSizeChanged");
        if (null != surfaceListener) {
            surfaceListener.onSurfaceSizeChanged(width, height);
        }
    }
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d("TextureVideoView", "onSurfaceDestroyed");
        this.surface = null;
        this.surfaceReady = false;
        if (null != surfaceListener) {
            surfaceListener.onSurfaceDestroyed();
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.d("TextureVideoView", "onSurfaceTextureUpdated");
        if (null != surfaceListener) {
            surfaceListener.onSurfaceUpdated();
        }
    }
    @Override
    public void setSurfaceListener(SurfaceCallback surfaceListener) {
        this.surfaceListener = surfaceListener;
        // Skipped in the layout editor preview, so no texture callbacks fire there.
        if (!isInEditMode()) {
            setSurfaceTextureListener(this);
        }
    }
    @Override
    public void bindMediaPlayer(IMediaPlayer mediaPlayer) {
        if (null != surface && null != mediaPlayer) {
            if (surfaceReady) {
                mediaPlayer.setSurface(surface);
            }

        }
    }

    @Override
    public boolean isSurfaceAvailable() {
        return surfaceReady;
    }
}
