/*
 * A component that serves the app's AppComponent from two sources: a skeleton component set
 * through the Builder, and a CacheModule. Builder.build checks that the skeleton component is set
 * and fills in a default CacheModule; the constructor's initialize then wires one Provider per
 * accessor. Twenty-six providers forward each call straight to the matching skeleton method and
 * reject null, with no caching. The five app-level objects come from factories over the
 * CacheModule wrapped in DoubleCheck, so each is created once on first request and then reused.
 * Every accessor override just calls get on its provider.
 */
package com.privetix.newaipai.di.component;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.newaipai.di.CacheModule;
import com.privetix.newaipai.di.CommonCacheFactory;
import com.privetix.newaipai.di.ConfigCacheFactory;
import com.privetix.newaipai.di.MainModuleFactory;
import com.privetix.newaipai.di.UploadCacheFactory;
import com.privetix.newaipai.di.UserCacheFactory;
import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.ToolsModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.PopupModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.softinput.SoftInputController;
import com.privetix.skeleton.module.link.ICommonCache;
import com.privetix.skeleton.module.link.IGlobalConfig;
import com.privetix.skeleton.module.link.IUploadCache;
import com.privetix.skeleton.module.link.IUserConfig;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {

	/**
	 * Thirty-one providers, one per accessor. Each is assigned once in initialize and never
	 * reassigned.
	 */
	private Provider<AdModule> adModuleProvider;
	/**
	 * This field and the next four, through uploadCacheProvider, are the DoubleCheck-wrapped
	 * providers; the rest forward to the skeleton component.
	 */
	private Provider<SoftInputController> softInputControllerProvider;
	private Provider<IGlobalConfig> globalConfigProvider;
	private Provider<IUserConfig> userConfigProvider;
	private Provider<ICommonCache> commonCacheProvider;
	private Provider<IUploadCache> uploadCacheProvider;
	/**
	 * One of two Context providers: this one calls getContext on the skeleton, the next one calls
	 * getAppContext. Only this one is passed to the cache factories.
	 */
	private Provider<Context> contextProvider;
	private Provider<Context> applicationContextProvider;
	private Provider<Application> applicationProvider;
	private Provider<HttpClient2> networkClientProvider;
	private Provider<ImageDisplayer> imageLoaderProvider;
	private Provider<JsonConverter> jsonConverterProvider;
	private Provider<JsonParser> jsonParserProvider;
	private Provider<IDataBaseMod> dataBaseModProvider;
	private Provider<FindServiceModule> findServiceModuleProvider;
	private Provider<GuideModule> guideModuleProvider;
	private Provider<HomepageModule> homepageModuleProvider;
	private Provider<ImModule> imModuleProvider;
	private Provider<ToolsModule> toolsModuleProvider;
	private Provider<LiveModule> liveModuleProvider;
	private Provider<UserCenterModule> userCenterModuleProvider;
	private Provider<TagModule> tagModuleProvider;
	private Provider<PayModule> payModuleProvider;
	private Provider<MediaModule> mediaModuleProvider;
	private Provider<ShareModule> shareModuleProvider;
	private Provider<PopupModule> popupModuleProvider;
	/**
	 * Holds the SearchModule provider that backs searchModule().
	 */
	private Provider<SearchModule> commonModuleProvider;
	private Provider<UserBehaviorModule> userBehaviorModuleProvider;
	/**
	 * Holds the OrderModule provider that backs orderModule().
	 */
	private Provider<OrderModule> extensionModuleProvider;
	private Provider<UnionModule> unionModuleProvider;
	private Provider<IWebViewMod> webViewModProvider;

	/**
	 * Private, so instances come only from Builder.build, which has already checked the skeleton
	 * component.
	 */
	private DaggerAppComponent(Builder builder) {
		// Java assert only checks when assertions are enabled, so the real guard against a missing
		// component is the check in build.
		assert builder != null;
		initialize(builder);
	}

	/**
	 * Each call returns a fresh Builder with no component set; setComponent must be called before
	 * build, or build throws.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Reads only builder.component and builder.cacheModule, and keeps no reference to the builder,
	 * so changing the builder later has no effect here.
	 */
	private void initialize(final Builder builder) {
		// contextProvider is assigned before the cache factories below, which take it as an
		// argument; moving those lines above this one would pass them null.
		this.contextProvider = new ContextProvider(builder.component);
		this.applicationContextProvider = new ApplicationContextProvider(builder.component);
		this.applicationProvider = new ApplicationProvider(builder.component);
		this.networkClientProvider = new NetworkClientProvider(builder.component);
		this.imageLoaderProvider = new ImageLoaderProvider(builder.component);
		this.jsonConverterProvider = new JsonConverterProvider(builder.component);
		this.jsonParserProvider = new JsonParserProvider(builder.component);
		this.dataBaseModProvider = new DataBaseModProvider(builder.component);
		this.findServiceModuleProvider = new FindServiceModuleProvider(builder.component);
		this.guideModuleProvider = new GuideModuleProvider(builder.component);
		this.homepageModuleProvider = new HomepageModuleProvider(builder.component);
		this.imModuleProvider = new ImModuleProvider(builder.component);
		this.toolsModuleProvider = new ToolsModuleProvider(builder.component);
		this.liveModuleProvider = new LiveModuleProvider(builder.component);
		this.userCenterModuleProvider = new UserCenterModuleProvider(builder.component);
		this.tagModuleProvider = new TagModuleProvider(builder.component);
		this.payModuleProvider = new PayModuleProvider(builder.component);
		this.mediaModuleProvider = new MediaModuleProvider(builder.component);
		this.shareModuleProvider = new ShareModuleProvider(builder.component);
		this.popupModuleProvider = new PopupModuleProvider(builder.component);
		this.commonModuleProvider = new CommonModuleProvider(builder.component);
		this.userBehaviorModuleProvider = new UserBehaviorModuleProvider(builder.component);
		this.extensionModuleProvider = new ExtensionModuleProvider(builder.component);
		this.unionModuleProvider = new UnionModuleProvider(builder.component);
		this.webViewModProvider = new WebViewModProvider(builder.component);
		this.adModuleProvider = new AdModuleProvider(builder.component);

		// DoubleCheck.provider runs the factory at most once: the first get creates the
		// controller, every later get returns that same instance, and locking makes concurrent
		// first calls share one object. This factory needs only the cache module.
		this.softInputControllerProvider = DoubleCheck.provider(MainModuleFactory.create(builder.cacheModule));
		// The four cache factories receive contextProvider itself rather than a Context value.
		this.globalConfigProvider = DoubleCheck.provider(ConfigCacheFactory.create(builder.cacheModule, contextProvider));
		this.userConfigProvider = DoubleCheck.provider(UserCacheFactory.create(builder.cacheModule, contextProvider));
		this.commonCacheProvider = DoubleCheck.provider(CommonCacheFactory.create(builder.cacheModule, contextProvider));
		this.uploadCacheProvider = DoubleCheck.provider(UploadCacheFactory.create(builder.cacheModule, contextProvider));
	}

	@Override
	public Context getContext() {
		// Goes to the skeleton component on every call with no caching; a null result throws
		// NullPointerException from Preconditions.checkNotNull.
		return contextProvider.get();
	}

	@Override
	public Context getAppContext() {
		// Served by ApplicationContextProvider, which calls the skeleton's getAppContext, a
		// separate call from getContext above.
		return applicationContextProvider.get();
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
		// jsonParser() returns the JsonConverter from jsonConverterProvider, which calls the
		// skeleton's jsonParser(); the JsonParser type is served by gsonParser() below.
		return jsonConverterProvider.get();
	}

	@Override
	public JsonParser gsonParser() {
		// gsonParser() returns the JsonParser type, fetched through the skeleton's gsonParser().
		return jsonParserProvider.get();
	}

	@Override
	public IDataBaseMod dataBaseModule() {
		return dataBaseModProvider.get();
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
	public ShareModule shareModule() {
		return shareModuleProvider.get();
	}

	@Override
	public PopupModule popupModule() {
		return popupModuleProvider.get();
	}

	@Override
	public SearchModule searchModule() {
		// searchModule() is backed by commonModuleProvider, which calls the skeleton's
		// searchModule().
		return commonModuleProvider.get();
	}

	@Override
	public UserBehaviorModule userBehaviorModule() {
		return userBehaviorModuleProvider.get();
	}

	@Override
	public OrderModule orderModule() {
		// orderModule() is backed by extensionModuleProvider, which calls the skeleton's
		// orderModule().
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
		return adModuleProvider.get();
	}

	@Override
	public SoftInputController getSoftInputController() {
		// Unlike the accessors above, this one and the four below return a cached instance: the
		// first call builds it through its factory, and later calls return the same object.
		return softInputControllerProvider.get();
	}

	@Override
	public IGlobalConfig getFileModule() {
		// getFileModule() returns the IGlobalConfig built by ConfigCacheFactory from the cache
		// module and context provider.
		return globalConfigProvider.get();
	}

	@Override
	public IUserConfig getCacheModule() {
		// getCacheModule() returns the IUserConfig built by UserCacheFactory.
		return userConfigProvider.get();
	}

	@Override
	public ICommonCache getPrefsStore() {
		// getPrefsStore() returns the ICommonCache built by CommonCacheFactory.
		return commonCacheProvider.get();
	}

	@Override
	public IUploadCache getStorageModule() {
		// getStorageModule() returns the IUploadCache built by UploadCacheFactory.
		return uploadCacheProvider.get();
	}

	/**
	 * An adapter that turns the skeleton's adModule() into a Provider. It stores only the
	 * component and asks it again on every get.
	 */
	private static class AdModuleProvider implements Provider<AdModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		AdModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public AdModule get() {
			// checkNotNull throws NullPointerException with this message when the skeleton returns
			// null, so a missing module fails at lookup rather than at a later use.
			return Preconditions.checkNotNull(component.adModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over the skeleton's webViewModule(); like every adapter here, its only state is
	 * the component reference.
	 */
	private static class WebViewModProvider implements Provider<IWebViewMod> {
		private final com.privetix.skeleton.component.AppComponent component;

		WebViewModProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public IWebViewMod get() {
			return Preconditions.checkNotNull(component.webViewModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over unionModule(), called again on each get.
	 */
	private static class UnionModuleProvider implements Provider<UnionModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		UnionModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public UnionModule get() {
			return Preconditions.checkNotNull(component.unionModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider typed OrderModule that calls orderModule() on the skeleton; it is stored in
	 * extensionModuleProvider.
	 */
	private static class ExtensionModuleProvider implements Provider<OrderModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		ExtensionModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public OrderModule get() {
			return Preconditions.checkNotNull(component.orderModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over userBehaviorModule(), with no caching.
	 */
	private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		UserBehaviorModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public UserBehaviorModule get() {
			return Preconditions.checkNotNull(component.userBehaviorModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider typed SearchModule that calls searchModule() on the skeleton; it is stored in
	 * commonModuleProvider.
	 */
	private static class CommonModuleProvider implements Provider<SearchModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		CommonModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public SearchModule get() {
			return Preconditions.checkNotNull(component.searchModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over popupModule(); each get asks the skeleton again.
	 */
	private static class PopupModuleProvider implements Provider<PopupModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		PopupModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public PopupModule get() {
			return Preconditions.checkNotNull(component.popupModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over shareModule().
	 */
	private static class ShareModuleProvider implements Provider<ShareModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		ShareModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public ShareModule get() {
			return Preconditions.checkNotNull(component.shareModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over mediaModule().
	 */
	private static class MediaModuleProvider implements Provider<MediaModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		MediaModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public MediaModule get() {
			return Preconditions.checkNotNull(component.mediaModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over payModule(); each get is a fresh skeleton call, so whatever the skeleton
	 * returns at that moment is passed on.
	 */
	private static class PayModuleProvider implements Provider<PayModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		PayModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public PayModule get() {
			return Preconditions.checkNotNull(component.payModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over tagModule().
	 */
	private static class TagModuleProvider implements Provider<TagModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		TagModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public TagModule get() {
			return Preconditions.checkNotNull(component.tagModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over userCenterModule().
	 */
	private static class UserCenterModuleProvider implements Provider<UserCenterModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		UserCenterModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public UserCenterModule get() {
			return Preconditions.checkNotNull(component.userCenterModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over liveModule().
	 */
	private static class LiveModuleProvider implements Provider<LiveModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		LiveModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public LiveModule get() {
			return Preconditions.checkNotNull(component.liveModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over toolsModule().
	 */
	private static class ToolsModuleProvider implements Provider<ToolsModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		ToolsModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public ToolsModule get() {
			return Preconditions.checkNotNull(component.toolsModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over imModule(); it is served fresh from the skeleton each time imModule() is
	 * called on this component.
	 */
	private static class ImModuleProvider implements Provider<ImModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		ImModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public ImModule get() {
			return Preconditions.checkNotNull(component.imModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over homepageModule().
	 */
	private static class HomepageModuleProvider implements Provider<HomepageModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		HomepageModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public HomepageModule get() {
			return Preconditions.checkNotNull(component.homepageModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over guideModule().
	 */
	private static class GuideModuleProvider implements Provider<GuideModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		GuideModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public GuideModule get() {
			return Preconditions.checkNotNull(component.guideModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over findServiceModule().
	 */
	private static class FindServiceModuleProvider implements Provider<FindServiceModule> {
		private final com.privetix.skeleton.component.AppComponent component;

		FindServiceModuleProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public FindServiceModule get() {
			return Preconditions.checkNotNull(component.findServiceModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider typed IDataBaseMod over the skeleton's dataBaseModule().
	 */
	private static class DataBaseModProvider implements Provider<IDataBaseMod> {
		private final com.privetix.skeleton.component.AppComponent component;

		DataBaseModProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public IDataBaseMod get() {
			return Preconditions.checkNotNull(component.dataBaseModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider typed JsonParser that calls the skeleton's gsonParser(), not jsonParser().
	 */
	private static class JsonParserProvider implements Provider<JsonParser> {
		private final com.privetix.skeleton.component.AppComponent component;

		JsonParserProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public JsonParser get() {
			return Preconditions.checkNotNull(component.gsonParser(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider typed JsonConverter that calls the skeleton's jsonParser().
	 */
	private static class JsonConverterProvider implements Provider<JsonConverter> {
		private final com.privetix.skeleton.component.AppComponent component;

		JsonConverterProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public JsonConverter get() {
			return Preconditions.checkNotNull(component.jsonParser(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider typed ImageDisplayer over the skeleton's imageLoader().
	 */
	private static class ImageLoaderProvider implements Provider<ImageDisplayer> {
		private final com.privetix.skeleton.component.AppComponent component;

		ImageLoaderProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public ImageDisplayer get() {
			return Preconditions.checkNotNull(component.imageLoader(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider typed HttpClient2 over the skeleton's networkClient().
	 */
	private static class NetworkClientProvider implements Provider<HttpClient2> {
		private final com.privetix.skeleton.component.AppComponent component;

		NetworkClientProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public HttpClient2 get() {
			return Preconditions.checkNotNull(component.networkClient(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over getApplication(); it returns the Application type, separate from the two
	 * Context providers.
	 */
	private static class ApplicationProvider implements Provider<Application> {
		private final com.privetix.skeleton.component.AppComponent component;

		ApplicationProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public Application get() {
			return Preconditions.checkNotNull(component.getApplication(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over getAppContext(); it is not passed to the cache factories.
	 */
	private static class ApplicationContextProvider implements Provider<Context> {
		private final com.privetix.skeleton.component.AppComponent component;

		ApplicationContextProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public Context get() {
			return Preconditions.checkNotNull(component.getAppContext(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * A Provider over getContext(). Its single instance is shared by getContext() and the four
	 * cache factories, which all reach the skeleton through it.
	 */
	private static class ContextProvider implements Provider<Context> {
		private final com.privetix.skeleton.component.AppComponent component;

		ContextProvider(com.privetix.skeleton.component.AppComponent component) {
			this.component = component;
		}

		@Override
		public Context get() {
			return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Collects the two inputs; only the skeleton component has a setter, so cacheModule is always
	 * the default created in build.
	 */
	public static final class Builder {
		private CacheModule cacheModule;
		private com.privetix.skeleton.component.AppComponent component;

		private Builder() { }

		/**
		 * A missing component throws IllegalStateException with the message
		 * "com.privetix.skeleton.component.AppComponent must be set", built from the skeleton
		 * interface's canonical name.
		 */
		public AppComponent build() {
			if (cacheModule == null) {
				// The default CacheModule, created with its no-argument constructor before
				// construction reads it.
				cacheModule = new CacheModule();
			}
			if (component == null) {
				throw new IllegalStateException(com.privetix.skeleton.component.AppComponent.class.getCanonicalName() + " must be set");
			}
			return new DaggerAppComponent(this);
		}

		public Builder setComponent(com.privetix.skeleton.component.AppComponent component) {
			// A null argument throws NullPointerException here, so the check in build only catches
			// the case where setComponent was never called.
			this.component = Preconditions.checkNotNull(component);
			// Returns the same Builder so calls can be chained, as ComponentHolder.init does.
			return this;
		}
	}
}
