/*
 * Life cycle of a SurfaceHost's drawing surface: available, resized, destroyed, updated.
 */
package com.privetix.skeleton.module.media.video.player;

public interface SurfaceCallback {
    void onSurfaceAvailable();

    void onSurfaceSizeChanged(int width, int height);

    void onSurfaceDestroyed();

    void onSurfaceUpdated();
}
