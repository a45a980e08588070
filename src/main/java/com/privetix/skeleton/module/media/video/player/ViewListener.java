/*
 * Notifications about a view: its creation, a child added under a key, and visibility changes.
 */
package com.privetix.skeleton.module.media.video.player;

import android.view.View;

public interface ViewListener {
    void onViewCreated();

    void onViewAdded(String key, View child);

    void onViewVisibilityChanged(int visibility);
}
