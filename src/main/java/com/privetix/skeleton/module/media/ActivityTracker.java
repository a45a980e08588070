/*
 * A callback for each started Activity, passing the activity and whether it registered for events
 * itself.
 */
package com.privetix.skeleton.module.media;

import android.app.Activity;

/**
 * Told when a screen starts; eventRegistered says whether the screen handles the app's events
 * itself.
 */
public interface ActivityTracker {
    void onActivityStart(Activity activity, boolean eventRegistered);
}
