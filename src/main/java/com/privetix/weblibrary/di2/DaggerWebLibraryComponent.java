/*
 * Dependency component for the web library. Every accessor except clientManager() forwards to the
 * AppComponent given to the builder, through small providers that call the matching AppComponent
 * method on each get() and throw NullPointerException if it returns null. The IWebClientManager is
 * the only dependency created here: it is made from the WebModule through a factory and cached by
 * DoubleCheck, so each component shares one instance. Build with
 * builder().setSkeletonComponent(...).build(). AppComponent methods run only when an accessor is
 * first called, not when the component is built.
 */
package com.privetix.weblibrary.di2;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.OrderModule;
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
import com.privetix.skeleton.module.webview.IWebClientManager;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.privetix.weblibrary.di.module.WebModule;
import com.privetix.weblibrary.di.module.WebViewProviderFactory;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWebLibraryComponent implements WebComponent {
  private static final boolean assertionsOff;
  /**
   * The only memoized provider. It is wrapped in DoubleCheck in initialize, so the factory's
   * instance is fetched on the first clientManager() call and returned on every later call.
   */
  private Provider<IWebClientManager> clientManagerProvider;
  /**
   * Each provider from here down holds the AppComponent and asks it again on every get(). None
   * stores the result, so callers always see what AppComponent returns at that moment.
   */
  private Provider<Context> contextProvider;
  private Provider<Context> appContextProvider;
  private Provider<Application> applicationProvider;
  private Provider<HttpClient2> networkClientProvider;
  private Provider<ImageDisplayer> imageLoaderProvider;
  /**
   * Backs jsonParser(), which returns a JsonConverter. gsonParserProvider below backs
   * gsonParser(), which returns a JsonParser.
   */
  private Provider<JsonConverter> gsonProvider;
  private Provider<JsonParser> gsonParserProvider;
  private Provider<ImModule> imModuleProvider;
  private Provider<ToolsModule> toolsModuleProvider;
  private Provider<LiveModule> liveModuleProvider;
  private Provider<UserCenterModule> userCenterModuleProvider;
  private Provider<TagModule> tagModuleProvider;
  private Provider<PayModule> payModuleProvider;
  private Provider<MediaModule> mediaModuleProvider;
  private Provider<HomepageModule> homepageModuleProvider;
  private Provider<GuideModule> guideModuleProvider;
  private Provider<FindServiceModule> findServiceModuleProvider;
  private Provider<IDataBaseMod> dataBaseModProvider;
  private Provider<ShareModule> shareModuleProvider;
  private Provider<PopupModule> popupModuleProvider;
  /**
   * Backs searchModule(); the value comes from AppComponent.searchModule().
   */
  private Provider<SearchModule> businessModuleProvider;
  private Provider<UserBehaviorModule> userBehaviorModuleProvider;
  /**
   * Backs orderModule(); the value comes from AppComponent.orderModule().
   */
  private Provider<OrderModule> extensionModuleProvider;
  private Provider<UnionModule> unionModuleProvider;
  private Provider<IWebViewMod> webViewModProvider;
  private Provider<AdModule> adModuleProvider;

  static {
    assertionsOff = true;
  }

  /**
   * Only build() calls this, after it has rejected a missing AppComponent, so initialize always
   * receives a builder whose skeletonComponent is set.
   */
  private DaggerWebLibraryComponent(MyBuilder myBuilder) {
    if (!assertionsOff && myBuilder == null) {
      throw new AssertionError();
    } else {
      this.initialize(myBuilder);
    }
  }

  /**
   * Each call returns a fresh builder with no AppComponent set.
   */
  public static MyBuilder builder() {
    return new MyBuilder();
  }

  /**
   * Creating these providers calls no AppComponent method. A module that AppComponent returns as
   * null therefore fails on its first accessor call, not while the component is being built.
   */
  private void initialize(final MyBuilder myBuilder) {
    // All providers share the builder's AppComponent. None reads another provider, so the order of
    // these assignments does not matter.
    this.contextProvider = new ContextProvider(myBuilder.skeletonComponent);
    this.appContextProvider = new AppContextProvider(myBuilder.skeletonComponent);
    this.applicationProvider = new ApplicationProvider(myBuilder.skeletonComponent);
    this.networkClientProvider = new NetworkClientProvider(myBuilder.skeletonComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(myBuilder.skeletonComponent);
    this.gsonProvider = new GsonProvider(myBuilder.skeletonComponent);
    this.gsonParserProvider = new GsonParserProvider(myBuilder.skeletonComponent);
    this.imModuleProvider = new ImModuleProvider(myBuilder.skeletonComponent);
    this.toolsModuleProvider = new ToolsModuleProvider(myBuilder.skeletonComponent);
    this.liveModuleProvider = new LiveModuleProvider(myBuilder.skeletonComponent);
    this.userCenterModuleProvider = new UserCenterModuleProvider(myBuilder.skeletonComponent);
    this.tagModuleProvider = new TagModuleProvider(myBuilder.skeletonComponent);
    this.payModuleProvider = new PayModuleProvider(myBuilder.skeletonComponent);
    this.mediaModuleProvider = new MediaModuleProvider(myBuilder.skeletonComponent);
    this.homepageModuleProvider = new HomepageModuleProvider(myBuilder.skeletonComponent);
    this.guideModuleProvider = new GuideModuleProvider(myBuilder.skeletonComponent);
    this.findServiceModuleProvider = new FindServiceModuleProvider(myBuilder.skeletonComponent);
    this.dataBaseModProvider = new DataBaseModProvider(myBuilder.skeletonComponent);
    this.shareModuleProvider = new ShareModuleProvider(myBuilder.skeletonComponent);
    this.popupModuleProvider = new PopupModuleProvider(myBuilder.skeletonComponent);
    this.businessModuleProvider = new BusinessModuleProvider(myBuilder.skeletonComponent);
    this.userBehaviorModuleProvider = new UserBehaviorModuleProvider(myBuilder.skeletonComponent);
    this.extensionModuleProvider = new ExtensionModuleProvider(myBuilder.skeletonComponent);
    this.unionModuleProvider = new UnionModuleProvider(myBuilder.skeletonComponent);
    this.webViewModProvider = new WebViewModProvider(myBuilder.skeletonComponent);
    this.adModuleProvider = new AdModuleProvider(myBuilder.skeletonComponent);
    // DoubleCheck uses double-checked locking: the first get() takes the manager from the factory
    // provider and stores it, and concurrent first calls still end up with that single stored
    // instance.
    this.clientManagerProvider = DoubleCheck.provider(WebViewProviderFactory.create(myBuilder.webModule));
  }

  /**
   * Each accessor below calls get() on its provider. Two calls make two AppComponent lookups, and
   * whether they return the same object is up to AppComponent.
   */
  @Override
  public Context getContext() {
    return this.contextProvider.get();
  }

  @Override
  public Context getAppContext() {
    return this.appContextProvider.get();
  }

  @Override
  public Application getApplication() {
    return this.applicationProvider.get();
  }

  @Override
  public HttpClient2 networkClient() {
    return this.networkClientProvider.get();
  }

  @Override
  public ImageDisplayer imageLoader() {
    return this.imageLoaderProvider.get();
  }

  /**
   * Served by gsonProvider, which reads AppComponent.jsonParser() and returns its JsonConverter.
   */
  @Override
  public JsonConverter jsonParser() {
    return this.gsonProvider.get();
  }

  /**
   * Served by gsonParserProvider, which reads AppComponent.gsonParser() and returns its
   * JsonParser.
   */
  @Override
  public JsonParser gsonParser() {
    return this.gsonParserProvider.get();
  }

  @Override
  public ImModule imModule() {
    return this.imModuleProvider.get();
  }

  @Override
  public ToolsModule toolsModule() {
    return this.toolsModuleProvider.get();
  }

  @Override
  public LiveModule liveModule() {
    return this.liveModuleProvider.get();
  }

  @Override
  public UserCenterModule userCenterModule() {
    return this.userCenterModuleProvider.get();
  }

  @Override
  public TagModule tagModule() {
    return this.tagModuleProvider.get();
  }

  @Override
  public PayModule payModule() {
    return this.payModuleProvider.get();
  }

  @Override
  public MediaModule mediaModule() {
    return this.mediaModuleProvider.get();
  }

  @Override
  public HomepageModule homepageModule() {
    return this.homepageModuleProvider.get();
  }

  @Override
  public GuideModule guideModule() {
    return this.guideModuleProvider.get();
  }

  @Override
  public FindServiceModule findServiceModule() {
    return this.findServiceModuleProvider.get();
  }

  @Override
  public IDataBaseMod dataBaseModule() {
    return this.dataBaseModProvider.get();
  }

  @Override
  public ShareModule shareModule() {
    return this.shareModuleProvider.get();
  }

  @Override
  public PopupModule popupModule() {
    return this.popupModuleProvider.get();
  }

  /**
   * Served by businessModuleProvider, which reads AppComponent.searchModule().
   */
  @Override
  public SearchModule searchModule() {
    return this.businessModuleProvider.get();
  }

  @Override
  public UserBehaviorModule userBehaviorModule() {
    return this.userBehaviorModuleProvider.get();
  }

  /**
   * Served by extensionModuleProvider, which reads AppComponent.orderModule().
   */
  @Override
  public OrderModule orderModule() {
    return this.extensionModuleProvider.get();
  }

  @Override
  public UnionModule unionModule() {
    return this.unionModuleProvider.get();
  }

  @Override
  public IWebViewMod webViewModule() {
    return this.webViewModProvider.get();
  }

  @Override
  public AdModule adModule() {
    return this.adModuleProvider.get();
  }

  /**
   * The only accessor that never reaches AppComponent. It returns the IWebClientManager cached for
   * this component instance, so two separately built components each hold their own manager.
   */
  @Override
  public IWebClientManager clientManager() {
    return this.clientManagerProvider.get();
  }

  /**
   * Backs adModule(). It keeps the AppComponent and asks it for the AdModule on every get(), with
   * nothing cached between calls.
   */
  private static class AdModuleProvider implements Provider<AdModule> {
    private final AppComponent skeletonComponent;

    AdModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public AdModule get() {
      return this.provideAdModule();
    }

    /**
     * A null from AppComponent.adModule() throws NullPointerException here, so the caller of
     * adModule() never receives null.
     */
    public AdModule provideAdModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.adModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs webViewModule() by calling AppComponent.webViewModule() on every get(); the returned
   * IWebViewMod is not held by this component.
   */
  private static class WebViewModProvider implements Provider<IWebViewMod> {
    private final AppComponent skeletonComponent;

    WebViewModProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public IWebViewMod get() {
      return this.provideWebViewMod();
    }

    /**
     * Rejects a null IWebViewMod with NullPointerException at lookup time.
     */
    public IWebViewMod provideWebViewMod() {
      return Preconditions.checkNotNull(this.skeletonComponent.webViewModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs unionModule(). Each get() repeats the AppComponent.unionModule() lookup and throws
   * NullPointerException on null.
   */
  private static class UnionModuleProvider implements Provider<UnionModule> {
    private final AppComponent skeletonComponent;

    UnionModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public UnionModule get() {
      return this.provideUnionModule();
    }

    public UnionModule provideUnionModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.unionModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies OrderModule to orderModule() through the extensionModuleProvider field.
   */
  private static class ExtensionModuleProvider implements Provider<OrderModule> {
    private final AppComponent skeletonComponent;

    ExtensionModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public OrderModule get() {
      return this.provideExtensionModule();
    }

    /**
     * OrderModule lookup, repeated per call. A null surfaces here as NullPointerException, not
     * later at the caller.
     */
    public OrderModule provideExtensionModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.orderModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs userBehaviorModule(), forwarding each get() to AppComponent.userBehaviorModule() with a
   * non-null check.
   */
  private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {
    private final AppComponent skeletonComponent;

    UserBehaviorModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public UserBehaviorModule get() {
      return this.provideUserBehaviorModule();
    }

    public UserBehaviorModule provideUserBehaviorModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.userBehaviorModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies SearchModule to searchModule() through the businessModuleProvider field.
   */
  private static class BusinessModuleProvider implements Provider<SearchModule> {
    private final AppComponent skeletonComponent;

    BusinessModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public SearchModule get() {
      return this.provideBusinessModule();
    }

    /**
     * SearchModule is re-read on each get(). A null return throws instead of propagating.
     */
    public SearchModule provideBusinessModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.searchModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs popupModule() with one AppComponent.popupModule() call per get(); a null result throws
   * NullPointerException.
   */
  private static class PopupModuleProvider implements Provider<PopupModule> {
    private final AppComponent skeletonComponent;

    PopupModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public PopupModule get() {
      return this.providePopupModule();
    }

    public PopupModule providePopupModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.popupModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs shareModule() by forwarding to AppComponent.shareModule() on every get().
   */
  private static class ShareModuleProvider implements Provider<ShareModule> {
    private final AppComponent skeletonComponent;

    ShareModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public ShareModule get() {
      return this.provideShareModule();
    }

    /**
     * A missing ShareModule fails here with NullPointerException rather than reaching code that
     * would use it.
     */
    public ShareModule provideShareModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.shareModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs dataBaseModule(). It reads AppComponent.dataBaseModule() on each call and returns the
   * IDataBaseMod only when it is non-null.
   */
  private static class DataBaseModProvider implements Provider<IDataBaseMod> {
    private final AppComponent skeletonComponent;

    DataBaseModProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public IDataBaseMod get() {
      return this.provideDataBaseMod();
    }

    public IDataBaseMod provideDataBaseMod() {
      return Preconditions.checkNotNull(this.skeletonComponent.dataBaseModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs findServiceModule(), reading AppComponent.findServiceModule() again on each get().
   */
  private static class FindServiceModuleProvider implements Provider<FindServiceModule> {
    private final AppComponent skeletonComponent;

    FindServiceModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public FindServiceModule get() {
      return this.provideFindServiceModule();
    }

    public FindServiceModule provideFindServiceModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.findServiceModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs guideModule(), forwarding each get() to AppComponent.guideModule().
   */
  private static class GuideModuleProvider implements Provider<GuideModule> {
    private final AppComponent skeletonComponent;

    GuideModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public GuideModule get() {
      return this.provideGuideModule();
    }

    public GuideModule provideGuideModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.guideModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs homepageModule(). No instance is stored, so each call reaches
   * AppComponent.homepageModule().
   */
  private static class HomepageModuleProvider implements Provider<HomepageModule> {
    private final AppComponent skeletonComponent;

    HomepageModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public HomepageModule get() {
      return this.provideHomepageModule();
    }

    public HomepageModule provideHomepageModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.homepageModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs mediaModule() with a fresh AppComponent.mediaModule() lookup on each call.
   */
  private static class MediaModuleProvider implements Provider<MediaModule> {
    private final AppComponent skeletonComponent;

    MediaModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public MediaModule get() {
      return this.provideMediaModule();
    }

    public MediaModule provideMediaModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.mediaModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs payModule() with a fresh AppComponent.payModule() lookup on each call; null throws
   * NullPointerException.
   */
  private static class PayModuleProvider implements Provider<PayModule> {
    private final AppComponent skeletonComponent;

    PayModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public PayModule get() {
      return this.providePayModule();
    }

    public PayModule providePayModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.payModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs tagModule(), calling AppComponent.tagModule() on every get().
   */
  private static class TagModuleProvider implements Provider<TagModule> {
    private final AppComponent skeletonComponent;

    TagModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public TagModule get() {
      return this.provideTagModule();
    }

    public TagModule provideTagModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.tagModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs userCenterModule(), calling AppComponent.userCenterModule() on every get().
   */
  private static class UserCenterModuleProvider implements Provider<UserCenterModule> {
    private final AppComponent skeletonComponent;

    UserCenterModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public UserCenterModule get() {
      return this.provideUserCenterModule();
    }

    public UserCenterModule provideUserCenterModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.userCenterModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs liveModule(), forwarding to AppComponent.liveModule() each time.
   */
  private static class LiveModuleProvider implements Provider<LiveModule> {
    private final AppComponent skeletonComponent;

    LiveModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public LiveModule get() {
      return this.provideLiveModule();
    }

    public LiveModule provideLiveModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.liveModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs toolsModule(), forwarding to AppComponent.toolsModule() each time.
   */
  private static class ToolsModuleProvider implements Provider<ToolsModule> {
    private final AppComponent skeletonComponent;

    ToolsModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public ToolsModule get() {
      return this.provideToolsModule();
    }

    public ToolsModule provideToolsModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.toolsModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs imModule(), forwarding to AppComponent.imModule() each time.
   */
  private static class ImModuleProvider implements Provider<ImModule> {
    private final AppComponent skeletonComponent;

    ImModuleProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public ImModule get() {
      return this.provideImModule();
    }

    public ImModule provideImModule() {
      return Preconditions.checkNotNull(this.skeletonComponent.imModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs networkClient(). The HttpClient2 comes from AppComponent.networkClient() on each call,
   * so this component adds no client of its own.
   */
  private static class NetworkClientProvider implements Provider<HttpClient2> {
    private final AppComponent skeletonComponent;

    NetworkClientProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public HttpClient2 get() {
      return this.provideNetworkClient();
    }

    public HttpClient2 provideNetworkClient() {
      return Preconditions.checkNotNull(this.skeletonComponent.networkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs gsonParser() with the JsonParser from AppComponent.gsonParser(). GsonProvider is a
   * separate class and serves jsonParser().
   */
  private static class GsonParserProvider implements Provider<JsonParser> {
    private final AppComponent skeletonComponent;

    GsonParserProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public JsonParser get() {
      return this.provideGsonParser();
    }

    public JsonParser provideGsonParser() {
      return Preconditions.checkNotNull(this.skeletonComponent.gsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves jsonParser() with the JsonConverter from AppComponent.jsonParser(); the JsonParser type
   * comes from GsonParserProvider instead.
   */
  private static class GsonProvider implements Provider<JsonConverter> {
    private final AppComponent skeletonComponent;

    GsonProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public JsonConverter get() {
      return this.provideGson();
    }

    public JsonConverter provideGson() {
      return Preconditions.checkNotNull(this.skeletonComponent.jsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs imageLoader() with the ImageDisplayer from AppComponent.imageLoader().
   */
  private static class ImageLoaderProvider implements Provider<ImageDisplayer> {
    private final AppComponent skeletonComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public ImageDisplayer get() {
      return this.provideImageLoader();
    }

    public ImageDisplayer provideImageLoader() {
      return Preconditions.checkNotNull(this.skeletonComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs getApplication() from AppComponent.getApplication(), with a non-null check on each call.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent skeletonComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public Application get() {
      return this.provideApplication();
    }

    public Application provideApplication() {
      return Preconditions.checkNotNull(this.skeletonComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs getAppContext() from AppComponent.getAppContext(). It is kept apart from ContextProvider
   * because the two AppComponent methods are called separately and need not return the same
   * Context.
   */
  private static class AppContextProvider implements Provider<Context> {
    private final AppComponent skeletonComponent;

    AppContextProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public Context get() {
      return this.provideAppContext();
    }

    public Context provideAppContext() {
      return Preconditions.checkNotNull(this.skeletonComponent.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs getContext() from AppComponent.getContext(), with a non-null check on each call.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent skeletonComponent;

    ContextProvider(AppComponent appComponent) {
      this.skeletonComponent = appComponent;
    }

    @Override
    public Context get() {
      return this.provideContext();
    }

    public Context provideContext() {
      return Preconditions.checkNotNull(this.skeletonComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the component's two inputs. It can be obtained only through builder(), since its
   * constructor is private.
   */
  public static final class MyBuilder {
    private WebModule webModule;
    private AppComponent skeletonComponent;

    private MyBuilder() {
    }

    /**
     * webModule is optional and skeletonComponent is required; a missing AppComponent throws
     * IllegalStateException naming that type. The default WebModule is stored in the builder, so a
     * second build() reuses it. Each build still creates a new component with its own cached
     * IWebClientManager.
     */
    public WebComponent build() {
      if (this.webModule == null) {
        this.webModule = new WebModule();
      }

      if (this.skeletonComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      } else {
        return new DaggerWebLibraryComponent(this);
      }
    }

    /**
     * Fails fast: a null argument throws NullPointerException here. build() therefore reaches its
     * IllegalStateException only when this method was never called.
     */
    public MyBuilder setSkeletonComponent(AppComponent appComponent) {
      this.skeletonComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
