/*
 * Builds the guide feature's object graph from an AppComponent and a GuideModule and exposes it
 * through GuideComponent. A Builder collects the required AppComponent and an optional
 * GuideModule. Its build call runs the private constructor, which calls initialize once to fill
 * every Provider field. Most accessors forward to small nested Provider classes that call the
 * matching AppComponent method on each get() and reject a null result. The switch manager, the
 * page manager and AreaFragment injection instead go through factories created from the
 * GuideModule, so those objects come from this component rather than from AppComponent.
 */
package com.privetix.guide.component;

import android.app.Application;
import android.content.Context;

import com.privetix.guide.data.AreaPresenter;
import com.privetix.guide.di.module.GuideModule;
import com.privetix.guide.di.module.ProvideGuideItemFactory;
import com.privetix.guide.di.module.ProvideGuideRepositoryFactory;
import com.privetix.guide.di.module.ProvideGuideStepFactory;
import com.privetix.guide.view.fragment.AreaFragment;
import com.privetix.guide.view.fragment.GuideViewMembersInjector;
import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.PopupModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.ToolsModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.module.guide.ISwitchManager;
import com.privetix.skeleton.module.guide.UrlNavigator;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every field below is written only by initialize, so the accessors rely on construction having
 * completed before they are called.
 */
public final class DaggerGuideComponent implements GuideComponent {
  private Provider<ImageDisplayer> imageDisplayerProvider;

  /**
   * Backs switchManager(). It comes from ProvideGuideStepFactory over the Builder's GuideModule,
   * not from AppComponent, despite holding an ISwitchManager.
   */
  private Provider<ISwitchManager> guideStepProvider;

  private Provider<JsonConverter> jsonConverterProvider;

  private Provider<JsonParser> jsonParserProvider;

  private Provider<IWebViewMod> webViewModProvider;

  private Provider<Application> applicationProvider;

  /**
   * Produced by ProvideGuideRepositoryFactory and handed to areaFragmentMembersInjector, which
   * reads it whenever an AreaFragment is injected.
   */
  private Provider<AreaPresenter> areaPresenterProvider;

  /**
   * Injects AreaFragment members in inject(). It holds the areaPresenterProvider value that
   * existed when the injector was created.
   */
  private MembersInjector<AreaFragment> areaFragmentMembersInjector;

  private Provider<SearchModule> searchModuleProvider;

  private Provider<AdModule> adModuleProvider;

  private Provider<PopupModule> popupModuleProvider;

  private Provider<PayModule> payModuleProvider;

  private Provider<UserBehaviorModule> userBehaviorModuleProvider;

  private Provider<LiveModule> liveModuleProvider;

  private Provider<HomepageModule> homepageModuleProvider;

  private Provider<IDataBaseMod> dataBaseModProvider;

  private Provider<HttpClient2> networkClientProvider;

  private Provider<ImModule> imModuleProvider;

  private Provider<ToolsModule> toolsModuleProvider;

  private Provider<UnionModule> unionModuleProvider;

  private Provider<MediaModule> mediaModuleProvider;

  /**
   * Fully qualified because the imported GuideModule is the di.module type the Builder holds. This
   * field instead carries the skeleton GuideModule obtained from AppComponent.
   */
  private Provider<com.privetix.skeleton.module.GuideModule> guideModuleProvider;

  /**
   * Backs pageManager(). It is built by ProvideGuideItemFactory from the Builder's GuideModule.
   */
  private Provider<UrlNavigator> guideItemProvider;

   /**
    * Both Context fields hold the same type but are filled from different AppComponent methods:
    * this one from getContext(), the next from getAppContext().
    */
   private Provider<Context> contextProvider;

   private Provider<Context> appContextProvider;

   private Provider<OrderModule> orderModuleProvider;

   private Provider<UserCenterModule> userCenterModuleProvider;

   private Provider<TagModule> tagModuleProvider;

   private Provider<ShareModule> shareModuleProvider;

   private Provider<FindServiceModule> findServiceModuleProvider;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * AppComponent. The assert is checked only when JVM assertions are enabled.
   */
  private DaggerGuideComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with both fields unset; appComponent must be supplied before
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only wiring happens here. Each nested adapter stores builder.appComponent and defers the real
   * call until get(), so no AppComponent method runs during construction.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {


    // All AppComponent-backed adapters receive the same AppComponent reference, so they all read
    // from one parent graph.
    this.contextProvider = new ContextProvider(builder.appComponent);

    this.appContextProvider = new AppContextProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    this.networkClientProvider = new NetworkClientProvider(builder.appComponent);

    this.imageDisplayerProvider = new ImageLoaderProvider(builder.appComponent);

    this.jsonConverterProvider = new JsonConverterProvider(builder.appComponent);

    this.jsonParserProvider = new JsonParserProvider(builder.appComponent);

    this.imModuleProvider = new ImModuleProvider(builder.appComponent);

    this.toolsModuleProvider = new ToolsModuleProvider(builder.appComponent);

    this.liveModuleProvider = new LiveModuleProvider(builder.appComponent);

    this.userCenterModuleProvider = new UserCenterModuleProvider(builder.appComponent);

    this.tagModuleProvider = new TagModuleProvider(builder.appComponent);

    this.payModuleProvider = new PayModuleProvider(builder.appComponent);

    this.mediaModuleProvider = new MediaModuleProvider(builder.appComponent);

    this.homepageModuleProvider = new HomepageModuleProvider(builder.appComponent);

    this.guideModuleProvider = new GuideModProvider(builder.appComponent);

    this.findServiceModuleProvider = new FindServiceModuleProvider(builder.appComponent);

    this.dataBaseModProvider = new DataBaseModProvider(builder.appComponent);

    this.shareModuleProvider = new ShareModuleProvider(builder.appComponent);

    this.popupModuleProvider = new PopupModuleProvider(builder.appComponent);

    this.searchModuleProvider = new SearchModuleProvider(builder.appComponent);

    this.userBehaviorModuleProvider = new UserBehaviorModuleProvider(builder.appComponent);

    this.orderModuleProvider = new OrderModuleProvider(builder.appComponent);

    this.unionModuleProvider = new UnionModuleProvider(builder.appComponent);

    this.webViewModProvider = new WebViewProvider(builder.appComponent);

    this.adModuleProvider = new AdProvider(builder.appComponent);

    // The three factories share the single GuideModule instance held by the Builder. Whether their
    // objects are cached is up to those factories, not this class.
    this.guideItemProvider =
        ProvideGuideItemFactory.create(builder.guideModule);

    this.guideStepProvider =
        ProvideGuideStepFactory.create(builder.guideModule);

    this.areaPresenterProvider =
        ProvideGuideRepositoryFactory.create(builder.guideModule);

    // Must stay after areaPresenterProvider is assigned. The field's current value is passed in
    // here, so moving this line up would give the injector null.
    this.areaFragmentMembersInjector =
        GuideViewMembersInjector.create(areaPresenterProvider);
  }

  /**
   * No caching happens in this class. Every call reaches AppComponent.getContext() again through
   * the adapter and throws NullPointerException if it yields null.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public Context getAppContext() {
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
    return imageDisplayerProvider.get();
  }

  /**
   * jsonParser() returns the JsonConverter and gsonParser() the JsonParser. Each mirrors the
   * AppComponent method of the same name that its adapter calls.
   */
  @Override
  public JsonConverter jsonParser() {
    return jsonConverterProvider.get();
  }

  @Override
  public JsonParser gsonParser() {
    return jsonParserProvider.get();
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

  /**
   * Returns the skeleton GuideModule taken from AppComponent, not the di.module GuideModule used
   * to create the guide factories.
   */
  @Override
  public com.privetix.skeleton.module.GuideModule guideModule() {
    return guideModuleProvider.get();
  }

  @Override
  public FindServiceModule findServiceModule() {
    return findServiceModuleProvider.get();
  }

  /**
   * Named dataBaseModule() on both this component and AppComponent, while the provider field and
   * adapter use the DataBaseMod spelling.
   */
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
    return searchModuleProvider.get();
  }

  @Override
  public UserBehaviorModule userBehaviorModule() {
    return userBehaviorModuleProvider.get();
  }

  @Override
  public OrderModule orderModule() {
    return orderModuleProvider.get();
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
    return adModuleProvider.get();
  }

  /**
   * switchManager() is backed by guideStepProvider and pageManager() by guideItemProvider. Both
   * come from the GuideModule factories, so their objects never pass through AppComponent.
   */
  @Override
  public ISwitchManager switchManager() {
    return guideStepProvider.get();
  }

  @Override
  public UrlNavigator pageManager() {
    return guideItemProvider.get();
  }

  /**
   * Delegates to the injector built in initialize, which supplies an AreaPresenter from
   * areaPresenterProvider to the fragment. Calling this before the component is built is
   * impossible because the constructor does the wiring.
   */
  @Override
  public void inject(AreaFragment fragment) {
    areaFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects inputs for one component. Its constructor is private, so instances come only from
   * DaggerGuideComponent.builder().
   */
  public static final class Builder {
    /**
     * Only build() assigns this field, filling it with a new GuideModule when empty.
     */
    private GuideModule guideModule;

    /**
     * Required. It is set only through appComponent(), which rejects null.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing GuideModule is created and stored back into the Builder, so a second build() on
     * the same Builder reuses that instance. A missing AppComponent fails with
     * IllegalStateException whose message names the AppComponent class.
     */
    public GuideComponent build() {
      if (guideModule == null) {
        this.guideModule = new GuideModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGuideComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, which throws NullPointerException.
     * build() therefore only sees null here when this setter was never called. Returns this for
     * chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Every nested provider below follows the same shape: it keeps the AppComponent, calls one of
   * its methods on each get(), and throws NullPointerException with the given message when that
   * method returns null.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // Calls getContext(). AppContextProvider below calls getAppContext() instead, so the two
      // Context accessors can return different objects.
      return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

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

  /**
   * Forwards to getApplication() and applies the same null check as the other adapters.
   */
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
   * Calls networkClient(), so the HttpClient2 seen by the guide graph is whatever the parent graph
   * returns on each call.
   */
  private static class NetworkClientProvider implements Provider<HttpClient2> {
    private final AppComponent appComponent;

    NetworkClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HttpClient2 get() {
      return Preconditions.checkNotNull(appComponent.networkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Takes its name from AppComponent.imageLoader(), which it calls, while the type it provides is
   * ImageDisplayer.
   */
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
   * Calls AppComponent.jsonParser() but provides a JsonConverter. It backs this component's
   * jsonParser() accessor.
   */
  private static class JsonConverterProvider implements Provider<JsonConverter> {
    private final AppComponent appComponent;

    JsonConverterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JsonConverter get() {
      return Preconditions.checkNotNull(appComponent.jsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls AppComponent.gsonParser() and provides a JsonParser for this component's gsonParser()
   * accessor.
   */
  private static class JsonParserProvider implements Provider<JsonParser> {
    private final AppComponent appComponent;

    JsonParserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JsonParser get() {
      return Preconditions.checkNotNull(appComponent.gsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to imModule() and fails with NullPointerException rather than returning null.
   */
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

  /**
   * Forwards to liveModule() on each get().
   */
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

  /**
   * Forwards to userCenterModule(); the result is not stored between calls.
   */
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

  /**
   * Forwards to payModule() and checks the result for null.
   */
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

  /**
   * Forwards to homepageModule() with the same null check.
   */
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

  /**
   * Provides the skeleton GuideModule by calling guideModule() on AppComponent, which is unrelated
   * to the Builder's GuideModule.
   */
  private static class GuideModProvider implements Provider<com.privetix.skeleton.module.GuideModule> {
    private final AppComponent appComponent;

    GuideModProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.privetix.skeleton.module.GuideModule get() {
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

  /**
   * Calls dataBaseModule() on AppComponent to supply the IDataBaseMod.
   */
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

  /**
   * Forwards to shareModule() on each get().
   */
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

  /**
   * Forwards to popupModule() and checks the result for null.
   */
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
   * Forwards to searchModule(); each get() asks AppComponent again.
   */
  private static class SearchModuleProvider implements Provider<SearchModule> {
    private final AppComponent appComponent;

    SearchModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchModule get() {
      return Preconditions.checkNotNull(appComponent.searchModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to userBehaviorModule() with the same null check.
   */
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
   * Forwards to orderModule() on each get().
   */
  private static class OrderModuleProvider implements Provider<OrderModule> {
    private final AppComponent appComponent;

    OrderModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OrderModule get() {
      return Preconditions.checkNotNull(appComponent.orderModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to unionModule() and checks the result for null.
   */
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
   * Calls webViewModule() and provides the IWebViewMod behind this component's webViewModule()
   * accessor.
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
   * Calls adModule(). Like the other adapters, it throws NullPointerException instead of returning
   * null.
   */
  private static class AdProvider implements Provider<AdModule> {
    private final AppComponent appComponent;

    AdProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AdModule get() {
      return Preconditions.checkNotNull(appComponent.adModule(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
