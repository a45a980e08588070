/*
 * Maps route paths from AppPaths to the activity classes that open them; resolveClass looks up the
 * request's path and returns null for any path not in the table.
 */
package com.privetix.newaipai;

import com.privetix.newaipai.view.activity.AppTestActivity;
import com.privetix.newaipai.view.activity.MainActivity;
import com.privetix.newaipai.view.activity.SplashActivity;
import com.privetix.skeleton.UrlPaths.AppPaths;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.weblibrary.view.H5Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityRouter implements ClassResolver {

  /**
   * The map is static but filled in the constructor, so each new instance, including ones made
   * through the public constructor, replaces the table that all instances share.
   */
  private static Map<String, Class<?>> activityClassMap;

  /**
   * Holder idiom: INSTANCE is created on the first getInstance call, guarded by class
   * initialization.
   */
  private static class Holder {
    static ActivityRouter INSTANCE = new ActivityRouter();
  }

  public static ActivityRouter getInstance() {
    return Holder.INSTANCE;
  }

  public ActivityRouter() {
    activityClassMap = new HashMap<>();
    activityClassMap.put(AppPaths.SPLASH, SplashActivity.class);
    activityClassMap.put(AppPaths.H5_PAGE, H5Activity.class);
    activityClassMap.put(AppPaths.MAIN, MainActivity.class);
    activityClassMap.put(AppPaths.TEST, AppTestActivity.class);
  }

  @Override
  public Class<?> resolveClass(RouteRequest request) {
    return activityClassMap.get(request.getPath());
  }
}
