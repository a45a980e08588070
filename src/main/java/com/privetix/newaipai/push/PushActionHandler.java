/*
 * Routes a push action into the app. The app's task is moved to the front first. A tag check on
 * the shared component then picks the route: when the tag is enabled, the action goes straight to
 * the IM action handler with the top activity as context; otherwise it is packed into a bundle for
 * PushSplashActivity.
 */
package com.privetix.newaipai.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.privetix.im.controller.ImActionHandler;
import com.privetix.newaipai.view.activity.PushSplashActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.entity.ActionInfo;

import java.util.List;

public class PushActionHandler {

    /**
     * The app task is raised first. If the app is in the foreground, the action goes straight to the
     * IM handler. Otherwise it travels as a bundle to PushSplashActivity.
     */
    public static void dispatchPushAction(Context context, int actionId, String data) {
        bringAppToFront(context);
        if (SkeletonLocator.getComponent().tagModule().isTagEnabled()) {
            Context topContext = SkeletonLocator.getComponent().toolsModule().getToolsFactory().getTopActivity();
            // Falls back to the caller's context when no top activity is known.
            if (topContext == null) {
                topContext = context;
            }
            dispatchToImModule(topContext, actionId, data);
        } else {
            Intent intent = new Intent(context, PushSplashActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("action", actionId);
            bundle.putString("data", data);
            intent.putExtra("push_bundle", bundle);
            // Needed because the given context may not be an activity, such as a broadcast
            // receiver's context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void dispatchToImModule(Context context, int actionId, String data) {
        ActionInfo actionInfo = new ActionInfo<>();
        actionInfo.setAction(actionId);
        actionInfo.setData(data);
        // When the IM handler reports that it did not handle the action, the input controller's
        // showWithOptions runs with both flags false as a fallback.
        if (!ImActionHandler.getInstance().dispatch(context, actionInfo)) {
            SkeletonLocator.getComponent().tagModule().getInputController().showWithOptions(context,false,false);
        }
    }

    private static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to MAX (50) running tasks are inspected, and every task whose package matches
        // this app is moved to the front.
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(MAX);
        if (tasksInfo != null && !tasksInfo.isEmpty()) {
            for (ActivityManager.RunningTaskInfo info : tasksInfo) {
                String pkg = info.baseActivity.getPackageName();
                // Uses the top activity's package when the base activity reports none.
                if (TextUtils.isEmpty(pkg)) {
                    pkg = info.topActivity.getPackageName();
                }
                if (TextUtils.equals(pkg, context.getPackageName())) {
                    am.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }

    private static final int MAX = 50;
}
