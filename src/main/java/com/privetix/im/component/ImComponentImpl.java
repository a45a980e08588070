/*
 * Builds the IM object graph on top of a parent CocoConnectComponent and serves it through the
 * ImComponent getters. Builder collects an ImModule, which defaults to a new one, and the required
 * parent component. The private constructor then runs initialize once, which wires one Provider
 * per binding. Bindings from the parent use small delegating providers that ask the parent on
 * every get and reject null. IM bindings come from ImModule factories wrapped in DoubleCheck, so
 * each is built on first request and reused for this component. Several getters share one
 * provider, and the message syncer and window position are held directly as fields.
 */
package com.privetix.im.component;

import android.app.Application;
import android.content.Context;

import com.privetix.cococonnect.di.component.CocoConnectComponent;
import com.privetix.im.data.chat.ImRemoteRepository;
import com.privetix.im.data.chat.TalkRepository;
import com.privetix.im.data.coco.request.DefaultMessageApi;
import com.privetix.im.data.coco.request.MessageApi;
import com.privetix.im.data.local.MessageDao;
import com.privetix.im.di.module.ImModule;
import com.privetix.im.di.module.ImModule_ProvideAudioManagerFactory;
import com.privetix.im.di.module.ImModule_ProvideImDaoFactory;
import com.privetix.im.di.module.ImModule_ProvideImDataManagerFactory;
import com.privetix.im.di.module.ImModule_ProvideImEventBusFactory;
import com.privetix.im.di.module.ImModule_ProvideImHandlerFactory;
import com.privetix.im.di.module.ImModule_ProvideImHelperFactory;
import com.privetix.im.di.module.ImModule_ProvideImListenerFactory;
import com.privetix.im.di.module.ImModule_ProvideImRepositoryFactory;
import com.privetix.im.di.module.ImModule_ProvideImServiceFactory;
import com.privetix.im.di.module.ImModule_ProvideImUtilsFactory;
import com.privetix.im.di.module.ImModule_ProvideLocalDataSourceFactory;
import com.privetix.im.di.module.ImModule_ProvideRemoteDataSourceFactory;
import android.graphics.Point;

import com.privetix.im.data.chat.MessageSyncer;
import com.privetix.im.manager.ImListener;
import com.privetix.im.manager.ImPresenter;
import com.privetix.im.manager.NewOrderVoiceManager;
import com.privetix.im.manager.ScreenSize;
import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.cococonnect.data.login.SdkLoginRequest;
import com.privetix.cococonnect.data.repository.AccountApi;
import com.privetix.cococonnect.data.repository.CocoConnectManager;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.IDataBaseMod;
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
import com.privetix.skeleton.module.im.CallDialogPresenter;
import com.privetix.skeleton.module.im.ImListenerApi;
import com.privetix.skeleton.module.im.call.CallController;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;
import com.valnetec.audio.voice.VoiceEngine;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ImComponentImpl implements ImComponent {
  /**
   * Backs getContext and is also passed to the remote data source and voice engine factories, so
   * initialize must assign it before creating those factories.
   */
  private Provider<Context> context;

  private Provider<Context> appContext;

  private Provider<Application> application;

  /**
   * Besides networkClient(), only the remote data source factory takes this provider.
   */
  private Provider<HttpClient2> networkClient;

  private Provider<ImageDisplayer> imageLoader;

  private Provider<JsonConverter> gsonFactory;

  private Provider<JsonParser> gsonConverter;

  /**
   * Holds the skeleton ImModule from the parent component. It is a different type from the
   * com.privetix.im.di.module.ImModule kept by Builder, which is why it is written fully
   * qualified.
   */
  private Provider<com.privetix.skeleton.module.ImModule> imServiceModule;

  private Provider<ToolsModule> toolsModule;

  private Provider<LiveModule> liveModule;

  private Provider<UserCenterModule> userCenterModule;

  private Provider<TagModule> tagModule;

  private Provider<PayModule> payModule;

  private Provider<MediaModule> mediaModule;

  private Provider<HomepageModule> homepageModule;

  private Provider<GuideModule> guideModule;

  private Provider<FindServiceModule> findServiceModule;

  private Provider<IDataBaseMod> dataBaseMod;

  private Provider<ShareModule> shareModule;

  private Provider<PopupModule> popupModule;

  /**
   * Backs searchModule().
   */
  private Provider<SearchModule> commonModule;

  private Provider<UserBehaviorModule> userBehaviorModule;

  /**
   * Backs orderModule().
   */
  private Provider<OrderModule> extensionModule;

  private Provider<UnionModule> unionModule;

  private Provider<IWebViewMod> webviewModule;

  private Provider<AdModule> adModule;

  /**
   * Backs getImService(), which returns an AccountApi.
   */
  private Provider<AccountApi> cocoDataSource;

  /**
   * Backs getAccountService(), which returns a CocoConnectManager.
   */
  private Provider<CocoConnectManager> cocoDataRepo;

  /**
   * Backs getDataRepository(), which returns an SdkLoginRequest.
   */
  private Provider<SdkLoginRequest> cocoDataCache;

  /**
   * Local MessageDao source shared by the imRepository and imDataSource factories. Because it is
   * DoubleCheck-wrapped, both get the same DAO instance within one component.
   */
  private Provider<MessageDao> imRepositoryProvider;

  /**
   * Remote MessageApi built from context and networkClient. Like the DAO, it is shared by both
   * repository bindings.
   */
  private Provider<MessageApi> imRemoteStore;

  /**
   * Returned by imRepository(). It is built from the DAO and remote API providers.
   */
  private Provider<TalkRepository> imRepository;

  /**
   * Returned by imDataSource(). It has the same inputs as imRepository, but its own factory and
   * its own cached instance.
   */
  private Provider<ImRemoteRepository> imDataSource;

  private Provider<VoiceEngine> audioManager;

  /**
   * One CallController binding sits behind imHelper(), getCallController() and getCallManager(),
   * so all three return the same cached object.
   */
  private Provider<CallController> imHelper;

  private Provider<ScreenSize> imUtils;

  /**
   * Sits behind both skeletonConfig() and getRouteResolver().
   */
  private Provider<ClassResolver> skeletonConfig;

  /**
   * Sits behind both callDialogPresenter() and getCallDialogPresenter().
   */
  private Provider<CallDialogPresenter> callDialogPresenter;

  private Provider<DefaultMessageApi> imCache;

  /**
   * Sits behind imListenerApi(), getListenerApi() and getMessageCounter(), so all three return one
   * cached instance.
   */
  private Provider<ImListenerApi> imListenerApi;

  private Provider<NewOrderVoiceManager> imFileUtils;

  /**
   * Created eagerly with the component instead of through ImModule. Each ImComponentImpl therefore
   * has its own syncer, and every getMessageSyncer caller shares it.
   */
  private final MessageSyncer messageSyncer = new MessageSyncer();

  // where the minimised call window was last left
  private final Point floatWindowPosition = new Point();

  /**
   * Reached only from Builder.build, which has already checked the parent component and filled in
   * a default ImModule.
   */
  private ImComponentImpl(Builder builder) {  
    // Java asserts run only when enabled, so this line may do nothing at runtime. build always
    // passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignment order matters. Each create call captures the Provider objects it is given, so a
   * field must be assigned before the line that passes it, or the factory would keep null. For
   * example, imRepository takes imRepositoryProvider and imRemoteStore, which are both set just
   * above it.
   */
  private void initialize(final Builder builder) {  
    // Parent-backed providers come first because the IM factories below take context and
    // networkClient. None of these is cached: every get asks the parent again.
    this.context = new ContextProvider(builder.cocoComponent);
    this.appContext = new AppContextProvider(builder.cocoComponent);
    this.application = new ApplicationProvider(builder.cocoComponent);
    this.networkClient = new NetworkClientProvider(builder.cocoComponent);
    this.imageLoader = new ImageLoaderProvider(builder.cocoComponent);
    this.gsonFactory = new GsonFactoryProvider(builder.cocoComponent);
    this.gsonConverter = new GsonConverterProvider(builder.cocoComponent);
    this.imServiceModule = new ImServiceModuleProvider(builder.cocoComponent);
    this.toolsModule = new ToolsModuleProvider(builder.cocoComponent);
    this.liveModule = new LiveModuleProvider(builder.cocoComponent);
    this.userCenterModule = new UserCenterModuleProvider(builder.cocoComponent);
    this.tagModule = new TagModuleProvider(builder.cocoComponent);
    this.payModule = new PayModuleProvider(builder.cocoComponent);
    this.mediaModule = new MediaModuleProvider(builder.cocoComponent);
    this.homepageModule = new HomepageModuleProvider(builder.cocoComponent);
    this.guideModule = new GuideModuleProvider(builder.cocoComponent);
    this.findServiceModule = new FindServiceModuleProvider(builder.cocoComponent);
    this.dataBaseMod = new DataBaseModProvider(builder.cocoComponent);
    this.shareModule = new ShareModuleProvider(builder.cocoComponent);
    this.popupModule = new PopupModuleProvider(builder.cocoComponent);
    this.commonModule = new CommonModuleProvider(builder.cocoComponent);
    this.userBehaviorModule = new UserBehaviorModuleProvider(builder.cocoComponent);
    this.extensionModule = new ExtensionModuleProvider(builder.cocoComponent);
    this.unionModule = new UnionModuleProvider(builder.cocoComponent);
    this.webviewModule = new WebviewModuleProvider(builder.cocoComponent);
    this.adModule = new AdModuleProvider(builder.cocoComponent);
    this.cocoDataSource = new AccountApiProvider(builder.cocoComponent);
    this.cocoDataRepo = new CocoConnectManagerProvider(builder.cocoComponent);
    this.cocoDataCache = new SdkLoginRequestProvider(builder.cocoComponent);
    // IM module bindings, each wrapped so the instance is created once and reused
    this.imRepositoryProvider = DoubleCheck.provider(ImModule_ProvideLocalDataSourceFactory.create(builder.imModule));
    // Takes context and networkClient, both assigned above. DoubleCheck does not build its
    // instance until its first get.
    this.imRemoteStore = DoubleCheck.provider(ImModule_ProvideRemoteDataSourceFactory.create(builder.imModule, context, networkClient));
    // Both repository bindings receive the same DAO and remote providers, so they work against one
    // DAO and one MessageApi instance.
    this.imRepository = DoubleCheck.provider(ImModule_ProvideImRepositoryFactory.create(builder.imModule, imRepositoryProvider, imRemoteStore));
    this.imDataSource = DoubleCheck.provider(ImModule_ProvideImDataManagerFactory.create(builder.imModule, imRepositoryProvider, imRemoteStore));
    // The voice engine takes context as its only dependency besides the module.
    this.audioManager = DoubleCheck.provider(ImModule_ProvideAudioManagerFactory.create(builder.imModule, context));
    // From here down, each binding takes only the module, so these lines can be reordered among
    // themselves.
    this.imHelper = DoubleCheck.provider(ImModule_ProvideImServiceFactory.create(builder.imModule));
    this.imUtils = DoubleCheck.provider(ImModule_ProvideImHelperFactory.create(builder.imModule));
    this.skeletonConfig = DoubleCheck.provider(ImModule_ProvideImEventBusFactory.create(builder.imModule));
    this.callDialogPresenter = DoubleCheck.provider(ImModule_ProvideImHandlerFactory.create(builder.imModule));
    this.imCache = DoubleCheck.provider(ImModule_ProvideImDaoFactory.create(builder.imModule));
    this.imListenerApi = DoubleCheck.provider(ImModule_ProvideImListenerFactory.create(builder.imModule));
    this.imFileUtils = DoubleCheck.provider(ImModule_ProvideImUtilsFactory.create(builder.imModule));
  }

  /**
   * Parent getters pass straight through. Each call reaches the parent again and throws
   * NullPointerException if it returns null.
   */
  @Override
  public Context getContext() {  
    return context.get();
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
   * jsonParser() returns a JsonConverter, while gsonParser() below returns a JsonParser. Each
   * reads its own provider.
   */
  @Override
  public JsonConverter jsonParser() {  
    return gsonFactory.get();
  }

  @Override
  public JsonParser gsonParser() {  
    return gsonConverter.get();
  }

  /**
   * Returns the skeleton ImModule from the parent, not the ImModule held by Builder.
   */
  @Override
  public com.privetix.skeleton.module.ImModule imModule() {  
    return imServiceModule.get();
  }

  @Override
  public ToolsModule toolsModule() {  
    return toolsModule.get();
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
    return dataBaseMod.get();
  }

  @Override
  public ShareModule shareModule() {  
    return shareModule.get();
  }

  @Override
  public PopupModule popupModule() {  
    return popupModule.get();
  }

  @Override
  public SearchModule searchModule() {  
    return commonModule.get();
  }

  @Override
  public UserBehaviorModule userBehaviorModule() {  
    return userBehaviorModule.get();
  }

  @Override
  public OrderModule orderModule() {  
    return extensionModule.get();
  }

  @Override
  public UnionModule unionModule() {  
    return unionModule.get();
  }

  @Override
  public IWebViewMod webViewModule() {  
    return webviewModule.get();
  }

  @Override
  public AdModule adModule() {  
    return adModule.get();
  }

  @Override
  public AccountApi getImService() {  
    return cocoDataSource.get();
  }

  @Override
  public CocoConnectManager getAccountService() {  
    return cocoDataRepo.get();
  }

  @Override
  public SdkLoginRequest getDataRepository() {  
    return cocoDataCache.get();
  }

  /**
   * IM getters build the instance on the first call and return that same instance afterwards.
   */
  @Override
  public TalkRepository imRepository() {  
    return imRepository.get();
  }

  @Override
  public ImRemoteRepository imDataSource() {  
    return imDataSource.get();
  }

  @Override
  public VoiceEngine audioManager() {  
    return audioManager.get();
  }

  @Override
  public CallController imHelper() {  
    return imHelper.get();
  }

  @Override
  public ScreenSize imUtils() {  
    return imUtils.get();
  }

  @Override
  public ClassResolver skeletonConfig() {  
    return skeletonConfig.get();
  }

  @Override
  public CallDialogPresenter callDialogPresenter() {  
    return callDialogPresenter.get();
  }

  @Override
  public ImListenerApi imListenerApi() {  
    return imListenerApi.get();
  }

  @Override
  public NewOrderVoiceManager imFileUtils() {  
    return imFileUtils.get();
  }

  /**
   * Reads the same provider as imHelper(), so both return the identical object.
   */
  @Override
  public CallController getCallController() {
    return imHelper.get();
  }

  @Override
  public ImPresenter getCallManager() {
    // Casts the cached CallController to ImPresenter. The object ImModule provides must also
    // implement ImPresenter, or every call throws ClassCastException.
    return (ImPresenter) imHelper.get();
  }

  /**
   * Reads the same provider as skeletonConfig().
   */
  @Override
  public ClassResolver getRouteResolver() {
    return skeletonConfig.get();
  }

  /**
   * Reads the same provider as callDialogPresenter().
   */
  @Override
  public CallDialogPresenter getCallDialogPresenter() {
    return callDialogPresenter.get();
  }

  /**
   * Reads the same provider as imListenerApi().
   */
  @Override
  public ImListenerApi getListenerApi() {
    return imListenerApi.get();
  }

  @Override
  public ImListener getMessageCounter() {
    // Casts the cached ImListenerApi to ImListener. The object ImModule provides must implement
    // ImListener, or a ClassCastException is thrown.
    return (ImListener) imListenerApi.get();
  }

  @Override
  public MessageSyncer getMessageSyncer() {
    // Returns the field directly; no provider or module is involved.
    return messageSyncer;
  }

  @Override
  public Point getFloatWindowPosition() {
    return floatWindowPosition;
  }

  /**
   * Collects the two inputs for ImComponentImpl. Setters return the builder for chaining and throw
   * NullPointerException at once on null.
   */
  public static final class Builder {
    /**
     * Optional: build substitutes a new ImModule when this is unset.
     */
    private ImModule imModule;
    
    /**
     * Required: build throws IllegalStateException without it.
     */
    private CocoConnectComponent cocoComponent;
    
    private Builder() {  
    }
    
    /**
     * Each call returns a new component with its own cached IM instances. Calling it twice gives
     * two independent graphs, though both use the same ImModule object once one is stored here.
     */
    public ImComponent build() {  
      if (imModule == null) {
        this.imModule = new ImModule();
      }
      if (cocoComponent == null) {
        // The message is the interface's fully qualified name followed by "must be set".
        throw new IllegalStateException(CocoConnectComponent.class.getCanonicalName() + " must be set");
      }
      return new ImComponentImpl(this);
    }
    
    public Builder setImModule(ImModule imModule) {  
      this.imModule = Preconditions.checkNotNull(imModule);
      return this;
    }
    
    public Builder setCocoComponent(CocoConnectComponent cocoComponent) {  
      this.cocoComponent = Preconditions.checkNotNull(cocoComponent);
      return this;
    }
  }

  /**
   * Adapts the parent's getContext to a Provider. Every parent-backed provider below has this
   * shape and differs only in which parent method it calls.
   */
  private static class ContextProvider implements Provider<Context> {
    private final CocoConnectComponent cocoComponent;
  
    ContextProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public Context get() {  
      // checkNotNull throws NullPointerException with this message when the parent returns null,
      // so null never reaches a getter or an IM factory.
      return Preconditions.checkNotNull(cocoComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getAppContext rather than getContext, so the two getters return whatever different
   * Contexts the parent gives.
   */
  private static class AppContextProvider implements Provider<Context> {
    private final CocoConnectComponent cocoComponent;
  
    AppContextProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public Context get() {  
      return Preconditions.checkNotNull(cocoComponent.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final CocoConnectComponent cocoComponent;
  
    ApplicationProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public Application get() {  
      return Preconditions.checkNotNull(cocoComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This provider is passed to the remote data source factory in initialize, as well as backing
   * networkClient().
   */
  private static class NetworkClientProvider implements Provider<HttpClient2> {
    private final CocoConnectComponent cocoComponent;
  
    NetworkClientProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public HttpClient2 get() {  
      return Preconditions.checkNotNull(cocoComponent.networkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements Provider<ImageDisplayer> {
    private final CocoConnectComponent cocoComponent;
  
    ImageLoaderProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public ImageDisplayer get() {  
      return Preconditions.checkNotNull(cocoComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonFactoryProvider implements Provider<JsonConverter> {
    private final CocoConnectComponent cocoComponent;
  
    GsonFactoryProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public JsonConverter get() {  
      return Preconditions.checkNotNull(cocoComponent.jsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonConverterProvider implements Provider<JsonParser> {
    private final CocoConnectComponent cocoComponent;
  
    GsonConverterProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public JsonParser get() {  
      return Preconditions.checkNotNull(cocoComponent.gsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads the parent's imModule(). The result is the skeleton module type, not the ImModule held
   * by Builder.
   */
  private static class ImServiceModuleProvider implements Provider<com.privetix.skeleton.module.ImModule> {
    private final CocoConnectComponent cocoComponent;
  
    ImServiceModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public com.privetix.skeleton.module.ImModule get() {  
      return Preconditions.checkNotNull(cocoComponent.imModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ToolsModuleProvider implements Provider<ToolsModule> {
    private final CocoConnectComponent cocoComponent;
  
    ToolsModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public ToolsModule get() {  
      return Preconditions.checkNotNull(cocoComponent.toolsModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LiveModuleProvider implements Provider<LiveModule> {
    private final CocoConnectComponent cocoComponent;
  
    LiveModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public LiveModule get() {  
      return Preconditions.checkNotNull(cocoComponent.liveModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserCenterModuleProvider implements Provider<UserCenterModule> {
    private final CocoConnectComponent cocoComponent;
  
    UserCenterModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public UserCenterModule get() {  
      return Preconditions.checkNotNull(cocoComponent.userCenterModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TagModuleProvider implements Provider<TagModule> {
    private final CocoConnectComponent cocoComponent;
  
    TagModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public TagModule get() {  
      return Preconditions.checkNotNull(cocoComponent.tagModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PayModuleProvider implements Provider<PayModule> {
    private final CocoConnectComponent cocoComponent;
  
    PayModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public PayModule get() {  
      return Preconditions.checkNotNull(cocoComponent.payModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MediaModuleProvider implements Provider<MediaModule> {
    private final CocoConnectComponent cocoComponent;
  
    MediaModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public MediaModule get() {  
      return Preconditions.checkNotNull(cocoComponent.mediaModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class HomepageModuleProvider implements Provider<HomepageModule> {
    private final CocoConnectComponent cocoComponent;
  
    HomepageModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public HomepageModule get() {  
      return Preconditions.checkNotNull(cocoComponent.homepageModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GuideModuleProvider implements Provider<GuideModule> {
    private final CocoConnectComponent cocoComponent;
  
    GuideModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public GuideModule get() {  
      return Preconditions.checkNotNull(cocoComponent.guideModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FindServiceModuleProvider implements Provider<FindServiceModule> {
    private final CocoConnectComponent cocoComponent;
  
    FindServiceModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public FindServiceModule get() {  
      return Preconditions.checkNotNull(cocoComponent.findServiceModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DataBaseModProvider implements Provider<IDataBaseMod> {
    private final CocoConnectComponent cocoComponent;
  
    DataBaseModProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public IDataBaseMod get() {  
      return Preconditions.checkNotNull(cocoComponent.dataBaseModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ShareModuleProvider implements Provider<ShareModule> {
    private final CocoConnectComponent cocoComponent;
  
    ShareModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public ShareModule get() {  
      return Preconditions.checkNotNull(cocoComponent.shareModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PopupModuleProvider implements Provider<PopupModule> {
    private final CocoConnectComponent cocoComponent;
  
    PopupModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public PopupModule get() {  
      return Preconditions.checkNotNull(cocoComponent.popupModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves searchModule() by calling the parent's searchModule().
   */
  private static class CommonModuleProvider implements Provider<SearchModule> {
    private final CocoConnectComponent cocoComponent;
  
    CommonModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public SearchModule get() {  
      return Preconditions.checkNotNull(cocoComponent.searchModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {
    private final CocoConnectComponent cocoComponent;
  
    UserBehaviorModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public UserBehaviorModule get() {  
      return Preconditions.checkNotNull(cocoComponent.userBehaviorModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves orderModule() by calling the parent's orderModule().
   */
  private static class ExtensionModuleProvider implements Provider<OrderModule> {
    private final CocoConnectComponent cocoComponent;
  
    ExtensionModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public OrderModule get() {  
      return Preconditions.checkNotNull(cocoComponent.orderModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UnionModuleProvider implements Provider<UnionModule> {
    private final CocoConnectComponent cocoComponent;
  
    UnionModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public UnionModule get() {  
      return Preconditions.checkNotNull(cocoComponent.unionModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WebviewModuleProvider implements Provider<IWebViewMod> {
    private final CocoConnectComponent cocoComponent;
  
    WebviewModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public IWebViewMod get() {  
      return Preconditions.checkNotNull(cocoComponent.webViewModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AdModuleProvider implements Provider<AdModule> {
    private final CocoConnectComponent cocoComponent;
  
    AdModuleProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public AdModule get() {  
      return Preconditions.checkNotNull(cocoComponent.adModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getImService() on the parent and returns the AccountApi it yields.
   */
  private static class AccountApiProvider implements Provider<AccountApi> {
    private final CocoConnectComponent cocoComponent;
  
    AccountApiProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public AccountApi get() {  
      return Preconditions.checkNotNull(cocoComponent.getImService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getAccountService() on the parent and returns the CocoConnectManager it yields.
   */
  private static class CocoConnectManagerProvider implements Provider<CocoConnectManager> {
    private final CocoConnectComponent cocoComponent;
  
    CocoConnectManagerProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public CocoConnectManager get() {  
      return Preconditions.checkNotNull(cocoComponent.getAccountService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getDataRepository() on the parent for the SdkLoginRequest. Like every provider here, it
   * keeps no copy, so each get reflects what the parent returns at that moment.
   */
  private static class SdkLoginRequestProvider implements Provider<SdkLoginRequest> {
    private final CocoConnectComponent cocoComponent;
  
    SdkLoginRequestProvider(CocoConnectComponent component) {  
      this.cocoComponent = component;
    }
  
    @Override
    public SdkLoginRequest get() {  
      return Preconditions.checkNotNull(cocoComponent.getDataRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
