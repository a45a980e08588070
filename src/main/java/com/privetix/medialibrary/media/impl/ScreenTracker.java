package com.privetix.medialibrary.media.impl;

import android.app.Activity;

import com.privetix.skeleton.module.media.ActivityTracker;

import java.lang.ref.WeakReference;

/**
 * Remembers the screen that started last.
 */
public class ScreenTracker implements ActivityTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);


    @Override
    public void onActivityStart(Activity activity, boolean eventRegistered) {
        current = new WeakReference<>(activity);
    }
}
