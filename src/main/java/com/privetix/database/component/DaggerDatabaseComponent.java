package com.privetix.database.component;

import android.app.Application;
import android.content.Context;

import com.privetix.database.di.module.DataBaseModule;
import com.privetix.database.di.module.ProvideAccountServiceFactory;
import com.privetix.database.di.module.ProvideSocialServiceFactory;
import com.privetix.database.di.module.ProvideToolsFactory;
import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.skeleton.di.component.AppComponent;
import com.privetix.skeleton.module.CommonModule;
import com.privetix.skeleton.module.ExtraModule;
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
import com.privetix.skeleton.module.database.AccountService;
import com.privetix.skeleton.module.database.IUploadTaskDBManager;
import com.privetix.skeleton.module.tools.dao.DaoHelper;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This component exposes the bindings of the AppComponent it wraps, plus three database bindings
 * built from DataBaseModule. It can only be obtained through builder(), because the constructor is
 * private.
 */
public final class DaggerDatabaseComponent implements DataBaseComponent {
	/**
	 * This is always true, so the null check in the constructor never throws. The builder is never
	 * null anyway, because only Builder.build() passes itself in.
	 */
	private static final boolean assertionsOff;

	static {
		assertionsOff = true;
	}

	/**
	 * These three are wrapped in DoubleCheck in initialize(). Each component instance creates its
	 * object at most once, on the first get(), and returns that same object afterwards.
	 */
	private Provider<DaoHelper> toolsProvider;
	private Provider<IUploadTaskDBManager> uploadTaskDBManagerProvider;
	private Provider<AccountService> accountServiceProvider;
	/**
	 * The providers from here on hold no cache. Every get() asks the AppComponent again, so
	 * whether repeated calls see the same object depends entirely on that component.
	 */
	private Provider<Context> contextProvider;

	private Provider<Context> appContextProvider;

	private Provider<Application> applicationProvider;

	private Provider<HttpClient2> networkClientProvider;

	private Provider<ImageDisplayer> imageLoaderProvider;

	private Provider<JsonConverter> gsonSerializerProvider;

	private Provider<JsonParser> gsonDeserializerProvider;

	private Provider<ImModule> imModuleProvider;

	private Provider<ToolsModule> toolsModuleProvider;

	private Provider<LiveModule> liveModuleProvider;

	private Provider<UserCenterModule> userCenterModuleProvider;

	private Provider<TagModule> tagModuleProvider;

	private Provider<PayModule> payModuleProvider;

	private Provider<MediaModule> mediaModuleProvider;

	private Provider<FindServiceModule> findServiceModuleProvider;

	private Provider<GuideModule> guideModuleProvider;

	private Provider<HomepageModule> homepageModuleProvider;

	private Provider<IDataBaseMod> dataBaseModProvider;

	private Provider<ShareModule> shareModuleProvider;

	private Provider<PopupModule> popupModuleProvider;

	private Provider<CommonModule> commonModuleProvider;

	private Provider<UserBehaviorModule> userBehaviorModuleProvider;

	private Provider<ExtraModule> extraModuleProvider;

	private Provider<UnionModule> unionModuleProvider;

	private Provider<IWebViewMod> webViewProvider;

	private Provider<AdModule> adProvider;

	/**
	 * This is reached only from Builder.build(), after that method has checked that
	 * skeletonComponent is set.
	 */
	private DaggerDatabaseComponent(Builder builder) {
		if (!assertionsOff && builder == null) {
			throw new AssertionError();
		}
		// This runs once per instance. The fields it sets are private and never reassigned
		// afterwards.
		initialize(builder);
	}

	/**
	 * Each call returns a fresh Builder, so settings never leak between components.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Assignment order matters here. Each factory below captures the provider field as it stands
	 * at that moment, so contextProvider must be set before toolsProvider, and toolsProvider must
	 * be set before the two services that use it. Moving one of those lines up would hand a
	 * factory a null provider.
	 */
	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// All delegating providers share the one AppComponent from the builder. None of them calls
		// it here, so nothing is fetched from it until a getter runs.
		this.contextProvider = new ContextProvider(builder.skeletonComponent);
		this.appContextProvider = new AppContextProvider(builder.skeletonComponent);
		this.applicationProvider = new ApplicationProvider(builder.skeletonComponent);
		this.networkClientProvider = new NetworkClientProvider(builder.skeletonComponent);
		this.imageLoaderProvider = new ImageLoaderProvider(builder.skeletonComponent);
		this.gsonSerializerProvider = new GsonSerializerProvider(builder.skeletonComponent);
		this.gsonDeserializerProvider = new GsonDeserializerProvider(builder.skeletonComponent);
		this.imModuleProvider = new ImModuleProvider(builder.skeletonComponent);
		this.toolsModuleProvider = new ToolsModuleProvider(builder.skeletonComponent);
		this.liveModuleProvider = new LiveModuleProvider(builder.skeletonComponent);
		this.userCenterModuleProvider = new UserCenterModuleProvider(builder.skeletonComponent);
		this.tagModuleProvider = new TagModuleProvider(builder.skeletonComponent);
		this.payModuleProvider = new PayModuleProvider(builder.skeletonComponent);
		this.mediaModuleProvider = new MediaModuleProvider(builder.skeletonComponent);
		this.findServiceModuleProvider = new FindServiceModuleProvider(builder.skeletonComponent);
		this.guideModuleProvider = new GuideModuleProvider(builder.skeletonComponent);
		this.homepageModuleProvider = new HomepageModuleProvider(builder.skeletonComponent);
		this.dataBaseModProvider = new DataBaseModProvider(builder.skeletonComponent);
		this.shareModuleProvider = new ShareModuleProvider(builder.skeletonComponent);
		this.popupModuleProvider = new PopupModuleProvider(builder.skeletonComponent);
		this.commonModuleProvider = new CommonModuleProvider(builder.skeletonComponent);
		this.userBehaviorModuleProvider = new UserBehaviorModuleProvider(builder.skeletonComponent);
		this.extraModuleProvider = new ExtraModuleProvider(builder.skeletonComponent);
		this.unionModuleProvider = new UnionModuleProvider(builder.skeletonComponent);
		this.webViewProvider = new WebViewProvider(builder.skeletonComponent);
		this.adProvider = new AdProvider(builder.skeletonComponent);
		// Bindings of this component are cached so each is created only once.
		this.toolsProvider = DoubleCheck.provider(ProvideToolsFactory.create(builder.databaseModule, contextProvider));
		// This needs toolsProvider to be assigned first. Through DoubleCheck, this service and the
		// account service receive the same DaoHelper instance that getDatabase() returns.
		this.uploadTaskDBManagerProvider = DoubleCheck.provider(ProvideSocialServiceFactory.create(builder.databaseModule, toolsProvider));
		// Like the line above, this reads toolsProvider, so it must stay after that assignment.
		this.accountServiceProvider = DoubleCheck.provider(ProvideAccountServiceFactory.create(builder.databaseModule, toolsProvider));
	}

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
		return imageLoaderProvider.get();
	}

	/**
	 * This returns the JsonConverter binding from the serializer provider.
	 */
	@Override
	public JsonConverter jsonParser() {
		return gsonSerializerProvider.get();
	}

	/**
	 * This returns the JsonParser binding from the deserializer provider.
	 */
	@Override
	public JsonParser gsonParser() {
		return gsonDeserializerProvider.get();
	}

	@Override
	public ImModule getImModule() {
		return imModuleProvider.get();
	}

	@Override
	public ToolsModule getToolsModule() {
		return toolsModuleProvider.get();
	}

	@Override
	public LiveModule getLiveModule() {
		return liveModuleProvider.get();
	}

	@Override
	public UserCenterModule getUserCenterModule() {
		return userCenterModuleProvider.get();
	}

	@Override
	public TagModule getTagModule() {
		return tagModuleProvider.get();
	}

	@Override
	public PayModule getPayModule() {
		return payModuleProvider.get();
	}

	@Override
	public MediaModule getMediaModule() {
		return mediaModuleProvider.get();
	}

	@Override
	public FindServiceModule getFindServiceModule() {
		return findServiceModuleProvider.get();
	}

	@Override
	public GuideModule getGuideModule() {
		return guideModuleProvider.get();
	}

	@Override
	public HomepageModule getHomepageModule() {
		return homepageModuleProvider.get();
	}

	@Override
	public IDataBaseMod getDataBaseMod() {
		return dataBaseModProvider.get();
	}

	@Override
	public ShareModule getShareModule() {
		return shareModuleProvider.get();
	}

	@Override
	public PopupModule getPopupModule() {
		return popupModuleProvider.get();
	}

	@Override
	public CommonModule getCommonModule() {
		return commonModuleProvider.get();
	}

	@Override
	public UserBehaviorModule getUserBehaviorModule() {
		return userBehaviorModuleProvider.get();
	}

	@Override
	public ExtraModule getExtraModule() {
		return extraModuleProvider.get();
	}

	@Override
	public UnionModule getUnionModule() {
		return unionModuleProvider.get();
	}

	@Override
	public IWebViewMod getWebViewModule() {
		return webViewProvider.get();
	}

	@Override
	public AdModule getAdModule() {
		return adProvider.get();
	}

	/**
	 * This is the same cached DaoHelper the two database services were built with. The first call
	 * here, or on either service, creates it through ProvideToolsFactory using the context from
	 * the AppComponent.
	 */
	@Override
	public DaoHelper getDatabase() {
		return toolsProvider.get();
	}

	/**
	 * This returns the IUploadTaskDBManager built by ProvideSocialServiceFactory from the shared
	 * DaoHelper.
	 */
	@Override
	public IUploadTaskDBManager getUploadEntityDBManager() {
		return uploadTaskDBManagerProvider.get();
	}

	/**
	 * This returns the AccountService binding built by ProvideAccountServiceFactory from the
	 * shared DaoHelper.
	 */
	@Override
	public AccountService getUploadTaskDBManager() {
		return accountServiceProvider.get();
	}

	/**
	 * This collects the inputs of the component. Each build() call creates a new component with
	 * its own cached database objects, but later builds reuse the DataBaseModule chosen by the
	 * first build.
	 */
	public static final class Builder {
		private DataBaseModule databaseModule;
		private AppComponent skeletonComponent;

		private Builder() {
		}

		/**
		 * This fails fast rather than creating a component whose delegating providers would hold a
		 * null AppComponent.
		 */
		public DataBaseComponent build() {
			// This builder has no setter for databaseModule, so this default module is always the
			// one used.
			if (databaseModule == null) {
				this.databaseModule = new DataBaseModule();
			}
			// The message carries the canonical name of AppComponent, so the missing dependency
			// can be identified.
			if (skeletonComponent == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			return new DaggerDatabaseComponent(this);
		}

		/**
		 * A null argument is rejected at once with a NullPointerException, instead of the failure
		 * waiting until build(). A second call replaces the component set earlier.
		 */
		public Builder setSkeletonComponent(AppComponent skeletonComponent) {
			this.skeletonComponent = Preconditions.checkNotNull(skeletonComponent);
			return this;
		}
	}

	/**
	 * Every provider class below follows the same pattern. get() forwards to create(), which calls
	 * one AppComponent method and throws NullPointerException with the fixed message if that
	 * method returns null. The exception therefore surfaces where the getter is called, not when
	 * the component is built.
	 */
	private static class ContextProvider implements Provider<Context> {
		private final AppComponent component;

		@Override
		public Context get() {
			return create();
		}

		ContextProvider(AppComponent component) {
			this.component = component;
		}

		/**
		 * getContext() and getAppContext() on the AppComponent are separate methods. This provider
		 * backs getContext() only, and AppContextProvider backs getAppContext().
		 */
		public Context create() {
			return Preconditions.checkNotNull(
					component.getContext(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class AppContextProvider implements Provider<Context> {
		private final AppComponent component;

		@Override
		public Context get() {
			return create();
		}

		AppContextProvider(AppComponent component) {
			this.component = component;
		}

		public Context create() {
			return Preconditions.checkNotNull(
					component.getAppContext(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ApplicationProvider implements Provider<Application> {
		private final AppComponent component;

		@Override
		public Application get() {
			return create();
		}

		ApplicationProvider(AppComponent component) {
			this.component = component;
		}

		public Application create() {
			return Preconditions.checkNotNull(
					component.getApplication(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class NetworkClientProvider implements Provider<HttpClient2> {
		private final AppComponent component;

		@Override
		public HttpClient2 get() {
			return create();
		}

		NetworkClientProvider(AppComponent component) {
			this.component = component;
		}

		public HttpClient2 create() {
			return Preconditions.checkNotNull(
					component.networkClient(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ImageLoaderProvider implements Provider<ImageDisplayer> {
		private final AppComponent component;

		@Override
		public ImageDisplayer get() {
			return create();
		}

		ImageLoaderProvider(AppComponent component) {
			this.component = component;
		}

		public ImageDisplayer create() {
			return Preconditions.checkNotNull(
					component.imageLoader(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class GsonSerializerProvider implements Provider<JsonConverter> {
		private final AppComponent component;

		@Override
		public JsonConverter get() {
			return create();
		}

		GsonSerializerProvider(AppComponent component) {
			this.component = component;
		}

		public JsonConverter create() {
			return Preconditions.checkNotNull(
					component.jsonParser(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class GsonDeserializerProvider implements Provider<JsonParser> {
		private final AppComponent component;

		@Override
		public JsonParser get() {
			return create();
		}

		GsonDeserializerProvider(AppComponent component) {
			this.component = component;
		}

		public JsonParser create() {
			return Preconditions.checkNotNull(
					component.gsonParser(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ImModuleProvider implements Provider<ImModule> {
		private final AppComponent component;

		@Override
		public ImModule get() {
			return create();
		}

		ImModuleProvider(AppComponent component) {
			this.component = component;
		}

		public ImModule create() {
			return Preconditions.checkNotNull(
					component.getImModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ToolsModuleProvider implements Provider<ToolsModule> {
		private final AppComponent component;

		@Override
		public ToolsModule get() {
			return create();
		}

		ToolsModuleProvider(AppComponent component) {
			this.component = component;
		}

		public ToolsModule create() {
			return Preconditions.checkNotNull(
					component.getToolsModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class LiveModuleProvider implements Provider<LiveModule> {
		private final AppComponent component;

		@Override
		public LiveModule get() {
			return create();
		}

		LiveModuleProvider(AppComponent component) {
			this.component = component;
		}

		public LiveModule create() {
			return Preconditions.checkNotNull(
					component.getLiveModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class UserCenterModuleProvider implements Provider<UserCenterModule> {
		private final AppComponent component;

		@Override
		public UserCenterModule get() {
			return create();
		}

		UserCenterModuleProvider(AppComponent component) {
			this.component = component;
		}

		public UserCenterModule create() {
			return Preconditions.checkNotNull(
					component.getUserCenterModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class TagModuleProvider implements Provider<TagModule> {
		private final AppComponent component;

		@Override
		public TagModule get() {
			return create();
		}

		TagModuleProvider(AppComponent component) {
			this.component = component;
		}

		public TagModule create() {
			return Preconditions.checkNotNull(
					component.getTagModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class PayModuleProvider implements Provider<PayModule> {
		private final AppComponent component;

		@Override
		public PayModule get() {
			return create();
		}

		PayModuleProvider(AppComponent component) {
			this.component = component;
		}

		public PayModule create() {
			return Preconditions.checkNotNull(
					component.getPayModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class MediaModuleProvider implements Provider<MediaModule> {
		private final AppComponent component;

		@Override
		public MediaModule get() {
			return create();
		}

		MediaModuleProvider(AppComponent component) {
			this.component = component;
		}

		public MediaModule create() {
			return Preconditions.checkNotNull(
					component.getMediaModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class FindServiceModuleProvider implements Provider<FindServiceModule> {
		private final AppComponent component;

		@Override
		public FindServiceModule get() {
			return create();
		}

		FindServiceModuleProvider(AppComponent component) {
			this.component = component;
		}

		public FindServiceModule create() {
			return Preconditions.checkNotNull(
					component.getFindServiceModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class GuideModuleProvider implements Provider<GuideModule> {
		private final AppComponent component;

		@Override
		public GuideModule get() {
			return create();
		}

		GuideModuleProvider(AppComponent component) {
			this.component = component;
		}

		public GuideModule create() {
			return Preconditions.checkNotNull(
					component.getGuideModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class HomepageModuleProvider implements Provider<HomepageModule> {
		private final AppComponent component;

		@Override
		public HomepageModule get() {
			return create();
		}

		HomepageModuleProvider(AppComponent component) {
			this.component = component;
		}

		public HomepageModule create() {
			return Preconditions.checkNotNull(
					component.getHomepageModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class DataBaseModProvider implements Provider<IDataBaseMod> {
		private final AppComponent component;

		@Override
		public IDataBaseMod get() {
			return create();
		}

		DataBaseModProvider(AppComponent component) {
			this.component = component;
		}

		public IDataBaseMod create() {
			return Preconditions.checkNotNull(
					component.getDataBaseMod(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ShareModuleProvider implements Provider<ShareModule> {
		private final AppComponent component;

		@Override
		public ShareModule get() {
			return create();
		}

		ShareModuleProvider(AppComponent component) {
			this.component = component;
		}

		public ShareModule create() {
			return Preconditions.checkNotNull(
					component.getShareModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class PopupModuleProvider implements Provider<PopupModule> {
		private final AppComponent component;

		@Override
		public PopupModule get() {
			return create();
		}

		PopupModuleProvider(AppComponent component) {
			this.component = component;
		}

		public PopupModule create() {
			return Preconditions.checkNotNull(
					component.getPopupModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class CommonModuleProvider implements Provider<CommonModule> {
		private final AppComponent component;

		@Override
		public CommonModule get() {
			return create();
		}

		CommonModuleProvider(AppComponent component) {
			this.component = component;
		}

		public CommonModule create() {
			return Preconditions.checkNotNull(
					component.getCommonModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {
		private final AppComponent component;

		@Override
		public UserBehaviorModule get() {
			return create();
		}

		UserBehaviorModuleProvider(AppComponent component) {
			this.component = component;
		}

		public UserBehaviorModule create() {
			return Preconditions.checkNotNull(
					component.getUserBehaviorModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ExtraModuleProvider implements Provider<ExtraModule> {
		private final AppComponent component;

		@Override
		public ExtraModule get() {
			return create();
		}

		ExtraModuleProvider(AppComponent component) {
			this.component = component;
		}

		public ExtraModule create() {
			return Preconditions.checkNotNull(
					component.getExtraModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class UnionModuleProvider implements Provider<UnionModule> {
		private final AppComponent component;

		@Override
		public UnionModule get() {
			return create();
		}

		UnionModuleProvider(AppComponent component) {
			this.component = component;
		}

		public UnionModule create() {
			return Preconditions.checkNotNull(
					component.getUnionModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class WebViewProvider implements Provider<IWebViewMod> {
		private final AppComponent component;

		@Override
		public IWebViewMod get() {
			return create();
		}

		WebViewProvider(AppComponent component) {
			this.component = component;
		}

		public IWebViewMod create() {
			return Preconditions.checkNotNull(
					component.getWebViewModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class AdProvider implements Provider<AdModule> {
		private final AppComponent component;

		@Override
		public AdModule get() {
			return create();
		}

		AdProvider(AppComponent component) {
			this.component = component;
		}

		public AdModule create() {
			return Preconditions.checkNotNull(
					component.getAdModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}
}
