/*
 * Implements OrderComponent by handing out shared app services taken from an AppComponent,
 * together with order-feature objects built from an order OrderModule. Builder collects both
 * inputs; build() supplies a default module and requires the AppComponent. The private constructor
 * then calls initialize once to wire every provider field. The 26 AppComponent-backed providers
 * forward each get() to the matching AppComponent method and reject null results. The
 * order-feature providers wrapped in DoubleCheck cache one instance per component, and each public
 * accessor is a single get() on its provider field.
 */
package com.privetix.order.component;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.order.data.logic.OrderBusiness;
import com.privetix.order.data.logic.OrderCacheBusiness;
import com.privetix.order.data.repository.remote.OrderHttpRepository;
import com.privetix.order.di.module.OrderConfigFactory;
import com.privetix.order.di.module.OrderModule;
import com.privetix.order.di.module.OrderRepositoryFactory;
import com.privetix.order.di.module.OrderServiceFactory;
import com.privetix.order.di.module.SkeletonEventBusFactory;
import com.privetix.order.view.complaint.ComplaintPresenter;
import com.privetix.order.view.complaint.OrderViewMembersInjectorFactory;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.resolver.ClassResolver;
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
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each instance holds its own provider graph, so two components built from the same Builder do not
 * share their DoubleCheck-cached objects.
 */
public final class OrderComponentImpl implements OrderComponent {
  /**
   * Reads AppComponent.getContext(); applicationContextProvider reads getAppContext() instead, so
   * callers choose which Context they receive by accessor.
   */
  private Provider<Context> contextProvider;

  private Provider<Context> applicationContextProvider;

  private Provider<Application> applicationProvider;

  private Provider<HttpClient2> networkProvider;

  private Provider<ImageDisplayer> imageLoaderProvider;

  private Provider<JsonConverter> gsonProvider;

  private Provider<JsonParser> gsonTypeAdapterProvider;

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

  private Provider<IDataBaseMod> dataBaseModuleProvider;

  private Provider<ShareModule> shareModuleProvider;

  private Provider<PopupModule> popupModuleProvider;

  /**
   * Supplies a SearchModule through AppComponent.searchModule(); the field name does not match the
   * type it holds.
   */
  private Provider<SearchModule> commonModuleProvider;

  private Provider<UserBehaviorModule> userBehaviorModuleProvider;

  /**
   * The skeleton-level OrderModule service, fetched from AppComponent.orderModule(). It is a
   * different type from the order.di.module.OrderModule kept by the Builder, which is why it is
   * written here with its full package name.
   */
  private Provider<com.privetix.skeleton.module.OrderModule> supportModuleProvider;

  private Provider<UnionModule> unionModuleProvider;

  private Provider<IWebViewMod> webViewProvider;

  private Provider<AdModule> adModuleProvider;

  /**
   * Holds the OrderHttpRepository made by OrderServiceFactory from the Builder's module; this
   * provider is also the input handed to the factory behind orderRepositoryProvider.
   */
  private Provider<OrderHttpRepository> orderApiProvider;

  /**
   * Yields the OrderBusiness returned by orderBusiness(), built by OrderRepositoryFactory.
   */
  private Provider<OrderBusiness> orderRepositoryProvider;

  /**
   * Yields the ComplaintPresenter returned by complaintPresenter().
   */
  private Provider<ComplaintPresenter> orderViewProvider;

  /**
   * Holds the OrderCacheBusiness made by OrderConfigFactory from the Builder's module.
   */
  private Provider<OrderCacheBusiness> orderServiceProvider;

  /**
   * Yields the ClassResolver returned by orderNavigationClass(), made by SkeletonEventBusFactory.
   */
  private Provider<ClassResolver> classResolverProvider;

  /**
   * Reached only through Builder.build(), which has already filled orderModule and checked
   * skeletonComponent, so initialize sees both set.
   */
  private OrderComponentImpl(Builder builder) {  
    // This assert runs only when assertions are enabled; without it a null builder would instead
    // fail in initialize on the first field read.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for creating a component: set the AppComponent, optionally set an order
   * OrderModule, then call build().
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Fills every provider field in a fixed order, which matters wherever one provider feeds
   * another, as orderApiProvider does for orderRepositoryProvider. The AppComponent-backed
   * providers only keep a reference here and call nothing, so a null from AppComponent surfaces at
   * the first accessor call rather than at build time.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // Each wrapper forwards get() to the AppComponent on every call with no caching, so
    // AppComponent alone decides whether callers get a new or a shared object.
    this.contextProvider = new ContextProvider(builder.skeletonComponent);
    this.applicationContextProvider = new ApplicationContextProvider(builder.skeletonComponent);
    this.applicationProvider = new ApplicationProvider(builder.skeletonComponent);
    this.networkProvider = new NetworkProvider(builder.skeletonComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.skeletonComponent);
    this.gsonProvider = new GsonProvider(builder.skeletonComponent);
    this.gsonTypeAdapterProvider = new GsonTypeAdapterProvider(builder.skeletonComponent);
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
    this.dataBaseModuleProvider = new DataBaseModuleProvider(builder.skeletonComponent);
    this.shareModuleProvider = new ShareModuleProvider(builder.skeletonComponent);
    this.popupModuleProvider = new PopupModuleProvider(builder.skeletonComponent);
    this.commonModuleProvider = new CommonModuleProvider(builder.skeletonComponent);
    this.userBehaviorModuleProvider = new UserBehaviorModuleProvider(builder.skeletonComponent);
    this.supportModuleProvider = new SupportModuleProvider(builder.skeletonComponent);
    this.unionModuleProvider = new UnionModuleProvider(builder.skeletonComponent);
    this.webViewProvider = new WebViewProvider(builder.skeletonComponent);
    this.adModuleProvider = new AdModuleProvider(builder.skeletonComponent);
    // DoubleCheck.provider memoizes the factory: the first get() creates the OrderHttpRepository
    // under a lock, and every later get() on this component returns that same object.
    this.orderApiProvider = DoubleCheck.provider(OrderServiceFactory.create(builder.orderModule));
    // Must follow the line above, because the repository factory is handed orderApiProvider itself
    // and would receive null if the field were still unassigned. Example: orderBusiness() called
    // twice returns one OrderBusiness, backed by the one cached orderApiProvider.
    this.orderRepositoryProvider = DoubleCheck.provider(OrderRepositoryFactory.create(builder.orderModule, orderApiProvider));
    // Unlike its neighbours, this provider is not wrapped in DoubleCheck, so the component caches
    // nothing and every complaintPresenter() call goes back to the factory. The injector passed in
    // is MembersInjectors.noOp(), which injects no members.
    this.orderViewProvider = OrderViewMembersInjectorFactory.create(MembersInjectors.<ComplaintPresenter>noOp());
    // Cached per component like the other order-feature providers, and built from the Builder's
    // module.
    this.orderServiceProvider = DoubleCheck.provider(OrderConfigFactory.create(builder.orderModule));
    // Also cached per component, so orderNavigationClass() returns the same ClassResolver on every
    // call to one component.
    this.classResolverProvider = DoubleCheck.provider(SkeletonEventBusFactory.create(builder.orderModule));
  }

  /**
   * Like every AppComponent-backed accessor below, this calls the provider's get(), which asks
   * AppComponent afresh and throws NullPointerException if the result is null.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public Context getAppContext() {
    return applicationContextProvider.get();
  }

  @Override
  public Application getApplication() {
    return applicationProvider.get();
  }

  @Override
  public HttpClient2 networkClient() {
    return networkProvider.get();
  }

  @Override
  public ImageDisplayer imageLoader() {
    return imageLoaderProvider.get();
  }

  @Override
  public JsonConverter jsonParser() {
    return gsonProvider.get();
  }

  @Override
  public JsonParser gsonParser() {
    return gsonTypeAdapterProvider.get();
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
    return dataBaseModuleProvider.get();
  }

  @Override
  public ShareModule shareModule() {
    return shareModuleProvider.get();
  }

  @Override
  public PopupModule popupModule() {
    return popupModuleProvider.get();
  }

  /**
   * Served by commonModuleProvider; here the accessor name, not the field name, matches the type.
   */
  @Override
  public SearchModule searchModule() {
    return commonModuleProvider.get();
  }

  @Override
  public UserBehaviorModule userBehaviorModule() {
    return userBehaviorModuleProvider.get();
  }

  /**
   * Returns the skeleton-level OrderModule from AppComponent, not the Builder's order OrderModule,
   * which has no accessor here.
   */
  @Override
  public com.privetix.skeleton.module.OrderModule orderModule() {
    return supportModuleProvider.get();
  }

  @Override
  public UnionModule unionModule() {
    return unionModuleProvider.get();
  }

  @Override
  public IWebViewMod webViewModule() {
    return webViewProvider.get();
  }

  @Override
  public AdModule adModule() {
    return adModuleProvider.get();
  }

  /**
   * Builds OrderBusiness lazily on the first call; later calls on the same component return that
   * instance.
   */
  @Override
  public OrderBusiness orderBusiness() {
    return orderRepositoryProvider.get();
  }

  /**
   * Not cached here: each call asks the OrderViewMembersInjectorFactory provider again.
   */
  @Override
  public ComplaintPresenter complaintPresenter() {
    return orderViewProvider.get();
  }

  /**
   * Cached per component through DoubleCheck, built by SkeletonEventBusFactory from the Builder's
   * module.
   */
  @Override
  public ClassResolver orderNavigationClass() {
    return classResolverProvider.get();
  }

  /**
   * Collects the two inputs of a component; the setters return this for chaining and can be called
   * in any order before build().
   */
  public static final class Builder {
    /**
     * The order-feature module from com.privetix.order.di.module; it is optional, and build()
     * fills it with a default instance if it is still null.
     */
    private OrderModule orderModule;

    /**
     * Required source of all shared app services; build() refuses to continue without it.
     */
    private AppComponent skeletonComponent;

    /**
     * Private, so builder() is the only way to obtain a Builder.
     */
    private Builder() {
    }

    /**
     * Can be called more than once. Each call returns a new component with its own caches, but a
     * defaulted orderModule stays stored in the builder and is reused by later builds.
     */
    public OrderComponent build() {
      // The default is applied before the AppComponent check, so even a failed build leaves a
      // default module stored.
      if (orderModule == null) {
        this.orderModule = new OrderModule();
      }
      // Example: builder().build() with no AppComponent set throws IllegalStateException, whose
      // message is the AppComponent canonical name followed by "must be set".
      if (skeletonComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new OrderComponentImpl(this);
    }

    /**
     * Rejects null at once with NullPointerException instead of letting build() apply the default;
     * to get the default module, skip this call.
     */
    public Builder orderModule(OrderModule orderModule) {
      this.orderModule = Preconditions.checkNotNull(orderModule);
      return this;
    }

    /**
     * Because a null here fails immediately, build() can only reach its own null check when this
     * setter was never called.
     */
    public Builder skeletonComponent(AppComponent skeletonComponent) {
      this.skeletonComponent = Preconditions.checkNotNull(skeletonComponent);
      return this;
    }
  }

  /**
   * Adapts one AppComponent method to Provider; each nested provider below repeats this pattern
   * for its own AppComponent method.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent skeletonComponent;

    ContextProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public Context get() {  
      // checkNotNull throws NullPointerException with this message when AppComponent returns null,
      // so callers of getContext() never receive null.
      return Preconditions.checkNotNull(skeletonComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same as ContextProvider, but reads getAppContext().
   */
  private static class ApplicationContextProvider implements Provider<Context> {
    private final AppComponent skeletonComponent;

    ApplicationContextProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public Context get() {  
      return Preconditions.checkNotNull(skeletonComponent.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent skeletonComponent;

    ApplicationProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public Application get() {  
      return Preconditions.checkNotNull(skeletonComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class NetworkProvider implements Provider<HttpClient2> {
    private final AppComponent skeletonComponent;

    NetworkProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public HttpClient2 get() {  
      return Preconditions.checkNotNull(skeletonComponent.networkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements Provider<ImageDisplayer> {
    private final AppComponent skeletonComponent;

    ImageLoaderProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public ImageDisplayer get() {  
      return Preconditions.checkNotNull(skeletonComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonProvider implements Provider<JsonConverter> {
    private final AppComponent skeletonComponent;

    GsonProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public JsonConverter get() {  
      return Preconditions.checkNotNull(skeletonComponent.jsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Delivers a JsonParser through gsonParser(), while GsonProvider delivers a JsonConverter
   * through jsonParser(); match on the types and accessors rather than on the class names.
   */
  private static class GsonTypeAdapterProvider implements Provider<JsonParser> {
    private final AppComponent skeletonComponent;

    GsonTypeAdapterProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public JsonParser get() {  
      return Preconditions.checkNotNull(skeletonComponent.gsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImModuleProvider implements Provider<ImModule> {
    private final AppComponent skeletonComponent;

    ImModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public ImModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.imModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ToolsModuleProvider implements Provider<ToolsModule> {
    private final AppComponent skeletonComponent;

    ToolsModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public ToolsModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.toolsModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LiveModuleProvider implements Provider<LiveModule> {
    private final AppComponent skeletonComponent;

    LiveModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public LiveModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.liveModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserCenterModuleProvider implements Provider<UserCenterModule> {
    private final AppComponent skeletonComponent;

    UserCenterModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public UserCenterModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.userCenterModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TagModuleProvider implements Provider<TagModule> {
    private final AppComponent skeletonComponent;

    TagModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public TagModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.tagModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PayModuleProvider implements Provider<PayModule> {
    private final AppComponent skeletonComponent;

    PayModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public PayModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.payModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MediaModuleProvider implements Provider<MediaModule> {
    private final AppComponent skeletonComponent;

    MediaModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public MediaModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.mediaModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class HomepageModuleProvider implements Provider<HomepageModule> {
    private final AppComponent skeletonComponent;

    HomepageModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public HomepageModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.homepageModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GuideModuleProvider implements Provider<GuideModule> {
    private final AppComponent skeletonComponent;

    GuideModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public GuideModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.guideModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FindServiceModuleProvider implements Provider<FindServiceModule> {
    private final AppComponent skeletonComponent;

    FindServiceModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public FindServiceModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.findServiceModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns the IDataBaseMod interface type; its accessor is dataBaseModule().
   */
  private static class DataBaseModuleProvider implements Provider<IDataBaseMod> {
    private final AppComponent skeletonComponent;

    DataBaseModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public IDataBaseMod get() {  
      return Preconditions.checkNotNull(skeletonComponent.dataBaseModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ShareModuleProvider implements Provider<ShareModule> {
    private final AppComponent skeletonComponent;

    ShareModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public ShareModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.shareModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PopupModuleProvider implements Provider<PopupModule> {
    private final AppComponent skeletonComponent;

    PopupModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public PopupModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.popupModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Named Common but bound to SearchModule and AppComponent.searchModule().
   */
  private static class CommonModuleProvider implements Provider<SearchModule> {
    private final AppComponent skeletonComponent;

    CommonModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public SearchModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.searchModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {
    private final AppComponent skeletonComponent;

    UserBehaviorModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public UserBehaviorModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.userBehaviorModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Named Support but delivers the skeleton OrderModule through AppComponent.orderModule().
   */
  private static class SupportModuleProvider implements Provider<com.privetix.skeleton.module.OrderModule> {
    private final AppComponent skeletonComponent;

    SupportModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public com.privetix.skeleton.module.OrderModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.orderModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UnionModuleProvider implements Provider<UnionModule> {
    private final AppComponent skeletonComponent;

    UnionModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public UnionModule get() {  
      return Preconditions.checkNotNull(skeletonComponent.unionModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the IWebViewMod returned by webViewModule().
   */
  private static class WebViewProvider implements Provider<IWebViewMod> {
    private final AppComponent skeletonComponent;

    WebViewProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public IWebViewMod get() {  
      return Preconditions.checkNotNull(skeletonComponent.webViewModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Last of the 26 AppComponent-backed providers. A new shared service in this class needs a
   * field, a nested provider like this one, a line in initialize and an accessor.
   */
  private static class AdModuleProvider implements Provider<AdModule> {
    private final AppComponent skeletonComponent;

    AdModuleProvider(AppComponent skeletonComponent) {  
      this.skeletonComponent = skeletonComponent;
    }

    @Override
    public AdModule get() {  
      // No caching here either: each adModule() call reaches AppComponent.adModule().
      return Preconditions.checkNotNull(skeletonComponent.adModule(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
