/*
 * Sets up the app's libraries and modules when the process starts. onCreate tags the logger with
 * the process name, then in the main process runs a fixed sequence: crash handler, debug flag,
 * logger, statistics, Stetho, skeleton locator, channel config, module router and data services.
 * Push is initialized in every process. The order matters because later steps read the debug flag
 * set in initDebugSettings and use the locator set up by initSkeleton.
 */
package com.privetix.newaipai;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.app.channel.ApkChannelLoader;
import com.privetix.ad.AdModuleImpl;
import com.privetix.community.module.CommunityModuleImpl;
import com.privetix.database.DataBaseModImpl;
import com.privetix.findservice.FindServiceModuleImpl;
import com.privetix.guide.GuideModImpl;
import com.privetix.homepage.HomePageModImpl;
import com.privetix.im.ImServiceImpl;
import com.privetix.medialibrary.MediaModuleImpl;
import com.privetix.newaipai.callback.AppActivityCallbacks;
import com.privetix.newaipai.callback.NoOpCallback;
import com.privetix.newaipai.common.error.ErrorConsumer;
import com.privetix.newaipai.crash.CrashHandler;
import com.privetix.newaipai.push.PushManager;
import com.privetix.order.OrderModuleImpl;
import com.privetix.pay.PayModuleImpl;
import com.privetix.searchlibrary.module.SearchModuleImpl;
import com.privetix.sharelibrary.UmengShareModule;
import com.privetix.skeleton.AppState;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.router.Router;
import com.privetix.skeleton.utils.AppUtils;
import com.privetix.skeleton.utils.DebugUtil;
import com.privetix.statistics.StatisticsModule;
import com.privetix.tools.ToolsModule;
import com.privetix.uilibrary.LoadStatusInitializer;
import com.privetix.union.di.UnionModImp;
import com.privetix.userbehavior.UserBehaviorModImpl;
import com.privetix.usercenter.UserCenterModuleImpl;
import com.privetix.weblibrary.WebViewModImpl;
import com.welretra.tools.log.Logger2;
import com.facebook.stetho.Stetho;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;

public class App extends Application {

  /**
   * isInForeground treats any positive value as foreground; this class never writes the counter.
   */
  public static int resumedActivityCount;

  public static boolean isInForeground() {
    return resumedActivityCount > 0;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be loaded
    // by the time any init step runs.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger2.setProcessTag("newaipai", AppUtils.getProcessName(this));

    // Processes other than the main one skip every step below and get only the push setup.
    if (AppUtils.isMainProcess(this)) {
      CrashHandler.getInstance().register();
      // Must come before the steps that read DebugUtil.getDebug(): logger, statistics, Stetho and
      // router all take their debug setting from it.
      initDebugSettings();
      initChalkTools();
      initStatistics();
      initStetho();
      initSkeleton();
      initAppConfig();
      initModuleRouter();
      initDataServices();
    }

    PushManager.init(this);
  }

  private void initDebugSettings() {
    // Debug is hard-set to false, so the statistics data API and Stetho are not started and router
    // debug is passed false.
    DebugUtil.setDebug(false);
  }

  private void initStatistics() {
    StatConfig.setDebugEnable(DebugUtil.getDebug());
    StatService.registerActivityLifecycleCallbacks(this);

    if (DebugUtil.getDebug()) {
      StatisticsDataAPI.instance(this);
    }
  }

  private void initChalkTools() {
    Logger2.init(this, DebugUtil.getDebug());
    Logger2.getInstance().setTag("newaipai");
    // The logger instance's debug mode is set to true regardless of the flag passed to init above.
    Logger2.getInstance().setDebugMode(true);
    Logger2.getInstance().setFileLogging(false);
    Logger2.flush();
  }

  private void initStetho() {
    if (DebugUtil.getDebug()) {
      Stetho.initializeWithDefaults(this);
    }
  }

  private void initSkeleton() {
    SkeletonLocator.init(this);
  }

  private void initAppConfig() {
    // Falls back to the channel name "offical" when ApkChannelLoader cannot supply one.
    AppState.channel = ApkChannelLoader.getChannelOrDefault(getApplicationContext(), "offical");
    AppState.initialized = true;
  }

  private void initModuleRouter() {
    Router.setDebug(DebugUtil.getDebug());
    // Each module is registered under a string key, and AppModuleImpl is the one under "app".
    // init(this) is called only after all registrations and the NoOpCallback fallback are set.
    Router.getInstance()
        .register("app", new AppModuleImpl())
        .register("tools", new ToolsModule())
        .register("statistics", new StatisticsModule())
        .register("user_center", new UserCenterModuleImpl())
        .register("im", new ImServiceImpl())
        .register("find_service", new FindServiceModuleImpl())
        .register("user_behavior",new  UserBehaviorModImpl())
        .register("pay", new PayModuleImpl())
        .register("media",new  MediaModuleImpl())
        .register("community", new CommunityModuleImpl())
        .register("search",new  SearchModuleImpl())
        .register("shape", new UmengShareModule())
        .register("ui_library",new  LoadStatusInitializer())
        .register("guide", new GuideModImpl())
        .register("home_page", new HomePageModImpl())
        .register("data_base", new DataBaseModImpl())
        .register("order", new OrderModuleImpl())
        .register("union", new UnionModImp())
        .register("webview", new WebViewModImpl())
        .register("ad", new AdModuleImpl())
        .setFallback(new NoOpCallback())
        .init(this);
  }

  private void initDataServices() {
    // reportStartup goes through SkeletonLocator's live module, so this step depends on
    // initSkeleton having run earlier.
    reportStartup();
    registerLifecycleCallbacks();
    // Without a global handler, RxJava hands undeliverable errors to the thread's
    // uncaught-exception handler, which would crash the app.
    RxJavaPlugins.setErrorHandler(new ErrorConsumer());
    NetworkManager.getInstance().register();
  }

  private void reportStartup() {
    SkeletonLocator.getLiveModule().getLiveListener().onReady();
    // Ends the aplan_startup event with an empty parameter map, right after the live listener is
    // told the app is ready.
    SkeletonLocator.getLiveModule().getLiveManager()
        .onEventEnd("aplan_startup", new HashMap<>());
  }

  private void registerLifecycleCallbacks() {
    registerActivityLifecycleCallbacks(new AppActivityCallbacks());
  }
}
