/*
 * Holds the activity it was built with. Each init call passes that activity to the tools module's
 * checkUpdate, which is looked up through SkeletonLocator anew each time.
 */
package com.privetix.newaipai.view.helper;

import android.app.Activity;

import com.privetix.skeleton.SkeletonLocator;

/**
 * The main screen's start-up work: the update check, which a forced update turns into its dialog.
 */
public class MainHelper {

    private final Activity activity;

    public MainHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        SkeletonLocator.getComponent().toolsModule().getToolsPreview().checkUpdate(activity);
    }
}
