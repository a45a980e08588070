/*
 * Implements ActivityTracker with an empty onActivityStart that ignores both the activity and the
 * eventRegistered flag and keeps no reference to either.
 */
package com.privetix.medialibrary.media.impl;

import android.app.Activity;

import com.privetix.skeleton.module.media.ActivityTracker;

/**
 * Told of every screen start (BaseActivity.onStart); the media module keeps no state per screen,
 * so a start changes nothing here.
 */
public class ScreenTracker implements ActivityTracker {
    @Override
    public void onActivityStart(Activity activity, boolean eventRegistered) {
    }
}
