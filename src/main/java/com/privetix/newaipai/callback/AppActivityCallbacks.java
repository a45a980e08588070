/*
 * Keeps a stack of created activities in the tools factory and a start counter in
 * App.resumedActivityCount, and acts on the counter's edges. On the 0 to 1 step it sets the IM
 * status to 1, resets IM state and posts SoftInputFlag(true). When the counter drops to zero or
 * below it sets the status to 0 and posts SoftInputFlag(false). Each resume and pause hands the
 * activity to the live room's init and release.
 */
package com.privetix.newaipai.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.privetix.newaipai.App;
import com.privetix.skeleton.SkeletonLocator;
import com.welretra.tools.bus.EventBusUtils;
import com.privetix.skeleton.module.softinput.config.SoftInputFlag;

/**
 * Tracks created activities in the activity stack and a started-activity count, so it can detect
 * restore-after-reclaim and app foreground and background switches.
 */
public class AppActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The push happens before the size check, so after a restart the restored activity alone
        // gives size 1 and passes the <= 1 test.
        SkeletonLocator.getComponent().toolsModule().getToolsFactory().push(activity);

        //进程被回收后重建且只有当前页面时，恢复状态
        if ((SkeletonLocator.getComponent().toolsModule().getToolsFactory().getActivities().size() <= 1)
                && (savedInstanceState != null)) {
            SkeletonLocator.getComponent().tagModule().getInputController().hide();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The counter goes up here and down in onActivityStopped, so it counts started activities;
        // going from 0 to 1 marks the app coming to the foreground.
        App.resumedActivityCount += 1;

        if (App.resumedActivityCount == 1) {
            SkeletonLocator.getComponent().imModule().setStatus(1);
            SkeletonLocator.getComponent().imModule().resetState();
            // Errors from posting are caught and printed, so a bus failure cannot break the
            // lifecycle callback.
            try {
                EventBusUtils.post(new SoftInputFlag(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Init here and release in onActivityPaused bracket each period in which an activity is
        // resumed.
        SkeletonLocator.getLiveModule().getLiveRoom().init(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SkeletonLocator.getLiveModule().getLiveRoom().release(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        App.resumedActivityCount -= 1;
        // The test uses <= 0 rather than == 0, so the background branch still runs if the count
        // goes negative.
        if (App.resumedActivityCount <= 0) {
            SkeletonLocator.getComponent().imModule().setStatus(0);
            try {
                EventBusUtils.post(new SoftInputFlag(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing here keeps the activity stack to live activities, which the size check in
        // onActivityCreated relies on.
        SkeletonLocator.getComponent().toolsModule().getToolsFactory().pop(activity);
    }
}
