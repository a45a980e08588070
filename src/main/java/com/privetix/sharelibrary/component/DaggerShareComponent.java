/*
 * Builds the share library's dependency graph on top of a parent AppComponent. Builder collects
 * the parent component and a ShareDaggerModule, build() hands itself to the private constructor,
 * and initialize() wires one Provider per exposed dependency. Most providers are small static
 * nested classes that forward each get() to the matching AppComponent method and reject a null
 * result. The two share-specific ones wrap factories over the module in DoubleCheck, so each
 * yields one instance per component. Every interface method just calls get() on its provider, so
 * parent lookups happen at call time, not during build().
 */
package com.privetix.sharelibrary.component;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.sharelibrary.core.ShareHelper;
import com.privetix.sharelibrary.module.ShareDaggerModule;
import com.privetix.sharelibrary.module.ShareHelperFactory;
import com.privetix.sharelibrary.module.ShareServiceFactory;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.PopupModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.ToolsModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.module.share.ShareLauncher;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Fields are written once in initialize() and not reassigned anywhere in this class, so every
 * getter depends on the constructor having run initialize() first.
 */
public final class DaggerShareComponent implements ShareComponent {
  /**
   * Field names do not always match the type they serve: featureModuleProvider supplies
   * SearchModule, extensionModuleProvider supplies OrderModule, and gsonAdapterProvider supplies
   * JsonConverter.
   */
  private Provider<AdModule> adProvider;
  private Provider<IWebViewMod> webViewModProvider;
  private Provider<UnionModule> unionModuleProvider;
  private Provider<OrderModule> extensionModuleProvider;
  private Provider<UserBehaviorModule> userBehaviorModuleProvider;
  private Provider<SearchModule> featureModuleProvider;
  private Provider<PopupModule> popupModuleProvider;
  private Provider<ShareModule> shareModuleProvider;
  private Provider<IDataBaseMod> dataBaseModProvider;
  private Provider<FindServiceModule> findServiceModuleProvider;
  private Provider<GuideModule> guideModuleProvider;
  private Provider<HomepageModule> homepageModuleProvider;
  private Provider<MediaModule> mediaModuleProvider;
  private Provider<PayModule> payModuleProvider;
  private Provider<TagModule> tagModuleProvider;
  private Provider<UserCenterModule> userCenterModuleProvider;
  private Provider<LiveModule> liveModuleProvider;
  private Provider<ToolsModule> toolsModuleProvider;
  private Provider<ImModule> imModuleProvider;
  /**
   * Both this and contextProvider hold Context, but they read different parent methods: this one
   * calls getAppContext(), contextProvider calls getContext().
   */
  private Provider<Context> appContextProvider;
  /**
   * The JSON getters pair up crosswise: gsonParser() reads this field, which asks the parent's
   * gsonParser(), while jsonParser() reads gsonAdapterProvider, typed JsonConverter.
   */
  private Provider<JsonParser> gsonBuilderProvider;
  private Provider<JsonConverter> gsonAdapterProvider;
  private Provider<ImageDisplayer> imageLoaderProvider;
  private Provider<HttpClient2> networkProvider;
  private Provider<Application> applicationProvider;
  private Provider<Context> contextProvider;
  /**
   * These two fields are backed by this component's own module rather than the parent;
   * initialize() wraps both in DoubleCheck.
   */
  private Provider<ShareLauncher> shareProvider;
  private Provider<ShareHelper> shareLibProvider;

  /**
   * Reached only through Builder.build(), which has already defaulted shareModule and rejected a
   * missing parent, so initialize() sees a complete builder.
   */
  private DaggerShareComponent(Builder builder) {
    // The assert only runs when assertions are enabled; the working guard is that build() is the
    // only caller.
    assert builder != null;
    initialize(builder);
  }

  /**
   * A fresh Builder has neither field set, and build() throws until setSkeletonComponent() has
   * been called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each delegating provider captures the parent reference at this point, so a later
   * setSkeletonComponent() on the same builder does not reach this component. No provider here
   * reads another field, so the assignment order can change freely.
   */
  private void initialize(final Builder builder) {
    // Providers that delegate to the parent skeleton component.
    this.contextProvider = new ContextProvider(builder.skeletonComponent);
    // These constructors only store the parent and do not call it, so a parent that would return
    // null fails later, at the first get(), not during build().
    this.appContextProvider = new AppContextProvider(builder.skeletonComponent);
    this.applicationProvider = new ApplicationProvider(builder.skeletonComponent);
    this.networkProvider = new NetworkProvider(builder.skeletonComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.skeletonComponent);
    this.gsonAdapterProvider = new GsonAdapterProvider(builder.skeletonComponent);
    this.gsonBuilderProvider = new GsonBuilderProvider(builder.skeletonComponent);
    this.imModuleProvider = new ImModuleProvider(builder.skeletonComponent);
    this.toolsModuleProvider = new ToolsModuleProvider(builder.skeletonComponent);
    this.liveModuleProvider = new LiveModuleProvider(builder.skeletonComponent);
    this.userCenterModuleProvider = new UserCenterModuleProvider(builder.skeletonComponent);
    this.tagModuleProvider = new TagModuleProvider(builder.skeletonComponent);
    this.payModuleProvider = new PayModuleProvider(builder.skeletonComponent);
    this.mediaModuleProvider = new MediaModuleProvider(builder.skeletonComponent);
    this.homepageModuleProvider = new HomepageModuleProvider(builder.skeletonComponent);
    this.guideModuleProvider = new GuideModuleProvider(builder.skeletonComponent);
    this.findServiceModuleProvider = new FindServiceModuleProvider(builder.skeletonComponent);
    this.dataBaseModProvider = new DataBaseModProvider(builder.skeletonComponent);
    this.shareModuleProvider = new ShareModuleProvider(builder.skeletonComponent);
    this.popupModuleProvider = new PopupModuleProvider(builder.skeletonComponent);
    // FeatureModuleProvider is the SearchModule provider, read by searchModule() below.
    this.featureModuleProvider = new FeatureModuleProvider(builder.skeletonComponent);
    this.userBehaviorModuleProvider = new UserBehaviorModuleProvider(builder.skeletonComponent);
    // ExtensionModuleProvider is the OrderModule provider, read by orderModule() below.
    this.extensionModuleProvider = new ExtensionModuleProvider(builder.skeletonComponent);
    this.unionModuleProvider = new UnionModuleProvider(builder.skeletonComponent);
    this.webViewModProvider = new WebViewProvider(builder.skeletonComponent);
    this.adProvider = new adProvider(builder.skeletonComponent);
    // Scoped providers from this component's own module.
    this.shareProvider = DoubleCheck.provider(ShareServiceFactory.create(builder.shareModule));
    // Cached the same way as shareProvider, with its own DoubleCheck, and built from the same
    // shareModule instance.
    this.shareLibProvider = DoubleCheck.provider(ShareHelperFactory.create(builder.shareModule));
  }

  @Override
  public Context getContext() {
    // Each call goes back to the parent's getContext(); nothing is cached here, so the result is
    // whatever the parent returns at that moment.
    return contextProvider.get();
  }

  @Override
  public Context getAppContext() {
    // Unlike getContext(), this asks the parent's getAppContext().
    return appContextProvider.get();
  }

  @Override
  public Application getApplication() {
    return applicationProvider.get();
  }

  @Override
  public HttpClient2 networkClient() {
    // If the parent returns null, the provider throws NullPointerException; this holds for every
    // parent-backed getter in this class.
    return networkProvider.get();
  }

  @Override
  public ImageDisplayer imageLoader() {
    return imageLoaderProvider.get();
  }

  @Override
  public JsonConverter jsonParser() {
    // Returns JsonConverter through gsonAdapterProvider, which calls the parent's jsonParser().
    return gsonAdapterProvider.get();
  }

  @Override
  public JsonParser gsonParser() {
    // Returns JsonParser through gsonBuilderProvider, which calls the parent's gsonParser().
    return gsonBuilderProvider.get();
  }

  @Override
  public ImModule imModule() {
    return imModuleProvider.get();
  }

  @Override
  public ToolsModule toolsModule() {
    return toolsModuleProvider.get();
  }

  @Override
  public LiveModule liveModule() {
    return liveModuleProvider.get();
  }

  @Override
  public UserCenterModule userCenterModule() {
    return userCenterModuleProvider.get();
  }

  @Override
  public TagModule tagModule() {
    return tagModuleProvider.get();
  }

  @Override
  public PayModule payModule() {
    return payModuleProvider.get();
  }

  @Override
  public MediaModule mediaModule() {
    return mediaModuleProvider.get();
  }

  @Override
  public HomepageModule homepageModule() {
    return homepageModuleProvider.get();
  }

  @Override
  public GuideModule guideModule() {
    return guideModuleProvider.get();
  }

  @Override
  public FindServiceModule findServiceModule() {
    return findServiceModuleProvider.get();
  }

  @Override
  public IDataBaseMod dataBaseModule() {
    return dataBaseModProvider.get();
  }

  @Override
  public ShareModule shareModule() {
    return shareModuleProvider.get();
  }

  @Override
  public PopupModule popupModule() {
    return popupModuleProvider.get();
  }

  @Override
  public SearchModule searchModule() {
    // searchModule() is backed by featureModuleProvider.
    return featureModuleProvider.get();
  }

  @Override
  public UserBehaviorModule userBehaviorModule() {
    return userBehaviorModuleProvider.get();
  }

  @Override
  public OrderModule orderModule() {
    // orderModule() is backed by extensionModuleProvider.
    return extensionModuleProvider.get();
  }

  @Override
  public UnionModule unionModule() {
    return unionModuleProvider.get();
  }

  @Override
  public IWebViewMod webViewModule() {
    return webViewModProvider.get();
  }

  @Override
  public AdModule adModule() {
    // The field and the nested class share the name adProvider: in initialize() the new
    // adProvider(...) expression names the class, while here adProvider.get() names the field,
    // because a variable takes precedence over a type in this position.
    return adProvider.get();
  }

  @Override
  public ShareLauncher getShare() {
    // The first call runs the factory; later calls, including concurrent first calls, get the same
    // ShareLauncher because DoubleCheck locks around the initial creation.
    return shareProvider.get();
  }

  @Override
  public ShareHelper getShareLib() {
    // Has its own cache, separate from getShare(), so calling one does not create the other's
    // instance.
    return shareLibProvider.get();
  }

  /**
   * Only setSkeletonComponent() is exposed, so shareModule always ends up as the default created
   * in build().
   */
  public static final class Builder {
    /**
     * Stays null until build() fills it; the builder then keeps that module, so later builds from
     * the same builder reuse the same ShareDaggerModule object.
     */
    private ShareDaggerModule shareModule;
    /**
     * Required; it is set only through setSkeletonComponent(), which rejects null.
     */
    private AppComponent skeletonComponent;

    private Builder() {
    }

    /**
     * The checks run in order: default the share module, then require the parent. A missing parent
     * throws IllegalStateException naming AppComponent, after shareModule has already been
     * assigned.
     */
    public ShareComponent build() {
      if (shareModule == null) {
        this.shareModule = new ShareDaggerModule();
      }
      if (skeletonComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Passes the builder itself; the constructor reads its fields once, in initialize().
      return new DaggerShareComponent(this);
    }

    /**
     * Returns this for chaining, e.g.
     * DaggerShareComponent.builder().setSkeletonComponent(parent).build(). Calling it again
     * replaces the earlier parent for later builds.
     */
    public Builder setSkeletonComponent(AppComponent skeletonComponent) {
      // A null argument throws NullPointerException here, at once, instead of at build().
      this.skeletonComponent = Preconditions.checkNotNull(skeletonComponent);
      return this;
    }
  }

  /**
   * Holds only the parent reference, so each get() is a fresh call to the parent's getContext().
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // checkNotNull throws NullPointerException with this message when the parent returns null,
      // so callers of getContext() never receive null.
      return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This is a separate class from ContextProvider because it calls getAppContext(), though both
   * yield Context.
   */
  private static class AppContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    AppContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to the parent's networkClient(), which the getter of the same name above exposes.
   */
  private static class NetworkProvider implements Provider<HttpClient2> {
    private final AppComponent appComponent;

    NetworkProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HttpClient2 get() {
      return Preconditions.checkNotNull(appComponent.networkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements Provider<ImageDisplayer> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageDisplayer get() {
      return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Despite the name, it yields JsonConverter by calling the parent's jsonParser().
   */
  private static class GsonAdapterProvider implements Provider<JsonConverter> {
    private final AppComponent appComponent;

    GsonAdapterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JsonConverter get() {
      return Preconditions.checkNotNull(appComponent.jsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Yields JsonParser by calling the parent's gsonParser().
   */
  private static class GsonBuilderProvider implements Provider<JsonParser> {
    private final AppComponent appComponent;

    GsonBuilderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JsonParser get() {
      return Preconditions.checkNotNull(appComponent.gsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImModuleProvider implements Provider<ImModule> {
    private final AppComponent appComponent;

    ImModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImModule get() {
      return Preconditions.checkNotNull(appComponent.imModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ToolsModuleProvider implements Provider<ToolsModule> {
    private final AppComponent appComponent;

    ToolsModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ToolsModule get() {
      return Preconditions.checkNotNull(appComponent.toolsModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LiveModuleProvider implements Provider<LiveModule> {
    private final AppComponent appComponent;

    LiveModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LiveModule get() {
      return Preconditions.checkNotNull(appComponent.liveModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserCenterModuleProvider implements Provider<UserCenterModule> {
    private final AppComponent appComponent;

    UserCenterModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserCenterModule get() {
      return Preconditions.checkNotNull(appComponent.userCenterModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TagModuleProvider implements Provider<TagModule> {
    private final AppComponent appComponent;

    TagModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TagModule get() {
      return Preconditions.checkNotNull(appComponent.tagModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PayModuleProvider implements Provider<PayModule> {
    private final AppComponent appComponent;

    PayModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PayModule get() {
      return Preconditions.checkNotNull(appComponent.payModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MediaModuleProvider implements Provider<MediaModule> {
    private final AppComponent appComponent;

    MediaModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MediaModule get() {
      return Preconditions.checkNotNull(appComponent.mediaModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class HomepageModuleProvider implements Provider<HomepageModule> {
    private final AppComponent appComponent;

    HomepageModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HomepageModule get() {
      return Preconditions.checkNotNull(appComponent.homepageModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GuideModuleProvider implements Provider<GuideModule> {
    private final AppComponent appComponent;

    GuideModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GuideModule get() {
      return Preconditions.checkNotNull(appComponent.guideModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FindServiceModuleProvider implements Provider<FindServiceModule> {
    private final AppComponent appComponent;

    FindServiceModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FindServiceModule get() {
      return Preconditions.checkNotNull(appComponent.findServiceModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DataBaseModProvider implements Provider<IDataBaseMod> {
    private final AppComponent appComponent;

    DataBaseModProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IDataBaseMod get() {
      return Preconditions.checkNotNull(appComponent.dataBaseModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ShareModuleProvider implements Provider<ShareModule> {
    private final AppComponent appComponent;

    ShareModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ShareModule get() {
      return Preconditions.checkNotNull(appComponent.shareModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PopupModuleProvider implements Provider<PopupModule> {
    private final AppComponent appComponent;

    PopupModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PopupModule get() {
      return Preconditions.checkNotNull(appComponent.popupModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves SearchModule from the parent's searchModule().
   */
  private static class FeatureModuleProvider implements Provider<SearchModule> {
    private final AppComponent appComponent;

    FeatureModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchModule get() {
      return Preconditions.checkNotNull(appComponent.searchModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {
    private final AppComponent appComponent;

    UserBehaviorModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserBehaviorModule get() {
      return Preconditions.checkNotNull(appComponent.userBehaviorModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves OrderModule from the parent's orderModule().
   */
  private static class ExtensionModuleProvider implements Provider<OrderModule> {
    private final AppComponent appComponent;

    ExtensionModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OrderModule get() {
      return Preconditions.checkNotNull(appComponent.orderModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UnionModuleProvider implements Provider<UnionModule> {
    private final AppComponent appComponent;

    UnionModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UnionModule get() {
      return Preconditions.checkNotNull(appComponent.unionModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves IWebViewMod from the parent's webViewModule() and is stored in webViewModProvider.
   */
  private static class WebViewProvider implements Provider<IWebViewMod> {
    private final AppComponent appComponent;

    WebViewProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IWebViewMod get() {
      return Preconditions.checkNotNull(appComponent.webViewModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same delegating pattern, reading adModule() from the parent.
   */
  private static class adProvider implements Provider<AdModule> {
    private final AppComponent appComponent;

    adProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AdModule get() {
      // As in every forwarder here, a null adModule() from the parent becomes a
      // NullPointerException carrying the shared message.
      return Preconditions.checkNotNull(appComponent.adModule(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
