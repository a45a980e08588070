/*
 * Implements SoftInputController by opening app screens through SkeletonLocator routes rather than
 * by acting on a keyboard. Each method picks a path from AppPaths, adds optional extras and
 * navigates.
 */
package com.privetix.newaipai;

import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths.AppPaths;
import com.privetix.skeleton.module.softinput.SoftInputController;

public class AppNavigatorImpl implements SoftInputController {

  @Override
  public void showWithOptions(Context context, boolean mainReset, boolean mainRefreshAll) {

    // mainReset takes precedence when both flags are true; with neither flag set, MAIN opens with
    // no extras.
    if (mainReset) {
      SkeletonLocator.getRoute(AppPaths.MAIN)
          .withInt("mainTabIndex", 0)
          .withBoolean("mainReset", true)
          .navigate(context);
    } else if (mainRefreshAll) {
      SkeletonLocator.getRoute(AppPaths.MAIN)
          .withBoolean("mainRefreshAll", true)
          .navigate(context);
    } else {
      SkeletonLocator.getRoute(AppPaths.MAIN).navigate(context);
    }
  }

  @Override
  public void show(Context context) {
    SkeletonLocator.getRoute(AppPaths.TEST).navigate(context);
  }

  @Override
  public void dismiss(Context context) {
    SkeletonLocator.getRoute(AppPaths.MAIN)
        .withInt("mainTabIndex", 1)
        .withInt("mainTabCommunity", 2)
        .navigate(context);
  }

  @Override
  public void hide() {
    // No caller context is passed, so navigation uses SkeletonLocator.getContext().
    // FLAG_ACTIVITY_NEW_TASK is added because Android requires it when an activity is started from
    // a non-activity context.
    SkeletonLocator.getRoute(AppPaths.SPLASH)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .navigate(SkeletonLocator.getContext());
  }

}
