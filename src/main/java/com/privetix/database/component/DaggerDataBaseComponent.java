/*
 * Builds the database component's object graph on top of an AppComponent. Builder requires the
 * AppComponent, fills in a default DataBaseModule, and the private constructor wires every
 * provider once in initialize. Most accessors forward straight to the AppComponent through small
 * nested Provider classes. Each of these calls the matching AppComponent method on every get() and
 * rejects a null result. Only the DaoHelper and the two upload managers are built here, from
 * DataBaseModule factories, and each is wrapped in DoubleCheck so one instance per component is
 * kept. The two managers are fed the same DaoHelper provider, and instances come only from
 * builder().setSkeletonComponent(...).build().
 */
package com.privetix.database.component;

import android.app.Application;
import android.content.Context;

import com.privetix.database.di.module.DataBaseModule;
import com.privetix.database.di.module.ProvideAccountServiceFactory;
import com.privetix.database.di.module.ProvideSocialServiceFactory;
import com.privetix.database.di.module.ProvideToolsFactory;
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
import com.privetix.skeleton.module.database.IUploadEntityDBManager;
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
 * Implements DataBaseComponent; every provider field is assigned once in initialize and not
 * reassigned by the code here, so the accessors see a fixed wiring after construction.
 */
public final class DaggerDataBaseComponent implements DataBaseComponent {
	/**
	 * Because this is set to true, the null check in the constructor short-circuits on its first
	 * operand and never throws. The builder is non-null anyway, since only build() calls the
	 * private constructor, passing itself.
	 */
	private static final boolean assertionsOff;

	static {
		assertionsOff = true;
	}

	/**
	 * Memoized provider of the DaoHelper that ProvideToolsFactory makes from the DataBaseModule
	 * and contextProvider. It is unrelated to toolsModuleProvider, which forwards the
	 * AppComponent's ToolsModule.
	 */
	private Provider<DaoHelper> toolsProvider;
	/**
	 * This and the next field are memoized, and both are built on toolsProvider, so neither
	 * manager path can cause a second DaoHelper to be provided by this component.
	 */
	private Provider<IUploadEntityDBManager> uploadEntityDBManagerProvider;
	private Provider<IUploadTaskDBManager> uploadTaskDBManagerProvider;
	/**
	 * Pass-through: each get() calls the AppComponent's getContext() again. This is the provider
	 * handed to ProvideToolsFactory, so the DaoHelper is built from getContext(), not
	 * getAppContext().
	 */
	private Provider<Context> contextProvider;

	/**
	 * Kept apart from contextProvider although both yield Context, because this one forwards
	 * getAppContext() instead of getContext().
	 */
	private Provider<Context> appContextProvider;

	private Provider<Application> applicationProvider;

	private Provider<HttpClient2> networkClientProvider;

	private Provider<ImageDisplayer> imageLoaderProvider;

	/**
	 * Backs jsonParser(), which returns a JsonConverter; gsonDeserializerProvider below backs
	 * gsonParser(), which returns a JsonParser.
	 */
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

	/**
	 * Forwards the AppComponent's IDataBaseMod. It is not the DataBaseModule held by the builder,
	 * and database() does not go through it.
	 */
	private Provider<IDataBaseMod> dataBaseModProvider;

	private Provider<ShareModule> shareModuleProvider;

	private Provider<PopupModule> popupModuleProvider;

	private Provider<SearchModule> searchModuleProvider;

	private Provider<UserBehaviorModule> userBehaviorModuleProvider;

	private Provider<OrderModule> orderModuleProvider;

	private Provider<UnionModule> unionModuleProvider;

	private Provider<IWebViewMod> webViewProvider;

	private Provider<AdModule> adProvider;

	/**
	 * Private so that instances only come from Builder.build(), which ensures skeletonComponent is
	 * non-null before initialize reads it.
	 */
	private DaggerDataBaseComponent(Builder builder) {
		if (!assertionsOff && builder == null) {
			throw new AssertionError();
		}
		initialize(builder);
	}

	/**
	 * Each call returns a fresh Builder, so settings on one builder never leak into another.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * The nested provider constructors used first only store the AppComponent, so none of its
	 * methods runs during these steps; their relative order does not matter. The cached providers
	 * must come after contextProvider, which the DaoHelper factory takes as input.
	 */
	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// Every pass-through provider receives the same builder.skeletonComponent, already checked
		// non-null by setSkeletonComponent.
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
		this.searchModuleProvider = new SearchModuleProvider(builder.skeletonComponent);
		this.userBehaviorModuleProvider = new UserBehaviorModuleProvider(builder.skeletonComponent);
		this.orderModuleProvider = new OrderModuleProvider(builder.skeletonComponent);
		this.unionModuleProvider = new UnionModuleProvider(builder.skeletonComponent);
		this.webViewProvider = new WebViewProvider(builder.skeletonComponent);
		this.adProvider = new AdProvider(builder.skeletonComponent);
		// Bindings of this component are cached so each is created only once.
		this.toolsProvider = DoubleCheck.provider(ProvideToolsFactory.create(builder.databaseModule, contextProvider));
		// This needs toolsProvider to be assigned first. Through DoubleCheck, this service and the
		// task manager receive the same DaoHelper instance that database() returns.
		this.uploadEntityDBManagerProvider = DoubleCheck.provider(ProvideSocialServiceFactory.create(builder.databaseModule, toolsProvider));
		// The two upload providers don't reference each other, so swapping these two lines is
		// harmless. Moving either above the toolsProvider assignment would hand its factory a null
		// provider.
		this.uploadTaskDBManagerProvider = DoubleCheck.provider(ProvideAccountServiceFactory.create(builder.databaseModule, toolsProvider));
	}

	@Override
	public Context getContext() {
		// Not cached here: each call runs ContextProvider.create(), which asks the AppComponent
		// again and throws NullPointerException if it answers null.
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

	@Override
	public JsonConverter jsonParser() {
		// Returns the JsonConverter that GsonSerializerProvider gets from
		// AppComponent.jsonParser(); the accessor and the AppComponent method share the name
		// jsonParser.
		return gsonSerializerProvider.get();
	}

	@Override
	public JsonParser gsonParser() {
		// Returns the JsonParser from AppComponent.gsonParser(), reached through
		// GsonDeserializerProvider.
		return gsonDeserializerProvider.get();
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
		// Returns the AppComponent's IDataBaseMod, not anything built from this component's
		// DataBaseModule; compare database() further down.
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
		return webViewProvider.get();
	}

	@Override
	public AdModule adModule() {
		return adProvider.get();
	}

	@Override
	public DaoHelper database() {
		// Memoized through DoubleCheck. If database() is called twice, ProvideToolsFactory's
		// provision runs only on the first call and both calls return the same DaoHelper. The
		// upload manager factories were given this same toolsProvider, so they draw on that
		// instance too.
		return toolsProvider.get();
	}

	/**
	 * This returns the IUploadEntityDBManager built by ProvideSocialServiceFactory from the shared
	 * DaoHelper.
	 */
	@Override
	public IUploadEntityDBManager uploadEntityDBManager() {
		// Repeated calls return the first manager built, because the provider is wrapped in
		// DoubleCheck.
		return uploadEntityDBManagerProvider.get();
	}

	/**
	 * This returns the IUploadTaskDBManager built by ProvideAccountServiceFactory from the
	 * shared DaoHelper.
	 */
	@Override
	public IUploadTaskDBManager uploadTaskDBManager() {
		// Like uploadEntityDBManager(), the first built instance is kept and returned on every
		// later call.
		return uploadTaskDBManagerProvider.get();
	}

	/**
	 * Collects the component's two inputs. Only the AppComponent has a setter here; the
	 * DataBaseModule is defaulted inside build().
	 */
	public static final class Builder {
		private DataBaseModule databaseModule;
		private AppComponent skeletonComponent;

		private Builder() {
		}

		/**
		 * A missing AppComponent throws IllegalStateException naming AppComponent's canonical
		 * class name. Calling build() twice on one Builder gives two components with separate
		 * cached DaoHelpers, while the DataBaseModule created by the first call is reused by the
		 * second.
		 */
		public DataBaseComponent build() {
			if (databaseModule == null) {
				this.databaseModule = new DataBaseModule();
			}
			if (skeletonComponent == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			return new DaggerDataBaseComponent(this);
		}

		/**
		 * Rejects null at once through Preconditions.checkNotNull, so the NullPointerException
		 * appears at this call rather than later. A second call replaces the earlier component,
		 * and returning this allows chaining before build().
		 */
		public Builder setSkeletonComponent(AppComponent skeletonComponent) {
			this.skeletonComponent = Preconditions.checkNotNull(skeletonComponent);
			return this;
		}
	}

	/**
	 * Pattern shared by every nested provider below: hold the AppComponent, and on each get() call
	 * the matching AppComponent method through create(). Nothing is stored, so whether repeated
	 * calls return the same object depends only on the AppComponent.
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
		 * A null from the AppComponent becomes a NullPointerException carrying the message below.
		 * It is raised when get() is called, not when the component is built.
		 */
		public Context create() {
			return Preconditions.checkNotNull(
					component.getContext(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Same shape as ContextProvider, but it calls getAppContext(), which is what tells the two
	 * Context bindings apart.
	 */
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

	/**
	 * Serves jsonParser() of this component by calling AppComponent.jsonParser(), which yields a
	 * JsonConverter.
	 */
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

	/**
	 * Serves gsonParser() by calling AppComponent.gsonParser(), which yields a JsonParser.
	 */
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
					component.imModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Forwards AppComponent.toolsModule(). This is the ToolsModule binding, not the DaoHelper held
	 * by toolsProvider.
	 */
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
					component.toolsModule(),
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
					component.liveModule(),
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
					component.userCenterModule(),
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
					component.tagModule(),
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
					component.payModule(),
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
					component.mediaModule(),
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
					component.findServiceModule(),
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
					component.guideModule(),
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
					component.homepageModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Calls the AppComponent's dataBaseModule(), so this component's own DataBaseModule plays no
	 * part in the IDataBaseMod it hands out.
	 */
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
					component.dataBaseModule(),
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
					component.shareModule(),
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
					component.popupModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class SearchModuleProvider implements Provider<SearchModule> {
		private final AppComponent component;

		@Override
		public SearchModule get() {
			return create();
		}

		SearchModuleProvider(AppComponent component) {
			this.component = component;
		}

		public SearchModule create() {
			return Preconditions.checkNotNull(
					component.searchModule(),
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
					component.userBehaviorModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	private static class OrderModuleProvider implements Provider<OrderModule> {
		private final AppComponent component;

		@Override
		public OrderModule get() {
			return create();
		}

		OrderModuleProvider(AppComponent component) {
			this.component = component;
		}

		public OrderModule create() {
			return Preconditions.checkNotNull(
					component.orderModule(),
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
					component.unionModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Backs webViewModule(); the field is named webViewProvider, but the value always comes from
	 * the AppComponent's webViewModule().
	 */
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
					component.webViewModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Adding another forwarded binding takes the same pieces as this one: a nested provider like
	 * this, a field assigned in initialize, and an override that returns the field's get().
	 */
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
			// Like every create() above, this asks the AppComponent on each call, and a null
			// result throws NullPointerException with the shared message.
			return Preconditions.checkNotNull(
					component.adModule(),
					"Cannot return null from a non-@Nullable component method");
		}
	}
}
