/*
 * A view that owns a video Surface, reports that surface's life cycle to a SurfaceCallback and
 * hands it to an IMediaPlayer.
 */
package com.privetix.skeleton.module.media.video.player;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface SurfaceHost {
    void setSurfaceListener(SurfaceCallback surfaceListener);

    void bindMediaPlayer(IMediaPlayer mediaPlayer);

    boolean isSurfaceAvailable();

    Surface getSurface();
}
