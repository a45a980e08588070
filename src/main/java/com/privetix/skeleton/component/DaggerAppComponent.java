/*
 * Builds the AppComponent object graph by hand. Builder collects five module objects, and build()
 * checks the three required ones and defaults the other two. initialize() then turns each factory
 * into a DoubleCheck provider, chaining them so that the network client reads the context
 * provider, the image displayer reads the Glide loader, and the JSON converter receives the parser
 * through a members injector. Each accessor just calls get() on its provider, which creates the
 * object on first use and hands back that same object afterward for this component instance.
 */
package com.privetix.skeleton.component;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.glide.GlideFactory;
import com.privetix.skeleton.di.AdModuleFactory;
import com.privetix.skeleton.di.AppModuleFactory;
import com.privetix.skeleton.di.CommunityModuleFactory;
import com.privetix.skeleton.di.DataBaseModuleFactory;
import com.privetix.skeleton.di.FindServiceModuleFactory;
import com.privetix.skeleton.di.GuideModuleFactory;
import com.privetix.skeleton.di.HomePageModuleFactory;
import com.privetix.skeleton.di.ImModuleFactory;
import com.privetix.skeleton.di.MediaModuleFactory;
import com.privetix.skeleton.di.OrderModuleFactory;
import com.privetix.skeleton.di.PayModuleFactory;
import com.privetix.skeleton.di.SearchModuleFactory;
import com.privetix.skeleton.di.ServiceModule;
import com.privetix.skeleton.di.ShapeModuleFactory;
import com.privetix.skeleton.di.StatisticsModuleFactory;
import com.privetix.skeleton.di.ToolsModuleFactory;
import com.privetix.skeleton.di.UnionModuleFactory;
import com.privetix.skeleton.di.UserBehaviorModuleFactory;
import com.privetix.skeleton.di.UserCenterModuleFactory;
import com.privetix.skeleton.di.WebViewModuleFactory;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.ToolsModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.welretra.network.api.HttpClient2;
import com.welretra.suit.di.module.GsonParserFactory;
import com.welretra.suit.di.module.ImageLoaderFactory;
import com.welretra.suit.di.module.JsonParserFactory;
import com.welretra.suit.di.module.SuitModule;
import com.welretra.suit.module.AppContextFactory;
import com.welretra.suit.module.AppModule;
import com.welretra.suit.module.ApplicationFactory;
import com.welretra.suit.module.ContextHolder;
import com.welretra.suit.module.ContextHolderFactory;
import com.welretra.suit.module.NetworkClientFactory;
import com.welretra.suit.module.NetworkModule;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.provider.JsonConverterImpl;
import com.welretra.tools.gson.provider.JsonConverter_Factory;
import com.welretra.tools.gson.provider.JsonConverter_MembersInjector;
import com.welretra.tools.gson.parser.GsonParser;
import com.welretra.tools.gson.parser.GsonParser_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Set to true in the static block, so the constructor's null check on the builder never runs;
   * the constructor is reached only from build(), which passes itself.
   */
  private static final boolean assertionsOff;
  private Provider<UserBehaviorModule> userBehaviorModuleProvider;
  private Provider<OrderModule> orderModuleProvider;
  private Provider<UnionModule> unionModuleProvider;
  private Provider<IWebViewMod> webViewModuleProvider;
  private Provider<com.privetix.skeleton.module.ad.AdModule> adModuleProvider;
  private Provider<Context> contextProvider;
  private Provider<Context> appContextProvider;
  private Provider<Application> applicationProvider;
  private Provider<HttpClient2> networkClientProvider;
  private Provider<com.privetix.imagelib.glide.GlideImageLoader> imageLoaderProvider;
  private Provider<com.privetix.imagelib.module.ImageDisplayer> imageCacheProvider;
  private Provider<GsonParser> gsonParserProvider;
  private Provider<com.welretra.tools.gson.api.JsonParser> jsonParserProvider;
  /**
   * A MembersInjector, not a provider: it puts the jsonParserProvider value into the fields of
   * each JsonConverterImpl that JsonConverter_Factory creates, and no accessor returns it.
   */
  private MembersInjector<JsonConverterImpl> gsonAdapterLazy;
  private Provider<JsonConverterImpl> gsonAdapterProvider;
  private Provider<JsonConverter> gsonSerializerProvider;
  private Provider<ImModule> imModuleProvider;
  private Provider<ToolsModule> toolsModuleProvider;
  private Provider<LiveModule> liveModuleProvider;
  private Provider<UserCenterModule> userCenterModuleProvider;
  private Provider<com.privetix.skeleton.module.TagModule> tagModuleProvider;
  private Provider<PayModule> payModuleProvider;
  private Provider<MediaModule> mediaModuleProvider;
  private Provider<HomepageModule> homepageModuleProvider;
  private Provider<GuideModule> guideModuleProvider;
  private Provider<FindServiceModule> findServiceModuleProvider;
  private Provider<IDataBaseMod> dataBaseModuleProvider;
  private Provider<ShareModule> shareModuleProvider;
  private Provider<com.privetix.skeleton.module.PopupModule> popupModuleProvider;
  private Provider<SearchModule> searchModuleProvider;
  /**
   * Private, so components come only from Builder.build() after that method has validated and
   * defaulted the modules.
   */
  private DaggerAppComponent(Builder builder) {
    if (!assertionsOff && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  /**
   * Returns a new {@link Builder} to create an instance of {@link AppComponent}.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create() call receives the provider object held in the field at
   * that moment, so a dependency must be assigned before any line that passes it; moving
   * networkClientProvider above contextProvider, for example, would pass null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider wraps each factory so that the first get() creates the object under a
    // lock and every later get() returns that cached object, giving one instance per component.
    this.contextProvider =
        DoubleCheck.provider(AppContextFactory.create(builder.coreModuleField));
    // The two contexts come from different modules, AppModule and ContextHolder, and are cached
    // separately, so getContext() and getAppContext() need not return the same object.
    this.appContextProvider =
        DoubleCheck.provider(ContextHolderFactory.create(builder.contextModuleField));
    this.applicationProvider =
        DoubleCheck.provider(ApplicationFactory.create(builder.coreModuleField));
    this.networkClientProvider =
        DoubleCheck.provider(
            NetworkClientFactory.create(builder.applicationModuleField, contextProvider));
    this.imageLoaderProvider =
        DoubleCheck.provider(GlideFactory.create(applicationProvider));
    this.imageCacheProvider =
        DoubleCheck.provider(ImageLoaderFactory.create(builder.jsonModule, imageLoaderProvider));
    // The JSON chain runs in four steps: GsonParser, then the JsonParser built from it by the
    // SuitModule, then a JsonConverterImpl whose members receive that parser, then the
    // JsonConverter built from the impl.
    this.gsonParserProvider =
        DoubleCheck.provider(GsonParser_Factory.create());
    this.jsonParserProvider =
        DoubleCheck.provider(GsonParserFactory.create(builder.jsonModule, gsonParserProvider));
    this.gsonAdapterLazy =
        JsonConverter_MembersInjector.create(jsonParserProvider);
    this.gsonAdapterProvider =
        DoubleCheck.provider(JsonConverter_Factory.create(gsonAdapterLazy));
    this.gsonSerializerProvider =
        DoubleCheck.provider(JsonParserFactory.create(builder.jsonModule, gsonAdapterProvider));
    // Every feature provider below is built only from the same ServiceModule instance and takes no
    // other provider, so their order among themselves is free.
    this.imModuleProvider =
        DoubleCheck.provider(ImModuleFactory.create(builder.skeletonModule));
    this.toolsModuleProvider =
        DoubleCheck.provider(ToolsModuleFactory.create(builder.skeletonModule));
    // The factory behind each accessor is the one named on its line; liveModule() is served by
    // StatisticsModuleFactory and shareModule() by ShapeModuleFactory, so look here, not at the
    // names, to find where a module comes from.
    this.liveModuleProvider =
        DoubleCheck.provider(StatisticsModuleFactory.create(builder.skeletonModule));
    this.userCenterModuleProvider =
        DoubleCheck.provider(UserCenterModuleFactory.create(builder.skeletonModule));
    this.tagModuleProvider =
        DoubleCheck.provider(AppModuleFactory.create(builder.skeletonModule));
    this.payModuleProvider =
        DoubleCheck.provider(PayModuleFactory.create(builder.skeletonModule));
    this.mediaModuleProvider =
        DoubleCheck.provider(MediaModuleFactory.create(builder.skeletonModule));
    this.homepageModuleProvider =
        DoubleCheck.provider(HomePageModuleFactory.create(builder.skeletonModule));
    this.guideModuleProvider =
        DoubleCheck.provider(GuideModuleFactory.create(builder.skeletonModule));
    this.findServiceModuleProvider =
        DoubleCheck.provider(FindServiceModuleFactory.create(builder.skeletonModule));
    this.dataBaseModuleProvider =
        DoubleCheck.provider(DataBaseModuleFactory.create(builder.skeletonModule));
    this.shareModuleProvider =
        DoubleCheck.provider(ShapeModuleFactory.create(builder.skeletonModule));
    this.popupModuleProvider =
        DoubleCheck.provider(CommunityModuleFactory.create(builder.skeletonModule));
    this.searchModuleProvider =
        DoubleCheck.provider(SearchModuleFactory.create(builder.skeletonModule));
      this.userBehaviorModuleProvider =
          DoubleCheck.provider(UserBehaviorModuleFactory.create(builder.skeletonModule));
      this.orderModuleProvider =
          DoubleCheck.provider(OrderModuleFactory.create(builder.skeletonModule));
      this.unionModuleProvider =
          DoubleCheck.provider(UnionModuleFactory.create(builder.skeletonModule));
      this.webViewModuleProvider =
          DoubleCheck.provider(WebViewModuleFactory.create(builder.skeletonModule));
      this.adModuleProvider =
              DoubleCheck.provider(AdModuleFactory.create(builder.skeletonModule));

  }

  /**
   * Providers are only created during build(), so a factory that throws surfaces on the first call
   * to its accessor, not when the component is built.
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

  /**
   * Returns the ImageDisplayer from imageCacheProvider; the Glide loader in imageLoaderProvider is
   * only its input and has no accessor here.
   */
  @Override
  public com.privetix.imagelib.module.ImageDisplayer imageLoader() {
    return imageCacheProvider.get();
  }

  /**
   * Returns the JsonConverter from gsonSerializerProvider, while gsonParser() below returns the
   * JsonParser from jsonParserProvider, the same parser injected into the converter.
   */
  @Override
  public JsonConverter jsonParser() {
    return gsonSerializerProvider.get();
  }

  @Override
  public com.welretra.tools.gson.api.JsonParser gsonParser() {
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
  public com.privetix.skeleton.module.TagModule tagModule() {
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
  public com.privetix.skeleton.module.PopupModule popupModule() {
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
    return webViewModuleProvider.get();
  }

  @Override
  public com.privetix.skeleton.module.ad.AdModule adModule() {
    return adModuleProvider.get();
  }

  static {
    assertionsOff = true;
  }

  /**
   * A builder can be reused: the SuitModule and ServiceModule it defaults on the first build are
   * stored, so later builds share those module objects but get their own cached instances.
   */
  public static final class Builder {
    private AppModule coreModuleField;
    private ContextHolder contextModuleField;
    private NetworkModule applicationModuleField;
    private SuitModule jsonModule;
    private ServiceModule skeletonModule;
    private Builder() {
    }
    
    /**
     * Checks run in the order AppModule, ContextHolder, NetworkModule and stop at the first
     * missing one; with only appModule(...) set, the IllegalStateException message names
     * ContextHolder.
     */
    public AppComponent build() {
        if (coreModuleField == null) {
      throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
    }
    if (contextModuleField == null) {
      throw new IllegalStateException(ContextHolder.class.getCanonicalName() + " must be set");
    }
    if (applicationModuleField == null) {
      throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
    }
    // This builder has no setter for SuitModule or ServiceModule, so on the first build both are
    // always these defaults.
    if (jsonModule == null) {
      this.jsonModule = new SuitModule();
    }
    if (skeletonModule == null) {
      this.skeletonModule = new ServiceModule();
    }
    // The component reads the builder's fields only inside initialize(), so setter calls made
    // after this point do not change an already built component.
    return new DaggerAppComponent(this);
    }
    
    /**
     * Null is rejected here by Preconditions.checkNotNull, which throws NullPointerException,
     * rather than later in build(); calling the setter again replaces the earlier value.
     */
    public Builder contextHolder(ContextHolder contextModule) {
        this.contextModuleField = Preconditions.checkNotNull(contextModule);
        return this;
    }
    
    /**
     * Same null check and replace-on-repeat rule as contextHolder; build() requires this module.
     */
    public Builder appModule(AppModule coreModule) {
        this.coreModuleField = Preconditions.checkNotNull(coreModule);
        return this;
    }
    
    /**
     * Same null check and replace-on-repeat rule as contextHolder; build() requires this module.
     */
    public Builder networkModule(NetworkModule applicationModule) {
        this.applicationModuleField = Preconditions.checkNotNull(applicationModule);
        return this;
    }
    
  }
}
