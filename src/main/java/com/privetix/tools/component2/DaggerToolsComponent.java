/*
 * Builds a component that passes the parent AppComponent's bindings through unchanged and adds
 * five tools objects made from ToolsModule. Callers get a Builder from newBuilder, must hand in
 * the parent with setComponent, and then call build. The constructor runs initialize once, which
 * assigns every Provider field. Parent bindings are fetched from the parent again on each call.
 * All tools bindings except statsClient sit behind DoubleCheck, so each is created on first
 * request and then reused for the life of this component instance. Each interface method just
 * calls get on its matching field.
 */
package com.privetix.tools.component2;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.tools.ActivityStack;
import com.privetix.skeleton.module.tools.ClipboardHelper;
import com.privetix.skeleton.module.tools.dialog.DialogFactory;
import com.privetix.skeleton.module.tools.popup.StatsModule;
import com.privetix.skeleton.module.tools.upload.UploadManager2;
import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.PopupModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.privetix.tools.di.ToolsModule;
import com.privetix.tools.di.ToolsModuleProvideDialogFactory;
import com.privetix.tools.di.ToolsModuleProvideQiniuUploaderFactory;
import com.privetix.tools.di.ToolsModuleProvideSelectorFactory;
import com.privetix.tools.di.ToolsModuleProvideToolsFactory;
import com.privetix.tools.di.ToolsModuleProvideUiFactory;
import com.privetix.tools.di.ToolsModuleProvideUploadFactory;
import com.privetix.tools.di.ToolsModuleProvideUploadManagerFactory;
import com.privetix.tools.di.ToolsModuleProvideUploadPathFactory;
import com.privetix.tools.update.UpdateManager;
import com.privetix.tools.update.UpdateManagerFactory;
import com.privetix.tools.upload.api.UploadApi;
import com.privetix.tools.upload.qiniu.QnUploadService;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one Provider per binding. Field names do not always match the type they supply:
 * statsClient yields an UpdateManager, cacheModule a ClipboardHelper, toolsSettingsModule a
 * DialogFactory and toolsModule an ActivityStack. Match fields by their generic type, not by name.
 */
public final class DaggerToolsComponent implements ToolsComponent {
  /**
   * Filled from the parent's getContext, while appContext below comes from getAppContext; they are
   * separate lookups and need not return the same Context.
   */
  private Provider<Context> applicationContext;
  private Provider<Context> appContext;
  private Provider<Application> application;
  private Provider<HttpClient2> networkClient;
  private Provider<ImageDisplayer> imageLoader;
  private Provider<JsonConverter> gsonConverter;
  private Provider<JsonParser> gsonParser;
  private Provider<ImModule> routeModule;
  private Provider<com.privetix.skeleton.module.ToolsModule> skeletonToolsModule;
  private Provider<LiveModule> liveModule;
  private Provider<UserCenterModule> userCenterModule;
  private Provider<TagModule> tagModule;
  private Provider<PayModule> payModule;
  private Provider<MediaModule> mediaModule;
  private Provider<HomepageModule> homepageModule;
  private Provider<GuideModule> guideModule;
  private Provider<FindServiceModule> findServiceModule;
  private Provider<IDataBaseMod> dataBaseModule;
  private Provider<ShareModule> shareModule;
  private Provider<PopupModule> popupModule;
  private Provider<SearchModule> commonModule;
  private Provider<UserBehaviorModule> userBehaviorModule;
  private Provider<OrderModule> supportModule;
  private Provider<UnionModule> unionModule;
  private Provider<IWebViewMod> webViewModule;
  private Provider<AdModule> adModule;
  private Provider<ActivityStack> toolsModule;
  private Provider<ClipboardHelper> cacheModule;
  private Provider<DialogFactory> toolsSettingsModule;
  /**
   * The String that qiniuUploader takes as its input; it is kept internal and no interface method
   * exposes it.
   */
  private Provider<String> uploadKey;
  private Provider<QnUploadService> qiniuUploader;
  private Provider<UploadApi> uploadEngine;
  private Provider<UploadManager2> uploadModule;
  /**
   * Supplies an UpdateManager and feeds only statsModule; no interface method returns it directly.
   */
  private Provider<UpdateManager> statsClient;
  private Provider<StatsModule> statsModule;

  /**
   * Only Builder.build calls this, and only after it has checked that skeletonComponent is set, so
   * initialize always sees a non-null parent.
   */
  private DaggerToolsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The returned Builder needs setComponent before build, or build throws IllegalStateException.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Assignment order matters. Later factories receive earlier fields as Provider references at the
   * moment they are created, so any field read before its own assignment would be passed on as
   * null. For example, cacheModule needs application, qiniuUploader needs uploadKey, uploadModule
   * needs uploadEngine and qiniuUploader, and statsModule needs statsClient.
   */
  private void initialize(final Builder builder) {
    // Bindings inherited from the parent component are exposed through providers
    this.applicationContext =
        new Provider<Context>() {
          // Captures the parent once, when this provider is created, so replacing the builder's
          // component afterwards does not affect this provider.
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public Context get() {
            // Calls the parent on every get with no caching here, so whether the same Context
            // comes back depends on the parent. A null result raises NullPointerException with
            // this message instead of passing null on.
            return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.appContext =
        new Provider<Context>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(component.getAppContext(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.application =
        new Provider<Application>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public Application get() {
            return Preconditions.checkNotNull(component.getApplication(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.networkClient =
        new Provider<HttpClient2>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public HttpClient2 get() {
            return Preconditions.checkNotNull(component.networkClient(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.imageLoader =
        new Provider<ImageDisplayer>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public ImageDisplayer get() {
            return Preconditions.checkNotNull(component.imageLoader(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Named gsonConverter but filled from the parent's jsonParser method, which returns a
    // JsonConverter; the gsonParser field below comes from gsonParser instead.
    this.gsonConverter =
        new Provider<JsonConverter>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public JsonConverter get() {
            return Preconditions.checkNotNull(component.jsonParser(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.gsonParser =
        new Provider<JsonParser>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public JsonParser get() {
            return Preconditions.checkNotNull(component.gsonParser(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Named routeModule but carries the ImModule from the parent's imModule.
    this.routeModule =
        new Provider<ImModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public ImModule get() {
            return Preconditions.checkNotNull(component.imModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Fully qualified because the imported ToolsModule is the local di module; this provider
    // carries the parent's skeleton ToolsModule, which is a different type.
    this.skeletonToolsModule =
        new Provider<com.privetix.skeleton.module.ToolsModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public com.privetix.skeleton.module.ToolsModule get() {
            return Preconditions.checkNotNull(component.toolsModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.liveModule =
        new Provider<LiveModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public LiveModule get() {
            return Preconditions.checkNotNull(component.liveModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.userCenterModule =
        new Provider<UserCenterModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public UserCenterModule get() {
            return Preconditions.checkNotNull(component.userCenterModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.tagModule =
        new Provider<TagModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public TagModule get() {
            return Preconditions.checkNotNull(component.tagModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.payModule =
        new Provider<PayModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public PayModule get() {
            return Preconditions.checkNotNull(component.payModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.mediaModule =
        new Provider<MediaModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public MediaModule get() {
            return Preconditions.checkNotNull(component.mediaModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.homepageModule =
        new Provider<HomepageModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public HomepageModule get() {
            return Preconditions.checkNotNull(component.homepageModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.guideModule =
        new Provider<GuideModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public GuideModule get() {
            return Preconditions.checkNotNull(component.guideModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.findServiceModule =
        new Provider<FindServiceModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public FindServiceModule get() {
            return Preconditions.checkNotNull(component.findServiceModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.dataBaseModule =
        new Provider<IDataBaseMod>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public IDataBaseMod get() {
            return Preconditions.checkNotNull(component.dataBaseModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.shareModule =
        new Provider<ShareModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public ShareModule get() {
            return Preconditions.checkNotNull(component.shareModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.popupModule =
        new Provider<PopupModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public PopupModule get() {
            return Preconditions.checkNotNull(component.popupModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Named commonModule but carries the parent's searchModule result.
    this.commonModule =
        new Provider<SearchModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public SearchModule get() {
            return Preconditions.checkNotNull(component.searchModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.userBehaviorModule =
        new Provider<UserBehaviorModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public UserBehaviorModule get() {
            return Preconditions.checkNotNull(component.userBehaviorModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Named supportModule but carries the parent's orderModule result.
    this.supportModule =
        new Provider<OrderModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public OrderModule get() {
            return Preconditions.checkNotNull(component.orderModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.unionModule =
        new Provider<UnionModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public UnionModule get() {
            return Preconditions.checkNotNull(component.unionModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.webViewModule =
        new Provider<IWebViewMod>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public IWebViewMod get() {
            return Preconditions.checkNotNull(
                component.webViewModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.adModule =
        new Provider<AdModule>() {
          private final AppComponent component = builder.skeletonComponent;

          @Override
          public AdModule get() {
            return Preconditions.checkNotNull(component.adModule(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // From here on, bindings come from builder.toolsModule. DoubleCheck makes each provider call
    // its factory once and return that same object afterwards, separately for each
    // DaggerToolsComponent instance.
    this.toolsModule =
        DoubleCheck.provider(ToolsModuleProvideToolsFactory.create(builder.toolsModule));
    // Needs the application provider assigned above; the parent's Application is passed as a
    // provider and is not resolved at this point.
    this.cacheModule =
        DoubleCheck.provider(
            ToolsModuleProvideUiFactory.create(builder.toolsModule, application));
    this.toolsSettingsModule =
        DoubleCheck.provider(
            ToolsModuleProvideDialogFactory.create(builder.toolsModule));
    // Assigned before qiniuUploader, which takes it as input.
    this.uploadKey =
        DoubleCheck.provider(ToolsModuleProvideUploadPathFactory.create(builder.toolsModule));
    this.qiniuUploader =
        DoubleCheck.provider(
            ToolsModuleProvideQiniuUploaderFactory.create(
                builder.toolsModule, uploadKey));
    this.uploadEngine =
        DoubleCheck.provider(
            ToolsModuleProvideUploadFactory.create(builder.toolsModule));
    // Combines uploadEngine and qiniuUploader; both are cached, so any lookups the manager factory
    // makes through them get the same upload objects.
    this.uploadModule =
        DoubleCheck.provider(
            ToolsModuleProvideUploadManagerFactory.create(
                builder.toolsModule, uploadEngine, qiniuUploader));
    // Not wrapped in DoubleCheck, so no caching is added at this level. Its Context comes from
    // applicationContext, which means the parent's getContext.
    this.statsClient = UpdateManagerFactory.create(applicationContext);
    // Cached, so the StatsModule is built once, on the first getStatsModule call, with statsClient
    // as its input.
    this.statsModule =
        DoubleCheck.provider(
            ToolsModuleProvideSelectorFactory.create(
                builder.toolsModule, statsClient));
  }

  /**
   * Not cached here; each call reaches the parent through the applicationContext provider.
   */
  @Override
  public Context getContext() {
    return applicationContext.get();
  }

  @Override
  public Context getAppContext() {
    return appContext.get();
  }

  @Override
  public Application getApplication() {
    return application.get();
  }

  @Override
  public HttpClient2 networkClient() {
    return networkClient.get();
  }

  @Override
  public ImageDisplayer imageLoader() {
    return imageLoader.get();
  }

  /**
   * The interface's jsonParser is answered by the gsonConverter field.
   */
  @Override
  public JsonConverter jsonParser() {
    return gsonConverter.get();
  }

  @Override
  public JsonParser gsonParser() {
    return gsonParser.get();
  }

  /**
   * Answered by the routeModule field.
   */
  @Override
  public ImModule imModule() {
    return routeModule.get();
  }

  /**
   * Returns the parent's skeleton ToolsModule, not the local di ToolsModule or the getToolsModule
   * result.
   */
  @Override
  public com.privetix.skeleton.module.ToolsModule toolsModule() {
    return skeletonToolsModule.get();
  }

  @Override
  public LiveModule liveModule() {
    return liveModule.get();
  }

  @Override
  public UserCenterModule userCenterModule() {
    return userCenterModule.get();
  }

  @Override
  public TagModule tagModule() {
    return tagModule.get();
  }

  @Override
  public PayModule payModule() {
    return payModule.get();
  }

  @Override
  public MediaModule mediaModule() {
    return mediaModule.get();
  }

  @Override
  public HomepageModule homepageModule() {
    return homepageModule.get();
  }

  @Override
  public GuideModule guideModule() {
    return guideModule.get();
  }

  @Override
  public FindServiceModule findServiceModule() {
    return findServiceModule.get();
  }

  @Override
  public IDataBaseMod dataBaseModule() {
    return dataBaseModule.get();
  }

  @Override
  public ShareModule shareModule() {
    return shareModule.get();
  }

  @Override
  public PopupModule popupModule() {
    return popupModule.get();
  }

  /**
   * Answered by the commonModule field.
   */
  @Override
  public SearchModule searchModule() {
    return commonModule.get();
  }

  @Override
  public UserBehaviorModule userBehaviorModule() {
    return userBehaviorModule.get();
  }

  /**
   * Answered by the supportModule field.
   */
  @Override
  public OrderModule orderModule() {
    return supportModule.get();
  }

  @Override
  public UnionModule unionModule() {
    return unionModule.get();
  }

  @Override
  public IWebViewMod webViewModule() {
    return webViewModule.get();
  }

  @Override
  public AdModule adModule() {
    return adModule.get();
  }

  /**
   * Returns the cached ActivityStack; the first call creates it through the factory given
   * builder.toolsModule.
   */
  @Override
  public ActivityStack getToolsModule() {
    return toolsModule.get();
  }

  /**
   * Returns the cached ClipboardHelper, created on the first call from builder.toolsModule and the
   * application provider.
   */
  @Override
  public ClipboardHelper getCacheModule() {
    return cacheModule.get();
  }

  /**
   * Returns the cached DialogFactory.
   */
  @Override
  public DialogFactory getToolsSettingsModule() {
    return toolsSettingsModule.get();
  }

  /**
   * Returns the cached UploadManager2 built from uploadEngine and qiniuUploader.
   */
  @Override
  public UploadManager2 getUploadModule() {
    return uploadModule.get();
  }

  @Override
  public StatsModule getStatsModule() {
    // Returns the cached StatsModule built with the uncached statsClient as input.
    return statsModule.get();
  }

  /**
   * Collects the two inputs for a component. It can be built more than once: each build creates a
   * component with its own caches while sharing the same ToolsModule and parent.
   */
  public static final class Builder {
    private ToolsModule toolsModule;
    private AppComponent skeletonComponent;

    private Builder() {}

    public ToolsComponent build() {
      // No method of this Builder sets toolsModule, so the first build creates a default
      // ToolsModule here and later builds reuse it.
      if (toolsModule == null) {
        this.toolsModule = new ToolsModule();
      }
      // The parent has no default; without setComponent the build fails with IllegalStateException
      // naming AppComponent.
      if (skeletonComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerToolsComponent(this);
    }

    public Builder setComponent(AppComponent component) {
      // A null argument fails here with NullPointerException rather than at build; calling again
      // replaces the earlier parent.
      this.skeletonComponent = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
