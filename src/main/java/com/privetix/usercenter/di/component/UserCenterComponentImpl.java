/*
 * Implements UserCenterComponent by wiring providers when the component is constructed. Skeleton
 * services are read through small adapter providers that call the supplied AppComponent on every
 * get(). User-centre objects come from UserCenterModule factories wrapped in DoubleCheck, so each
 * is built once per component. Construction goes only through Builder, which requires an
 * AppComponent and supplies a default module, and then the private constructor runs initialize()
 * once. The many alias accessors funnel into getAccountManager(), getTutorRepository(),
 * tutorManager() and navigator(), so each alias group yields one object.
 */
package com.privetix.usercenter.di.component;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.SearchModule;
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
import com.privetix.usercenter.data.api.UserCenterApiFactory;
import com.privetix.usercenter.data.store.TutorRepository;
import com.privetix.usercenter.data.store.UserCenterLogic;
import com.privetix.usercenter.data.store.UserSessionStore;
import com.privetix.usercenter.router.UserCenterRouter;
import com.privetix.usercenter.di.ProvideUserCenterConfigFactory;
import com.privetix.usercenter.di.ProvideUserCenterServiceFactory;
import com.privetix.usercenter.di.ProvideUserInfoManagerFactory;
import com.privetix.usercenter.di.ProvideUserPlatformFactory;
import com.privetix.usercenter.di.ProvideUserProfileFactory;
import com.privetix.usercenter.di.ProvideUserRepositoryFactory;
import com.privetix.usercenter.di.ProvideUserSessionFactory;
import com.privetix.usercenter.di.ProvideUserStoreFactory;
import com.privetix.usercenter.di.UserCenterModule;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserCenterComponentImpl implements UserCenterComponent {
	/**
	 * This is the constant true, so the constructor's builder check is skipped; build() passes the
	 * builder itself.
	 */
	private static final boolean $assertionsDisabled = true;

	/**
	 * This is backed by AppComponent.getApplication() through ApplicationProvider and is not
	 * cached, so each getApplication() call asks the skeleton again.
	 */
	private Provider<Application> applicationProvider;

	/**
	 * Backs getContext() through AppComponent.getContext(), which is a different source from
	 * contextProvider's getAppContext().
	 */
	private Provider<Context> applicationContextProvider;

	private Provider<Context> contextProvider;

	/**
	 * Holds the ClassResolver returned by getClassResolver(), built once by
	 * ProvideUserCenterServiceFactory from the module.
	 */
	private Provider<ClassResolver> skeletonPreferencesProvider;

	/**
	 * This is read from AppComponent.networkClient() and also passed to UserCenterApiFactory, so
	 * it must be assigned before userDataProvider.
	 */
	private Provider<HttpClient2> networkClientProvider;

	/**
	 * This is the data-layer UserCenterApi, not the skeleton UserCenterApi held by
	 * userCenterApiProvider; here it is used only to build userRepositoryProvider.
	 */
	private Provider<com.privetix.usercenter.data.api.UserCenterApi> userDataProvider;

	/**
	 * The cached TutorRepository returned by getTutorRepository() and by every TutorRepository
	 * alias.
	 */
	private Provider<TutorRepository> userRepositoryProvider;

	/**
	 * The cached skeleton UserCenterApi from ProvideUserCenterConfigFactory, which tutorManager()
	 * casts to UserCenterLogic.
	 */
	private Provider<UserCenterApi> userCenterApiProvider;

	/**
	 * The skeleton module providers from here to adModuleProvider are never cached here; each
	 * get() asks the AppComponent again.
	 */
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

	/**
	 * Backs searchModule() through CommonModuleProvider.
	 */
	private Provider<SearchModule> commonModuleProvider;

	private Provider<UserBehaviorModule> userBehaviorModuleProvider;

	/**
	 * Backs orderModule() through BaseModuleProvider.
	 */
	private Provider<OrderModule> baseModuleProvider;

	private Provider<UnionModule> unionModuleProvider;

	private Provider<IWebViewMod> webviewModuleProvider;

	private Provider<AdModule> adModuleProvider;

	private Provider<ImageDisplayer> imageLoaderProvider;

	/**
	 * Backs gsonParser(), which returns the JsonParser from AppComponent.gsonParser().
	 */
	private Provider<JsonParser> gsonConverterProvider;

	/**
	 * Backs jsonParser(), which returns a JsonConverter; it is also handed to the TutorRepository
	 * factory.
	 */
	private Provider<JsonConverter> gsonProvider;

	/**
	 * The cached UserCenterController from ProvideUserInfoManagerFactory, which
	 * getAccountManager() casts to UserSessionStore.
	 */
	private Provider<UserCenterController> userCenterModuleProvider;

	/**
	 * The cached UserRepository from ProvideUserStoreFactory.
	 */
	private Provider<UserRepository> userCenterDataModuleProvider;

	/**
	 * The cached UserStats from ProvideUserSessionFactory.
	 */
	private Provider<UserStats> userCenterHomeModuleProvider;

	/**
	 * The cached UserFollow from ProvideUserProfileFactory.
	 */
	private Provider<UserFollow> userCenterGuildModuleProvider;

	/**
	 * The cached UserBadge from ProvideUserPlatformFactory.
	 */
	private Provider<UserBadge> userCenterOrderModuleProvider;

	/**
	 * The constructor is private, so instances come only from Builder.build(), after it has
	 * checked skeletonComponent and filled in the module.
	 */
	private UserCenterComponentImpl(Builder builder) {
		if (!$assertionsDisabled && builder == null) {
			throw new AssertionError();
		}
		initialize(builder);
	}

	/**
	 * Each call returns a fresh Builder, and nothing is shared between builders.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Runs once per component. Fields stay null until they are assigned here, so the order
	 * matters: contextProvider, networkClientProvider and gsonProvider must exist before the
	 * factories at the end receive them, or those factories would hold null.
	 */
	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		this.applicationContextProvider = new ApplicationContextProvider(
				builder.skeletonComponent);
		// Reads AppComponent.getAppContext(). This is the context handed to
		// UserCenterApiFactory below.
		this.contextProvider = new ContextProvider(builder.skeletonComponent);
		this.applicationProvider = new ApplicationProvider(
				builder.skeletonComponent);
		this.networkClientProvider = new NetworkClientProvider(
				builder.skeletonComponent);
		this.imageLoaderProvider = new ImageLoaderProvider(
				builder.skeletonComponent);
		this.gsonProvider = new GsonProvider(builder.skeletonComponent);
		this.gsonConverterProvider = new GsonConverterProvider(
				builder.skeletonComponent);
		// These skeleton module adapters are not passed to any other provider, so their order
		// among themselves does not matter.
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

		// MembersInjectors.noOp() leaves the created API without member injection, and this
		// provider is not wrapped in DoubleCheck.
		this.userDataProvider = UserCenterApiFactory.create(MembersInjectors
				.noOp(), this.contextProvider, this.networkClientProvider);
		// DoubleCheck memoizes: the first get() calls the factory, and later calls return that
		// same TutorRepository for this component.
		this.userRepositoryProvider = DoubleCheck.provider(ProvideUserRepositoryFactory
				.create(builder.module, userDataProvider, this.gsonProvider));
		// The remaining module factories take only the module, so they can be reordered among
		// themselves.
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

	/**
	 * Goes to AppComponent.getContext(); a null result throws NullPointerException inside the
	 * provider, not here.
	 */
	@Override
	public Context getContext() {
		return (Context) this.applicationContextProvider.get();
	}

	/**
	 * Unlike getContext(), this reads AppComponent.getAppContext().
	 */
	@Override
	public Context getAppContext() {
		return (Context) this.contextProvider.get();
	}

	@Override
	public Application getApplication() {
		return (Application) this.applicationProvider.get();
	}

	/**
	 * Each call re-reads the skeleton and nothing is kept here, so whether the same client returns
	 * depends on AppComponent.
	 */
	@Override
	public HttpClient2 networkClient() {
		return this.networkClientProvider.get();
	}

	@Override
	public ImageDisplayer imageLoader() {
		return this.imageLoaderProvider.get();
	}

	/**
	 * jsonParser() returns the JsonConverter and gsonParser() below returns the JsonParser; choose
	 * between them by return type, not by name.
	 */
	@Override
	public JsonConverter jsonParser() {
		return this.gsonProvider.get();
	}

	@Override
	public JsonParser gsonParser() {
		return this.gsonConverterProvider.get();
	}

	/**
	 * This and each skeleton module accessor down to adModule() forward to an adapter that calls
	 * AppComponent afresh.
	 */
	@Override
	public ImModule imModule() {
		return (ImModule) this.imModuleProvider.get();
	}

	@Override
	public ToolsModule toolsModule() {
		return (ToolsModule) this.toolsModuleProvider.get();
	}

	@Override
	public LiveModule liveModule() {
		return (LiveModule) this.liveModuleProvider.get();
	}

	@Override
	public com.privetix.skeleton.module.UserCenterModule userCenterModule() {
		return (com.privetix.skeleton.module.UserCenterModule) this.skeletonUserCenterModuleProvider.get();
	}

	@Override
	public TagModule tagModule() {
		return (TagModule) this.tagModuleProvider.get();
	}

	@Override
	public PayModule payModule() {
		return (PayModule) this.payModuleProvider.get();
	}

	@Override
	public MediaModule mediaModule() {
		return (MediaModule) this.mediaModuleProvider.get();
	}

	@Override
	public HomepageModule homepageModule() {
		return (HomepageModule) this.homepageModuleProvider.get();
	}

	@Override
	public GuideModule guideModule() {
		return (GuideModule) this.guideModuleProvider.get();
	}

	@Override
	public FindServiceModule findServiceModule() {
		return (FindServiceModule) this.findServiceModuleProvider.get();
	}

	@Override
	public IDataBaseMod dataBaseModule() {
		return (IDataBaseMod) this.dataBaseModuleProvider.get();
	}

	@Override
	public ShareModule shareModule() {
		return (ShareModule) this.shareModuleProvider.get();
	}

	@Override
	public PopupModule popupModule() {
		return (PopupModule) this.popupModuleProvider.get();
	}

	@Override
	public SearchModule searchModule() {
		return (SearchModule) this.commonModuleProvider.get();
	}

	@Override
	public UserBehaviorModule userBehaviorModule() {
		return (UserBehaviorModule) this.userBehaviorModuleProvider.get();
	}

	@Override
	public OrderModule orderModule() {
		return (OrderModule) this.baseModuleProvider.get();
	}

	@Override
	public UnionModule unionModule() {
		return (UnionModule) this.unionModuleProvider.get();
	}

	@Override
	public IWebViewMod webViewModule() {
		return (IWebViewMod) this.webviewModuleProvider.get();
	}

	@Override
	public AdModule adModule() {
		return (AdModule) this.adModuleProvider.get();
	}

	/**
	 * Returns the same cached instance on every call; the five TutorRepository aliases and
	 * userCenterBusiness() all route here.
	 */
	@Override
	public TutorRepository getTutorRepository() {
		return (TutorRepository) this.userRepositoryProvider.get();
	}

	/**
	 * Cached; tutorManager() depends on this object also being a UserCenterLogic.
	 */
	@Override
	public UserCenterApi getUserCenterApi() {
		return (UserCenterApi) this.userCenterApiProvider.get();
	}

	/**
	 * The module creates this on the first call, and later calls reuse it.
	 */
	@Override
	public ClassResolver getClassResolver() {
		return (ClassResolver) this.skeletonPreferencesProvider.get();
	}

	/**
	 * The first call builds the controller through the module, and getAccountManager() relies on
	 * this one instance.
	 */
	@Override
	public UserCenterController getUserCenterController() {
		return (UserCenterController) this.userCenterModuleProvider
				.get();
	}

	@Override
	public UserRepository getUserRepository() {
		return (UserRepository) this.userCenterDataModuleProvider.get();
	}

	@Override
	public UserStats getUserStats() {
		return (UserStats) this.userCenterHomeModuleProvider
				.get();
	}

	@Override
	public UserFollow getUserFollow() {
		return (UserFollow) this.userCenterGuildModuleProvider.get();
	}

	@Override
	public UserBadge getUserBadge() {
		return (UserBadge) this.userCenterOrderModuleProvider.get();
	}

	// The logged-in account: the same UserSessionStore the module hands out as UserCenterController.
	@Override
	public UserSessionStore getAccountManager() {
		// Throws ClassCastException if the module's controller is not a UserSessionStore; because
		// the controller is cached, every alias below gets one object.
		return (UserSessionStore) getUserCenterController();
	}

	/**
	 * accountManager() through getUserAccount() all delegate to getAccountManager(), so a change
	 * of lookup belongs there rather than in each alias.
	 */
	@Override
	public UserSessionStore accountManager() {
		return getAccountManager();
	}

	@Override
	public UserSessionStore userManager() {
		return getAccountManager();
	}

	@Override
	public UserSessionStore getUserManager() {
		return getAccountManager();
	}

	@Override
	public UserSessionStore localAccountManager() {
		return getAccountManager();
	}

	@Override
	public UserSessionStore loginManager() {
		return getAccountManager();
	}

	@Override
	public UserSessionStore loginHelper() {
		return getAccountManager();
	}

	@Override
	public UserSessionStore getUserAccount() {
		return getAccountManager();
	}

	/**
	 * These TutorRepository aliases add nothing beyond getTutorRepository() and share its cached
	 * instance.
	 */
	@Override
	public TutorRepository tutorRepository() {
		return getTutorRepository();
	}

	@Override
	public TutorRepository getUserInfoApi() {
		return getTutorRepository();
	}

	@Override
	public TutorRepository getAccountService() {
		return getTutorRepository();
	}

	@Override
	public TutorRepository getMobileService() {
		return getTutorRepository();
	}

	@Override
	public TutorRepository getUserCenterService() {
		return getTutorRepository();
	}

	// The tutor's data: the UserCenterLogic the module hands out as UserCenterApi.
	@Override
	public UserCenterLogic tutorManager() {
		// Throws ClassCastException if the module's UserCenterApi is not a UserCenterLogic;
		// getTutorInfoManager() funnels here.
		return (UserCenterLogic) getUserCenterApi();
	}

	@Override
	public UserCenterLogic getTutorInfoManager() {
		return tutorManager();
	}

	/**
	 * Although it sits with the tutor-data aliases, this returns the TutorRepository, not
	 * UserCenterLogic.
	 */
	@Override
	public TutorRepository userCenterBusiness() {
		return getTutorRepository();
	}

	@Override
	public UserCenterRouter navigator() {
		// The router is the static UserCenterRouter.INSTANCE, so it is shared across components
		// and does not depend on the builder; the seven other router methods reach it through this
		// method.
		return UserCenterRouter.INSTANCE;
	}

	@Override
	public UserCenterRouter pageNavigator() {
		return navigator();
	}

	@Override
	public UserCenterRouter getPageRouter() {
		return navigator();
	}

	@Override
	public UserCenterRouter pageRouter() {
		return navigator();
	}

	@Override
	public UserCenterRouter getValidationRouter() {
		return navigator();
	}

	@Override
	public UserCenterRouter getRouter() {
		return navigator();
	}

	@Override
	public UserCenterRouter getAccountNavigator() {
		return navigator();
	}

	@Override
	public UserCenterRouter loginNavigator() {
		return navigator();
	}

	/**
	 * Collects the module and the skeleton AppComponent. The setters can be called in any order,
	 * and each build() call produces a new component with its own caches.
	 */
	public static final class Builder {
		/**
		 * Optional: build() fills in a new UserCenterModule when it is unset.
		 */
		private UserCenterModule module;

		/**
		 * Required: build() throws IllegalStateException while this is still null.
		 */
		private AppComponent skeletonComponent;

		private Builder() {
		}

		/**
		 * For example, builder().setSkeletonComponent(app).build() yields a component with a
		 * default UserCenterModule, while builder().build() fails with the AppComponent canonical
		 * name followed by " must be set".
		 */
		public UserCenterComponent build() {
			if (this.module == null) {
				this.module = new UserCenterModule();
			}
			if (this.skeletonComponent == null) {
				throw new IllegalStateException(AppComponent.class
						.getCanonicalName() + " must be set");
			}
			return new UserCenterComponentImpl(this);
		}

		/**
		 * Rejects null at once with NullPointerException from checkNotNull, instead of deferring
		 * the failure to build().
		 */
		public Builder setModule(UserCenterModule module) {
			this.module = Preconditions.checkNotNull(
					module);
			return this;
		}

		/**
		 * Also rejects null at once; UserCenterComponents.init passes
		 * SkeletonLocator.getComponent() here, so that value must be non-null.
		 */
		public Builder setSkeletonComponent(AppComponent skeletonComponent) {
			this.skeletonComponent = Preconditions.checkNotNull(
					skeletonComponent);
			return this;
		}
	}

	/**
	 * Adapts AppComponent.getContext() to Provider<Context> for getContext().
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

		/**
		 * checkNotNull throws NullPointerException with the message below when the skeleton
		 * returns null, so callers never receive a null context.
		 */
		public Context provideApplicationContext() {
			return Preconditions.checkNotNull(
					component.getContext(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Adapts AppComponent.getApplication(); it is used only by getApplication().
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

		/**
		 * A null Application fails here, when it is first asked for, not at build().
		 */
		public Application provideApplication() {
			return Preconditions.checkNotNull(
					component.getApplication(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Adapts AppComponent.getAppContext(); its output serves getAppContext() and the
	 * UserCenterApiFactory.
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
	 * Adapts AppComponent.networkClient(), serving networkClient() and the UserCenterApiFactory.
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

		/**
		 * A null client throws NullPointerException here with the shared message.
		 */
		public HttpClient2 provideNetworkClient() {
			return Preconditions.checkNotNull(
					component.networkClient(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Adapts AppComponent.imageLoader() for imageLoader(), with no caching of its own.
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

		/**
		 * The same null rule applies: a null displayer throws rather than being returned.
		 */
		public ImageDisplayer provideImageLoader() {
			return Preconditions.checkNotNull(
					component.imageLoader(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Adapts AppComponent.jsonParser(), a JsonConverter, for jsonParser() and the TutorRepository
	 * factory.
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

		/**
		 * A null JsonConverter throws NullPointerException here.
		 */
		public JsonConverter provideGson() {
			return Preconditions.checkNotNull(
					component.jsonParser(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Adapts AppComponent.gsonParser(), a JsonParser; it is used only by gsonParser().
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

		/**
		 * A null JsonParser throws NullPointerException here.
		 */
		public JsonParser provideGsonConverter() {
			return Preconditions.checkNotNull(
					component.gsonParser(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.imModule() on each call.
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

		/**
		 * Like every adapter here, a null from the skeleton throws NullPointerException with the
		 * shared message instead of returning null.
		 */
		public ImModule provideImModule() {
			return Preconditions.checkNotNull(
					component.imModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.toolsModule() on each call.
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

		/**
		 * A null ToolsModule fails here, when it is first used, not when the component is built.
		 */
		public ToolsModule provideToolsModule() {
			return Preconditions.checkNotNull(
					component.toolsModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.liveModule() on each call.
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

		/**
		 * The null check runs on each call, because nothing is cached.
		 */
		public LiveModule provideLiveModule() {
			return Preconditions.checkNotNull(
					component.liveModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.userCenterModule(), the skeleton-side type.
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

		/**
		 * This object is unrelated to the cached controller from ProvideUserInfoManagerFactory.
		 */
		public com.privetix.skeleton.module.UserCenterModule provideSkeletonUserCenterModule() {
			return Preconditions.checkNotNull(
					component.userCenterModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.tagModule() on each call.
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

		/**
		 * A null TagModule throws NullPointerException here.
		 */
		public TagModule provideTagModule() {
			return Preconditions.checkNotNull(
					component.tagModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.payModule() on each call.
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

		/**
		 * A null PayModule throws NullPointerException here.
		 */
		public PayModule providePayModule() {
			return Preconditions.checkNotNull(
					component.payModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.mediaModule() on each call.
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

		/**
		 * A null MediaModule throws NullPointerException here.
		 */
		public MediaModule provideMediaModule() {
			return Preconditions.checkNotNull(
					component.mediaModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.homepageModule() on each call.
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

		/**
		 * A null HomepageModule throws NullPointerException here.
		 */
		public HomepageModule provideHomepageModule() {
			return Preconditions.checkNotNull(
					component.homepageModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.guideModule() on each call.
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

		/**
		 * A null GuideModule throws NullPointerException here.
		 */
		public GuideModule provideGuideModule() {
			return Preconditions.checkNotNull(
					component.guideModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.findServiceModule() on each call.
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

		/**
		 * A null FindServiceModule throws NullPointerException here.
		 */
		public FindServiceModule provideFindServiceModule() {
			return Preconditions.checkNotNull(
					component.findServiceModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.dataBaseModule(), which yields an IDataBaseMod.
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

		/**
		 * The null check for IDataBaseMod happens here; the component's dataBaseModule() only
		 * forwards.
		 */
		public IDataBaseMod provideDataBaseModule() {
			return Preconditions.checkNotNull(
					component.dataBaseModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.shareModule() on each call.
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

		/**
		 * A null ShareModule throws NullPointerException here.
		 */
		public ShareModule provideShareModule() {
			return Preconditions.checkNotNull(
					component.shareModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.popupModule() on each call.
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

		/**
		 * A null PopupModule throws NullPointerException here.
		 */
		public PopupModule providePopupModule() {
			return Preconditions.checkNotNull(
					component.popupModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.searchModule() on each call.
	 */
	private static class CommonModuleProvider implements Provider<SearchModule> {
		private final AppComponent component;

		CommonModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public SearchModule get() {
			return provideCommonModule();
		}

		/**
		 * Delegates to searchModule(), so CommonModuleProvider and the commonModuleProvider field
		 * both carry the SearchModule.
		 */
		public SearchModule provideCommonModule() {
			return Preconditions.checkNotNull(
					component.searchModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.userBehaviorModule() on each call.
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

		/**
		 * A null UserBehaviorModule throws NullPointerException here.
		 */
		public UserBehaviorModule provideUserBehaviorModule() {
			return Preconditions.checkNotNull(
					component.userBehaviorModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.orderModule() on each call.
	 */
	private static class BaseModuleProvider implements Provider<OrderModule> {
		private final AppComponent component;

		BaseModuleProvider(AppComponent component) {
			this.component = component;
		}

		@Override
		public OrderModule get() {
			return provideBaseModule();
		}

		/**
		 * Returns orderModule(), so BaseModuleProvider and baseModuleProvider both carry the
		 * OrderModule.
		 */
		public OrderModule provideBaseModule() {
			return Preconditions.checkNotNull(
					component.orderModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.unionModule() on each call.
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

		/**
		 * A null UnionModule throws NullPointerException here.
		 */
		public UnionModule provideUnionModule() {
			return Preconditions.checkNotNull(
					component.unionModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.webViewModule(), which yields an IWebViewMod.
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

		/**
		 * A null IWebViewMod throws NullPointerException here before webViewModule() can return
		 * it.
		 */
		public IWebViewMod provideWebviewModule() {
			return Preconditions.checkNotNull(
					component.webViewModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Reads AppComponent.adModule() on each call.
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
			// A further skeleton module follows the same pattern: an adapter class here, a field,
			// an assignment in initialize() and an accessor.
			return Preconditions.checkNotNull(
					component.adModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}
}
