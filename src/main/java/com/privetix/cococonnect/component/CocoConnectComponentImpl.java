/*
 * Builds a dependency container that takes Android context objects, a network client, JSON tools
 * and a set of feature modules from a supplied AppComponent, and adds an SdkLoginRequest, an
 * AccountApi and a CocoConnectManager of its own. Builder.build() supplies a default ConnectModule
 * if none was set and insists on an AppComponent. The private constructor then runs initialize(),
 * which wires one Provider field per binding, and each public accessor just calls get() on its
 * field. The nested provider classes keep the AppComponent and ask it for the value on every call,
 * turning a null answer into a NullPointerException. AccountApi and CocoConnectManager are
 * memoized per component instance, so repeated accessor calls return the same object.
 */
package com.privetix.cococonnect.component;

import android.app.Application;
import android.content.Context;

import com.privetix.cococonnect.data.login.SdkLoginRequest;
import com.privetix.cococonnect.data.login.SdkLoginRequestFactory;
import com.privetix.cococonnect.data.repository.AccountApi;
import com.privetix.cococonnect.data.repository.CocoConnectManager;
import com.privetix.cococonnect.inject.module.AccountApiFactory;
import com.privetix.cococonnect.inject.module.ConnectManagerFactory;
import com.privetix.cococonnect.inject.module.ConnectModule;
import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.cococonnect.di.component.CocoConnectComponent;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.ToolsModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.PopupModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component that hands the AppComponent's bindings through to CocoConnectComponent callers and adds three
 * of its own: SdkLoginRequest, AccountApi and CocoConnectManager. It can only be created through
 * Builder, because the constructor is private.
 */
public final class CocoConnectComponentImpl implements CocoConnectComponent {
  /**
   * Backs getContext() and is also the Context passed to SdkLoginRequestFactory, so initialize()
   * must assign it before dataRepositoryProvider captures it.
   */
  private Provider<Context> contextProvider;

  /**
   * This is a second Context binding, fed by getAppContext() rather than getContext(). Both fields share
   * the type Provider<Context>, so the compiler will not catch it if the two are swapped.
   */
  private Provider<Context> appContextProvider;

  /**
   * Filled from AppComponent.getApplication() on each get(); nothing in this class keeps the
   * result.
   */
  private Provider<Application> applicationProvider;

  /**
   * Must be assigned before dataRepositoryProvider in initialize(), because the factory call there
   * takes this field's current value as an argument.
   */
  private Provider<HttpClient2> networkClientProvider;

  private Provider<ImageDisplayer> imageLoaderProvider;

  /**
   * Returned by jsonParser() and also an input to accountApiProvider, so it has to be assigned
   * before that field.
   */
  private Provider<JsonConverter> gsonProvider;

  /**
   * Returned by gsonParser(); no other binding in this component depends on it.
   */
  private Provider<JsonParser> gsonBuilderProvider;

  /**
   * Each module field from here down to adModuleProvider is read by exactly one accessor and used
   * by no other binding. Field names do not always match the accessors: ToolsModule sits in
   * commonModuleProvider, LiveModule in baseModuleProvider, UserCenterModule in
   * supportModuleProvider, SearchModule in extensionModuleProvider and OrderModule in
   * serviceModuleProvider.
   */
  private Provider<ImModule> imModuleProvider;

  private Provider<ToolsModule> commonModuleProvider;

  private Provider<LiveModule> baseModuleProvider;

  private Provider<UserCenterModule> supportModuleProvider;

  private Provider<TagModule> tagModuleProvider;

  private Provider<PayModule> payModuleProvider;

  private Provider<MediaModule> mediaModuleProvider;

  private Provider<FindServiceModule> findServiceModuleProvider;

  private Provider<GuideModule> guideModuleProvider;

  private Provider<HomepageModule> homepageModuleProvider;

  private Provider<IDataBaseMod> dataBaseModProvider;

  private Provider<ShareModule> shareModuleProvider;

  private Provider<PopupModule> popupModuleProvider;

  private Provider<SearchModule> extensionModuleProvider;

  private Provider<UserBehaviorModule> userBehaviorModuleProvider;

  private Provider<OrderModule> serviceModuleProvider;

  private Provider<UnionModule> unionModuleProvider;

  private Provider<IWebViewMod> webViewModuleProvider;

  private Provider<AdModule> adModuleProvider;

  /**
   * Despite its name, this provider yields SdkLoginRequest. The same instance is handed to
   * AccountApiFactory and returned by getDataRepository().
   */
  private Provider<SdkLoginRequest> dataRepositoryProvider;

  /**
   * Wrapped in DoubleCheck, so the AccountApi from AccountApiFactory is created at most once per
   * component and then reused by getImService().
   */
  private Provider<AccountApi> accountApiProvider;

  /**
   * Also memoized through DoubleCheck. It is built from the ConnectModule alone, with no other
   * provider as input, and is returned by getAccountService().
   */
  private Provider<CocoConnectManager> connectManagerProvider;

  /**
   * Reached only from Builder.build(), which has already checked that an AppComponent was set. The
   * assert is evaluated only when the JVM runs with assertions enabled.
   */
  private CocoConnectComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder. setSkeletonComponent must be called before build(), or build()
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every Provider field from the builder's AppComponent and ConnectModule. The nested
   * provider constructors only store the reference, so a null from the AppComponent shows up at
   * the first get() on that wrapper, not here. Order matters for the last three assignments,
   * because they take other fields as arguments when they are created.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.contextProvider = new ContextProvider(builder.skeletonComponent);

    this.appContextProvider = new AppContextProvider(builder.skeletonComponent);

    this.applicationProvider = new ApplicationProvider(builder.skeletonComponent);

    this.networkClientProvider = new NetworkClientProvider(builder.skeletonComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.skeletonComponent);

    this.gsonProvider = new com.privetix.cococonnect.component.CocoConnectComponentImpl.ChalkGsonProvider(
        builder.skeletonComponent);

    this.gsonBuilderProvider =
        new com.privetix.cococonnect.component.CocoConnectComponentImpl.ChalkGsonBuilderProvider(
            builder.skeletonComponent);

    this.imModuleProvider = new ImModuleProvider(builder.skeletonComponent);

    this.commonModuleProvider = new CommonModuleProvider(builder.skeletonComponent);

    this.baseModuleProvider = new BaseModuleProvider(builder.skeletonComponent);

    this.supportModuleProvider = new SupportModuleProvider(builder.skeletonComponent);

    this.tagModuleProvider = new TagModuleProvider(builder.skeletonComponent);

    this.payModuleProvider = new PayModuleProvider(builder.skeletonComponent);

    this.mediaModuleProvider = new MediaModuleProvider(builder.skeletonComponent);

    this.findServiceModuleProvider = new FindServiceModuleProvider(builder.skeletonComponent);

    this.guideModuleProvider = new GuideModuleProvider(builder.skeletonComponent);

    this.homepageModuleProvider = new HomepageModuleProvider(builder.skeletonComponent);

    this.dataBaseModProvider = new DataBaseModProvider(builder.skeletonComponent);

    this.shareModuleProvider = new ShareModuleProvider(builder.skeletonComponent);

    this.popupModuleProvider = new PopupModuleProvider(builder.skeletonComponent);

    this.extensionModuleProvider = new ExtensionModuleProvider(builder.skeletonComponent);

    this.userBehaviorModuleProvider = new UserBehaviorModuleProvider(builder.skeletonComponent);

    this.serviceModuleProvider = new ServiceModuleProvider(builder.skeletonComponent);

    this.unionModuleProvider = new UnionModuleProvider(builder.skeletonComponent);

    this.webViewModuleProvider = new WebViewModuleProvider(builder.skeletonComponent);

    this.adModuleProvider = new AdModuleProvider(builder.skeletonComponent);

    // Takes contextProvider and networkClientProvider as they stand at this point; moving this
    // line above their assignments would hand the factory null references. The noOp members
    // injector means no fields are injected into SdkLoginRequest after construction. There is no
    // DoubleCheck here, so whether instances are shared is up to SdkLoginRequestFactory.
    this.dataRepositoryProvider = SdkLoginRequestFactory.create(
        MembersInjectors.<SdkLoginRequest>noOp(), contextProvider, networkClientProvider);

    // Needs dataRepositoryProvider and gsonProvider already set, hence its position after them.
    // DoubleCheck runs the factory on the first get() under double-checked locking and returns
    // that same AccountApi from then on.
    this.accountApiProvider =
        dagger.internal.DoubleCheck.provider(
            AccountApiFactory.create(
                builder.cocoConnectModule, dataRepositoryProvider, gsonProvider));

    // Depends only on the ConnectModule, which build() guarantees is non-null. The manager is
    // created lazily on the first getAccountService() call and then reused.
    this.connectManagerProvider =
        dagger.internal.DoubleCheck.provider(ConnectManagerFactory.create(builder.cocoConnectModule));
  }

  @Override
  public Context getContext() {
    // Each call goes through ContextProvider, which asks AppComponent.getContext() again; this
    // class caches nothing.
    return contextProvider.get();
  }

  @Override
  public Context getAppContext() {
    // Reads getAppContext() on the AppComponent. Nothing here ties it to the object that
    // getContext() returns.
    return appContextProvider.get();
  }

  @Override
  public Application getApplication() {
    return applicationProvider.get();
  }

  @Override
  public HttpClient2 networkClient() {
    return networkClientProvider.get();
  }

  @Override
  public ImageDisplayer imageLoader() {
    return imageLoaderProvider.get();
  }

  @Override
  public JsonConverter jsonParser() {
    // Served by the same provider that AccountApiFactory receives, so both see whatever
    // AppComponent.jsonParser() yields.
    return gsonProvider.get();
  }

  @Override
  public JsonParser gsonParser() {
    return gsonBuilderProvider.get();
  }

  @Override
  public ImModule imModule() {
    return imModuleProvider.get();
  }

  @Override
  public ToolsModule toolsModule() {
    // Reads commonModuleProvider, which wraps AppComponent.toolsModule().
    return commonModuleProvider.get();
  }

  @Override
  public LiveModule liveModule() {
    // Reads baseModuleProvider, which wraps AppComponent.liveModule().
    return baseModuleProvider.get();
  }

  @Override
  public UserCenterModule userCenterModule() {
    return supportModuleProvider.get();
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
  public FindServiceModule findServiceModule() {
    return findServiceModuleProvider.get();
  }

  @Override
  public GuideModule guideModule() {
    return guideModuleProvider.get();
  }

  @Override
  public HomepageModule homepageModule() {
    return homepageModuleProvider.get();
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
    // Reads extensionModuleProvider, which wraps AppComponent.searchModule().
    return extensionModuleProvider.get();
  }

  @Override
  public UserBehaviorModule userBehaviorModule() {
    return userBehaviorModuleProvider.get();
  }

  @Override
  public OrderModule orderModule() {
    // Reads serviceModuleProvider, which wraps AppComponent.orderModule().
    return serviceModuleProvider.get();
  }

  @Override
  public UnionModule unionModule() {
    return unionModuleProvider.get();
  }

  @Override
  public IWebViewMod webViewModule() {
    return webViewModuleProvider.get();
  }

  @Override
  public AdModule adModule() {
    return adModuleProvider.get();
  }

  @Override
  public AccountApi getImService() {
    // The first call creates the AccountApi through AccountApiFactory, and later calls return that
    // same object.
    return accountApiProvider.get();
  }

  @Override
  public CocoConnectManager getAccountService() {
    // Returns the single CocoConnectManager that DoubleCheck holds for this component.
    return connectManagerProvider.get();
  }

  @Override
  public SdkLoginRequest getDataRepository() {
    // Calls the factory provider directly, without DoubleCheck, so whether repeated calls share an
    // instance depends on SdkLoginRequestFactory.
    return dataRepositoryProvider.get();
  }

  /**
   * Collects the two inputs. Setters reject null at once, but the required AppComponent is checked
   * only in build().
   */
  public static final class Builder {
    /**
     * Optional: if left null, build() replaces it with a new ConnectModule.
     */
    private ConnectModule cocoConnectModule;

    /**
     * Required: build() throws if this is still null.
     */
    private AppComponent skeletonComponent;

    private Builder() {}

    /**
     * Sets the default ConnectModule first, then checks the AppComponent. For example,
     * builder().build() with no setters throws IllegalStateException with AppComponent's canonical
     * name followed by " must be set". Calling build() twice on one Builder yields two components
     * that share the same ConnectModule and AppComponent.
     */
    public CocoConnectComponent build() {
      if (cocoConnectModule == null) {
        this.cocoConnectModule = new ConnectModule();
      }
      if (skeletonComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CocoConnectComponentImpl(this);
    }

    public Builder setCocoConnectModule(ConnectModule cocoConnectModule) {
      // A null argument throws NullPointerException here, so build()'s default applies only if
      // this setter was never called.
      this.cocoConnectModule = Preconditions.checkNotNull(cocoConnectModule);
      return this;
    }

    public Builder setSkeletonComponent(AppComponent skeletonComponent) {
      // A null argument throws NullPointerException here, while an AppComponent that was never set
      // is reported later by build() as IllegalStateException.
      this.skeletonComponent = Preconditions.checkNotNull(skeletonComponent);
      return this;
    }
  }

  // The providers below expose bindings of the application component to this component.

  private static class AdModuleProvider implements Provider<AdModule> {
    /**
     * Stored once from the Builder and never replaced; this reference is the wrapper's only state.
     */
    private final AppComponent skeletonComponent;

    AdModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    /**
     * get() just forwards to provide(), which holds the null check.
     */
    @Override
    public AdModule get() {
      return provide();
    }

    /**
     * Each call asks AppComponent.adModule() again, so any caching belongs to the AppComponent. A
     * null reply throws NullPointerException with the message given here.
     */
    public AdModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.adModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs webViewModule() with AppComponent.webViewModule(), checked for null on every request.
   */
  private static class WebViewModuleProvider implements Provider<IWebViewMod> {
    private final AppComponent skeletonComponent;

    WebViewModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public IWebViewMod get() {
      return provide();
    }

    public IWebViewMod provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.webViewModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies UnionModule straight from AppComponent.unionModule() each time get() is called.
   */
  private static class UnionModuleProvider implements Provider<UnionModule> {
    private final AppComponent skeletonComponent;

    UnionModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public UnionModule get() {
      return provide();
    }

    public UnionModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.unionModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies OrderModule from AppComponent.orderModule() and backs the serviceModuleProvider
   * field.
   */
  private static class ServiceModuleProvider implements Provider<OrderModule> {
    private final AppComponent skeletonComponent;

    ServiceModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public OrderModule get() {
      return provide();
    }

    public OrderModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.orderModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.userBehaviorModule() on every get() and rejects a null result.
   */
  private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {
    private final AppComponent skeletonComponent;

    UserBehaviorModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public UserBehaviorModule get() {
      return provide();
    }

    public UserBehaviorModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.userBehaviorModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies SearchModule from AppComponent.searchModule() and backs extensionModuleProvider.
   */
  private static class ExtensionModuleProvider implements Provider<SearchModule> {
    private final AppComponent skeletonComponent;

    ExtensionModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public SearchModule get() {
      return provide();
    }

    public SearchModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.searchModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.popupModule(); a null reply becomes a NullPointerException.
   */
  private static class PopupModuleProvider implements Provider<PopupModule> {
    private final AppComponent skeletonComponent;

    PopupModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public PopupModule get() {
      return provide();
    }

    public PopupModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.popupModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.shareModule() on each request, with no local caching.
   */
  private static class ShareModuleProvider implements Provider<ShareModule> {
    private final AppComponent skeletonComponent;

    ShareModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public ShareModule get() {
      return provide();
    }

    public ShareModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.shareModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies IDataBaseMod from AppComponent.dataBaseModule() and backs dataBaseModule().
   */
  private static class DataBaseModProvider implements Provider<IDataBaseMod> {
    private final AppComponent skeletonComponent;

    DataBaseModProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public IDataBaseMod get() {
      return provide();
    }

    public IDataBaseMod provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.dataBaseModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.homepageModule() and rejects null.
   */
  private static class HomepageModuleProvider implements Provider<HomepageModule> {
    private final AppComponent skeletonComponent;

    HomepageModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public HomepageModule get() {
      return provide();
    }

    public HomepageModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.homepageModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.guideModule() on every get().
   */
  private static class GuideModuleProvider implements Provider<GuideModule> {
    private final AppComponent skeletonComponent;

    GuideModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public GuideModule get() {
      return provide();
    }

    public GuideModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.guideModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.findServiceModule(); a null result throws with the shared message.
   */
  private static class FindServiceModuleProvider implements Provider<FindServiceModule> {
    private final AppComponent skeletonComponent;

    FindServiceModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public FindServiceModule get() {
      return provide();
    }

    public FindServiceModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.findServiceModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.mediaModule() each time, keeping no copy.
   */
  private static class MediaModuleProvider implements Provider<MediaModule> {
    private final AppComponent skeletonComponent;

    MediaModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public MediaModule get() {
      return provide();
    }

    public MediaModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.mediaModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.payModule() and rejects a null result.
   */
  private static class PayModuleProvider implements Provider<PayModule> {
    private final AppComponent skeletonComponent;

    PayModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public PayModule get() {
      return provide();
    }

    public PayModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.payModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.tagModule() on every request.
   */
  private static class TagModuleProvider implements Provider<TagModule> {
    private final AppComponent skeletonComponent;

    TagModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public TagModule get() {
      return provide();
    }

    public TagModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.tagModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies UserCenterModule from AppComponent.userCenterModule() and backs
   * supportModuleProvider.
   */
  private static class SupportModuleProvider implements Provider<UserCenterModule> {
    private final AppComponent skeletonComponent;

    SupportModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public UserCenterModule get() {
      return provide();
    }

    public UserCenterModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.userCenterModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies LiveModule from AppComponent.liveModule() and backs baseModuleProvider.
   */
  private static class BaseModuleProvider implements Provider<LiveModule> {
    private final AppComponent skeletonComponent;

    BaseModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public LiveModule get() {
      return provide();
    }

    public LiveModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.liveModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies ToolsModule from AppComponent.toolsModule() and backs commonModuleProvider.
   */
  private static class CommonModuleProvider implements Provider<ToolsModule> {
    private final AppComponent skeletonComponent;

    CommonModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public ToolsModule get() {
      return provide();
    }

    public ToolsModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.toolsModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.imModule() each time, with a null check.
   */
  private static class ImModuleProvider implements Provider<ImModule> {
    private final AppComponent skeletonComponent;

    ImModuleProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public ImModule get() {
      return provide();
    }

    public ImModule provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.imModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the JsonParser from AppComponent.gsonParser(). It is separate from ChalkGsonProvider,
   * which calls jsonParser() and yields a JsonConverter.
   */
  private static class ChalkGsonBuilderProvider implements Provider<JsonParser> {
    private final AppComponent skeletonComponent;

    ChalkGsonBuilderProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public JsonParser get() {
      return provide();
    }

    public JsonParser provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.gsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The JsonConverter from this provider is also passed to AccountApiFactory. A null from
   * jsonParser() therefore surfaces wherever AccountApi asks for it, not only through
   * jsonParser().
   */
  private static class ChalkGsonProvider implements Provider<JsonConverter> {
    private final AppComponent skeletonComponent;

    ChalkGsonProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public JsonConverter get() {
      return provide();
    }

    public JsonConverter provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.jsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.imageLoader() and rejects null.
   */
  private static class ImageLoaderProvider implements Provider<ImageDisplayer> {
    private final AppComponent skeletonComponent;

    ImageLoaderProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public ImageDisplayer get() {
      return provide();
    }

    public ImageDisplayer provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Besides networkClient(), SdkLoginRequestFactory also reads from this provider.
   */
  private static class NetworkClientProvider implements Provider<HttpClient2> {
    private final AppComponent skeletonComponent;

    NetworkClientProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public HttpClient2 get() {
      return provide();
    }

    /**
     * A null client from the AppComponent is rejected here, so SdkLoginRequestFactory, which reads
     * through this same wrapper, gets the same NullPointerException rather than a null.
     */
    public HttpClient2 provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.networkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getApplication() on every get().
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent skeletonComponent;

    ApplicationProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public Application get() {
      return provide();
    }

    public Application provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This calls getAppContext(), while ContextProvider calls getContext(). The two Context bindings are
   * never merged.
   */
  private static class AppContextProvider implements Provider<Context> {
    private final AppComponent skeletonComponent;

    AppContextProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public Context get() {
      return provide();
    }

    /**
     * A null from getAppContext() throws here even if getContext() would have returned a usable
     * value, since the two are checked separately.
     */
    public Context provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This is the Context that SdkLoginRequestFactory receives, which is getContext() and not
   * getAppContext().
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent skeletonComponent;

    ContextProvider(AppComponent skeletonComponent) {
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public Context get() {
      return provide();
    }

    /**
     * Called again on each get(), so SdkLoginRequestFactory and getContext() both see whatever
     * getContext() returns at that moment.
     */
    public Context provide() {
      return Preconditions.checkNotNull(
          skeletonComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
