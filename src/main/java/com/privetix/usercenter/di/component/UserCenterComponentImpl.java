package com.privetix.usercenter.di.component;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.skeleton.di.component.AppComponent;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.BaseModule;
import com.privetix.skeleton.module.CommonModule;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.PopupModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.ToolsModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.module.usercenter.UserBadge;
import com.privetix.skeleton.module.usercenter.UserCenterApi;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.UserFollow;
import com.privetix.skeleton.module.usercenter.UserRepository;
import com.privetix.skeleton.module.usercenter.UserStats;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.privetix.usercenter.data.remote.api.UserCenterHttpApi;
import com.privetix.usercenter.data.remote.api.UserCenterHttpApiFactory;
import com.privetix.usercenter.data.store.TutorRepository;
import com.privetix.usercenter.di.ProvideUserCenterConfigFactory;
import com.privetix.usercenter.di.ProvideUserCenterServiceFactory;
import com.privetix.usercenter.di.ProvideUserInfoManagerFactory;
import com.privetix.usercenter.di.ProvideUserPlatformFactory;
import com.privetix.usercenter.di.ProvideUserProfileFactory;
import com.privetix.usercenter.di.ProvideUserRepositoryFactory;
import com.privetix.usercenter.di.ProvideUserSessionFactory;
import com.privetix.usercenter.di.ProvideUserStoreFactory;
import com.privetix.usercenter.di.module.UserCenterModule;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hand-wired component in Dagger's style. Objects from the AppComponent are fetched again on every
 * call and never cached. Objects made from UserCenterModule are wrapped in DoubleCheck, so each is
 * built once per component instance.
 */
public final class UserCenterComponentImpl implements UserCenterComponent {
	/**
	 * Constant true, so the null check in the constructor never throws. The only caller, build(),
	 * passes itself.
	 */
	private static final boolean $assertionsDisabled = true;

	private Provider<Application> applicationProvider;

	private Provider<Context> applicationContextProvider;

	private Provider<Context> contextProvider;

	private Provider<ClassResolver> skeletonPreferencesProvider;

	private Provider<HttpClient2> networkClientProvider;

	private Provider<UserCenterHttpApi> userDataProvider;

	private Provider<TutorRepository> userRepositoryProvider;

	private Provider<UserCenterApi> userCenterApiProvider;

	private Provider<ImModule> imModuleProvider;

	private Provider<ToolsModule> toolsModuleProvider;

	private Provider<IDataBaseMod> dataBaseModuleProvider;

	private Provider<LiveModule> liveModuleProvider;

	/**
	 * The skeleton's UserCenterModule type, not the
	 * com.privetix.usercenter.di.module.UserCenterModule held by the Builder.
	 */
	private Provider<com.privetix.skeleton.module.UserCenterModule> skeletonUserCenterModuleProvider;

	private Provider<TagModule> tagModuleProvider;

	private Provider<PayModule> payModuleProvider;

	private Provider<MediaModule> mediaModuleProvider;

	private Provider<HomepageModule> homepageModuleProvider;

	private Provider<GuideModule> guideModuleProvider;

	private Provider<FindServiceModule> findServiceModuleProvider;

	private Provider<ShareModule> shareModuleProvider;

	private Provider<PopupModule> popupModuleProvider;

	private Provider<CommonModule> commonModuleProvider;

	private Provider<UserBehaviorModule> userBehaviorModuleProvider;

	private Provider<BaseModule> baseModuleProvider;

	private Provider<UnionModule> unionModuleProvider;

	private Provider<IWebViewMod> webviewModuleProvider;

	private Provider<AdModule> adModuleProvider;

	private Provider<ImageDisplayer> imageLoaderProvider;

	private Provider<JsonParser> gsonConverterProvider;

	private Provider<JsonConverter> gsonProvider;

	private Provider<UserCenterController> userCenterModuleProvider;

	private Provider<UserRepository> userCenterDataModuleProvider;

	private Provider<UserStats> userCenterHomeModuleProvider;

	private Provider<UserFollow> userCenterGuildModuleProvider;

	private Provider<UserBadge> userCenterOrderModuleProvider;

	/**
	 * Private; build() is the only way to construct a component.
	 */
	private UserCenterComponentImpl(Builder builder) {
		if (!$assertionsDisabled && builder == null) {
			throw new AssertionError();
		}
		// Only wrappers are created here. Nothing is fetched from the AppComponent until a getter
		// or provider is first called.
		initialize(builder);
	}

	/**
	 * Each call returns an independent Builder with nothing set.
	 */
	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// The AppComponent-backed providers must be assigned before the factory calls below,
		// because those calls capture the current field values. Moving a factory line above its
		// inputs would hand it null. This provider reads AppComponent.getContext().
		this.applicationContextProvider = new ApplicationContextProvider(
				builder.skeletonComponent);
		// Reads AppComponent.getAppContext(). This is the context handed to
		// UserCenterHttpApiFactory below.
		this.contextProvider = new ContextProvider(builder.skeletonComponent);
		this.applicationProvider = new ApplicationProvider(
				builder.skeletonComponent);
		this.networkClientProvider = new NetworkClientProvider(
				builder.skeletonComponent);
		this.imageLoaderProvider = new ImageLoaderProvider(
				builder.skeletonComponent);
		// gsonProvider holds the JsonConverter and gsonConverterProvider holds the JsonParser. The
		// getters jsonParser() and gsonParser() follow the types, not the field names.
		this.gsonProvider = new GsonProvider(builder.skeletonComponent);
		this.gsonConverterProvider = new GsonConverterProvider(
				builder.skeletonComponent);
		imModuleProvider = new ImModuleProvider(builder.skeletonComponent);
		toolsModuleProvider = new ToolsModuleProvider(builder.skeletonComponent);
		liveModuleProvider = new LiveModuleProvider(builder.skeletonComponent);
		skeletonUserCenterModuleProvider = new SkeletonUserCenterModuleProvider(builder.skeletonComponent);
		tagModuleProvider = new TagModuleProvider(builder.skeletonComponent);
		payModuleProvider = new PayModuleProvider(builder.skeletonComponent);
		mediaModuleProvider = new MediaModuleProvider(builder.skeletonComponent);
		homepageModuleProvider = new HomepageModuleProvider(builder.skeletonComponent);
		guideModuleProvider = new GuideModuleProvider(builder.skeletonComponent);
		findServiceModuleProvider = new FindServiceModuleProvider(builder.skeletonComponent);
		dataBaseModuleProvider = new DataBaseModuleProvider(builder.skeletonComponent);
		shareModuleProvider = new ShareModuleProvider(builder.skeletonComponent);
		popupModuleProvider = new PopupModuleProvider(builder.skeletonComponent);
		commonModuleProvider = new CommonModuleProvider(builder.skeletonComponent);
		userBehaviorModuleProvider = new UserBehaviorModuleProvider(builder.skeletonComponent);
		baseModuleProvider = new BaseModuleProvider(builder.skeletonComponent);
		unionModuleProvider = new UnionModuleProvider(builder.skeletonComponent);
		webviewModuleProvider = new WebviewModuleProvider(
				builder.skeletonComponent);
		adModuleProvider = new AdModuleProvider(builder.skeletonComponent);

		// Not wrapped in DoubleCheck here, so whether each get() builds a new UserCenterHttpApi is
		// left to the factory. The repository below takes this provider and the JsonConverter
		// provider.
		this.userDataProvider = UserCenterHttpApiFactory.create(MembersInjectors
				.noOp(), this.contextProvider, this.networkClientProvider);
		// DoubleCheck defers creation to the first get(). After that it returns the same instance
		// to every caller, on any thread.
		this.userRepositoryProvider = DoubleCheck.provider(ProvideUserRepositoryFactory
				.create(builder.module, userDataProvider, this.gsonProvider));
		// These providers take only the module, so their order among themselves does not matter.
		this.userCenterApiProvider = DoubleCheck.provider(ProvideUserCenterConfigFactory
				.create(builder.module));
		this.skeletonPreferencesProvider = DoubleCheck
				.provider(ProvideUserCenterServiceFactory.create(builder.module));
		this.userCenterModuleProvider = DoubleCheck
				.provider(ProvideUserInfoManagerFactory.create(builder.module));
		this.userCenterDataModuleProvider = DoubleCheck
				.provider(ProvideUserStoreFactory.create(builder.module));
		this.userCenterHomeModuleProvider = DoubleCheck.provider(ProvideUserSessionFactory
				.create(builder.module));
		this.userCenterGuildModuleProvider = DoubleCheck
				.provider(ProvideUserProfileFactory.create(builder.module));
		this.userCenterOrderModuleProvider = DoubleCheck
				.provider(ProvideUserPlatformFactory.create(builder.module));

	}

	@Override
	public Context getContext() {
		// Backed by AppComponent.getContext(). Like every AppComponent-backed getter here, each
		// call goes back to the skeleton component and throws NullPointerException if it returns
		// null.
		return (Context) this.applicationContextProvider.get();
	}

	@Override
	public Context getAppContext() {
		// Backed by AppComponent.getAppContext().
		return (Context) this.contextProvider.get();
	}

	@Override
	public Application getApplication() {
		return (Application) this.applicationProvider.get();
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
	 * Returns the JsonConverter from gsonProvider.
	 */
	@Override
	public JsonConverter jsonParser() {
		return this.gsonProvider.get();
	}

	/**
	 * Returns the JsonParser from gsonConverterProvider.
	 */
	@Override
	public JsonParser gsonParser() {
		return this.gsonConverterProvider.get();
	}

	@Override
	public ImModule getImModule() {
		return (ImModule) this.imModuleProvider.get();
	}

	@Override
	public ToolsModule getToolsModule() {
		return (ToolsModule) this.toolsModuleProvider.get();
	}

	@Override
	public LiveModule getLiveModule() {
		return (LiveModule) this.liveModuleProvider.get();
	}

	/**
	 * Returns the skeleton-side UserCenterModule supplied by the AppComponent, not the module this
	 * component was built with.
	 */
	@Override
	public com.privetix.skeleton.module.UserCenterModule getSkeletonUserCenterModule() {
		return (com.privetix.skeleton.module.UserCenterModule) this.skeletonUserCenterModuleProvider.get();
	}

	@Override
	public TagModule getTagModule() {
		return (TagModule) this.tagModuleProvider.get();
	}

	@Override
	public PayModule getPayModule() {
		return (PayModule) this.payModuleProvider.get();
	}

	@Override
	public MediaModule getMediaModule() {
		return (MediaModule) this.mediaModuleProvider.get();
	}

	@Override
	public HomepageModule getHomepageModule() {
		return (HomepageModule) this.homepageModuleProvider.get();
	}

	@Override
	public GuideModule getGuideModule() {
		return (GuideModule) this.guideModuleProvider.get();
	}

	@Override
	public FindServiceModule getFindServiceModule() {
		return (FindServiceModule) this.findServiceModuleProvider.get();
	}

	@Override
	public IDataBaseMod getDataBaseModule() {
		return (IDataBaseMod) this.dataBaseModuleProvider.get();
	}

	@Override
	public ShareModule getShareModule() {
		return (ShareModule) this.shareModuleProvider.get();
	}

	@Override
	public PopupModule getPopupModule() {
		return (PopupModule) this.popupModuleProvider.get();
	}

	@Override
	public CommonModule getCommonModule() {
		return (CommonModule) this.commonModuleProvider.get();
	}

	@Override
	public UserBehaviorModule getUserBehaviorModule() {
		return (UserBehaviorModule) this.userBehaviorModuleProvider.get();
	}

	@Override
	public BaseModule getBaseModule() {
		return (BaseModule) this.baseModuleProvider.get();
	}

	@Override
	public UnionModule getUnionModule() {
		return (UnionModule) this.unionModuleProvider.get();
	}

	@Override
	public IWebViewMod getWebViewModule() {
		return (IWebViewMod) this.webviewModuleProvider.get();
	}

	@Override
	public AdModule getAdModule() {
		return (AdModule) this.adModuleProvider.get();
	}

	@Override
	public TutorRepository getUserCenterRepository() {
		// The same TutorRepository on every call for this component.
		return (TutorRepository) this.userRepositoryProvider.get();
	}

	@Override
	public UserCenterApi getUserCenterApi() {
		return (UserCenterApi) this.userCenterApiProvider.get();
	}

	@Override
	public ClassResolver getSkeletonPreferences() {
		return (ClassResolver) this.skeletonPreferencesProvider.get();
	}

	@Override
	public UserCenterController getUserCenterModule() {
		return (UserCenterController) this.userCenterModuleProvider
				.get();
	}

	@Override
	public UserRepository getUserCenterDataModule() {
		return (UserRepository) this.userCenterDataModuleProvider.get();
	}

	@Override
	public UserStats getUserCenterHomeModule() {
		return (UserStats) this.userCenterHomeModuleProvider
				.get();
	}

	@Override
	public UserFollow getUserCenterGuildModule() {
		return (UserFollow) this.userCenterGuildModuleProvider.get();
	}

	@Override
	public UserBadge getUserCenterOrderModule() {
		return (UserBadge) this.userCenterOrderModuleProvider.get();
	}

	/**
	 * The AppComponent is required and the module is optional.
	 */
	public static final class Builder {
		private UserCenterModule module;

		private AppComponent skeletonComponent;

		private Builder() {
		}

		public UserCenterComponent build() {
			// A missing module is replaced with a default UserCenterModule rather than rejected.
			if (this.module == null) {
				this.module = new UserCenterModule();
			}
			// Checked only here, so a Builder without setSkeletonComponent fails at build() with
			// an IllegalStateException that names AppComponent.
			if (this.skeletonComponent == null) {
				throw new IllegalStateException(AppComponent.class
						.getCanonicalName() + " must be set");
			}
			// Each build() makes a new component with its own DoubleCheck singletons.
			return new UserCenterComponentImpl(this);
		}

		public Builder setModule(UserCenterModule module) {
			// Null is rejected at once with NullPointerException instead of being left for
			// build().
			this.module = Preconditions.checkNotNull(
					module);
			return this;
		}

		public Builder setSkeletonComponent(AppComponent skeletonComponent) {
			this.skeletonComponent = Preconditions.checkNotNull(
					skeletonComponent);
			return this;
		}
	}

	/**
	 * Each provider class below forwards to one AppComponent getter on every get() and stores
	 * nothing. A null result throws NullPointerException with the message shown. This one reads
	 * getContext().
	 */
	private static class ApplicationContextProvider implements Provider<Context> {
		private final AppComponent component;

		ApplicationContextProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public Context get() {
			return provideApplicationContext();
		}

		public Context provideApplicationContext() {
			return Preconditions.checkNotNull(
					component.getContext(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getApplication() on each call.
	 */
	private static class ApplicationProvider implements Provider<Application> {
		private final AppComponent component;

		ApplicationProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public Application get() {
			return provideApplication();
		}

		public Application provideApplication() {
			return Preconditions.checkNotNull(
					component.getApplication(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getAppContext() on each call. It feeds the HTTP API factory.
	 */
	private static class ContextProvider implements Provider<Context> {
		private final AppComponent component;

		ContextProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public Context get() {
			return provideContext();
		}

		public Context provideContext() {
			return Preconditions.checkNotNull(
					component.getAppContext(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.networkClient() on each call. It feeds the HTTP API factory.
	 */
	private static class NetworkClientProvider implements
			Provider<HttpClient2> {
		private final AppComponent component;

		NetworkClientProvider(AppComponent component) {
			this.component = component;
		}

		public HttpClient2 get() {
			return provideNetworkClient();
		}

		public HttpClient2 provideNetworkClient() {
			return Preconditions.checkNotNull(
					component.networkClient(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.imageLoader() on each call.
	 */
	private static class ImageLoaderProvider implements Provider<ImageDisplayer> {
		private final AppComponent component;

		ImageLoaderProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public ImageDisplayer get() {
			return provideImageLoader();
		}

		public ImageDisplayer provideImageLoader() {
			return Preconditions.checkNotNull(
					component.imageLoader(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.jsonParser(), which yields a JsonConverter. It is also passed to the
	 * TutorRepository factory.
	 */
	private static class GsonProvider implements Provider<JsonConverter> {
		private final AppComponent component;

		GsonProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public JsonConverter get() {
			return provideGson();
		}

		public JsonConverter provideGson() {
			return Preconditions.checkNotNull(
					component.jsonParser(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.gsonParser(), which yields a JsonParser.
	 */
	private static class GsonConverterProvider implements Provider<JsonParser> {
		private final AppComponent component;

		GsonConverterProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public JsonParser get() {
			return provideGsonConverter();
		}

		public JsonParser provideGsonConverter() {
			return Preconditions.checkNotNull(
					component.gsonParser(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getImModule() on each call.
	 */
	private static class ImModuleProvider implements Provider<ImModule> {
		private final AppComponent component;

		ImModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public ImModule get() {
			return provideImModule();
		}

		public ImModule provideImModule() {
			return Preconditions.checkNotNull(
					component.getImModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getToolsModule() on each call.
	 */
	private static class ToolsModuleProvider implements Provider<ToolsModule> {
		private final AppComponent component;

		ToolsModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public ToolsModule get() {
			return provideToolsModule();
		}

		public ToolsModule provideToolsModule() {
			return Preconditions.checkNotNull(
					component.getToolsModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getLiveModule() on each call.
	 */
	private static class LiveModuleProvider implements Provider<LiveModule> {
		private final AppComponent component;

		LiveModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public LiveModule get() {
			return provideLiveModule();
		}

		public LiveModule provideLiveModule() {
			return Preconditions.checkNotNull(
					component.getLiveModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getSkeletonUserCenterModule(), the skeleton-side type.
	 */
	private static class SkeletonUserCenterModuleProvider implements Provider<com.privetix.skeleton.module.UserCenterModule>{
		private final AppComponent component;

		SkeletonUserCenterModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public com.privetix.skeleton.module.UserCenterModule get() {
			return provideSkeletonUserCenterModule();
		}

		public com.privetix.skeleton.module.UserCenterModule provideSkeletonUserCenterModule() {
			return Preconditions.checkNotNull(
					component.getSkeletonUserCenterModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getTagModule() on each call.
	 */
	private static class TagModuleProvider implements Provider<TagModule> {
		private final AppComponent component;

		TagModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public TagModule get() {
			return provideTagModule();
		}

		public TagModule provideTagModule() {
			return Preconditions.checkNotNull(
					component.getTagModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getPayModule() on each call.
	 */
	private static class PayModuleProvider implements Provider<PayModule> {
		private final AppComponent component;

		PayModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public PayModule get() {
			return providePayModule();
		}

		public PayModule providePayModule() {
			return Preconditions.checkNotNull(
					component.getPayModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getMediaModule() on each call.
	 */
	private static class MediaModuleProvider implements Provider<MediaModule> {
		private final AppComponent component;

		MediaModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public MediaModule get() {
			return provideMediaModule();
		}

		public MediaModule provideMediaModule() {
			return Preconditions.checkNotNull(
					component.getMediaModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getHomepageModule() on each call.
	 */
	private static class HomepageModuleProvider implements Provider<HomepageModule> {
		private final AppComponent component;

		HomepageModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public HomepageModule get() {
			return provideHomepageModule();
		}

		public HomepageModule provideHomepageModule() {
			return Preconditions.checkNotNull(
					component.getHomepageModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getGuideModule() on each call.
	 */
	private static class GuideModuleProvider implements Provider<GuideModule> {
		private final AppComponent component;

		GuideModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public GuideModule get() {
			return provideGuideModule();
		}

		public GuideModule provideGuideModule() {
			return Preconditions.checkNotNull(
					component.getGuideModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getFindServiceModule() on each call.
	 */
	private static class FindServiceModuleProvider implements Provider<FindServiceModule> {
		private final AppComponent component;

		FindServiceModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public FindServiceModule get() {
			return provideFindServiceModule();
		}

		public FindServiceModule provideFindServiceModule() {
			return Preconditions.checkNotNull(
					component.getFindServiceModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getDataBaseModule(), which yields an IDataBaseMod.
	 */
	private static class DataBaseModuleProvider implements Provider<IDataBaseMod> {
		private final AppComponent component;

		DataBaseModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public IDataBaseMod get() {
			return provideDataBaseModule();
		}

		public IDataBaseMod provideDataBaseModule() {
			return Preconditions.checkNotNull(
					component.getDataBaseModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getShareModule() on each call.
	 */
	private static class ShareModuleProvider implements Provider<ShareModule> {
		private final AppComponent component;

		ShareModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public ShareModule get() {
			return provideShareModule();
		}

		public ShareModule provideShareModule() {
			return Preconditions.checkNotNull(
					component.getShareModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getPopupModule() on each call.
	 */
	private static class PopupModuleProvider implements Provider<PopupModule> {
		private final AppComponent component;

		PopupModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public PopupModule get() {
			return providePopupModule();
		}

		public PopupModule providePopupModule() {
			return Preconditions.checkNotNull(
					component.getPopupModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getCommonModule() on each call.
	 */
	private static class CommonModuleProvider implements Provider<CommonModule> {
		private final AppComponent component;

		CommonModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public CommonModule get() {
			return provideCommonModule();
		}

		public CommonModule provideCommonModule() {
			return Preconditions.checkNotNull(
					component.getCommonModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getUserBehaviorModule() on each call.
	 */
	private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {
		private final AppComponent component;

		UserBehaviorModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public UserBehaviorModule get() {
			return provideUserBehaviorModule();
		}

		public UserBehaviorModule provideUserBehaviorModule() {
			return Preconditions.checkNotNull(
					component.getUserBehaviorModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getBaseModule() on each call.
	 */
	private static class BaseModuleProvider implements Provider<BaseModule> {
		private final AppComponent component;

		BaseModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public BaseModule get() {
			return provideBaseModule();
		}

		public BaseModule provideBaseModule() {
			return Preconditions.checkNotNull(
					component.getBaseModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getUnionModule() on each call.
	 */
	private static class UnionModuleProvider implements Provider<UnionModule> {
		private final AppComponent component;

		UnionModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public UnionModule get() {
			return provideUnionModule();
		}

		public UnionModule provideUnionModule() {
			return Preconditions.checkNotNull(
					component.getUnionModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getWebViewModule(), which yields an IWebViewMod.
	 */
	private static class WebviewModuleProvider implements
			Provider<IWebViewMod> {
		private final AppComponent component;

		WebviewModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public IWebViewMod get() {
			return provideWebviewModule();
		}

		public IWebViewMod provideWebviewModule() {
			return Preconditions.checkNotNull(
					component.getWebViewModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.getAdModule() on each call.
	 */
	private static class AdModuleProvider implements Provider<AdModule> {
		private final AppComponent component;

		AdModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public AdModule get() {
			return provideAdModule();
		}

		public AdModule provideAdModule() {
			return Preconditions.checkNotNull(
					component.getAdModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}
}
