/*
 * Builds a pay dependency graph on top of an AppComponent that the caller must supply through the
 * Builder. build() checks the inputs, then the constructor runs initialize() once, which wraps
 * each parent accessor in a small forwarding provider. It then chains the pay bindings: the
 * context and network-client providers feed PayHttpClientFactory, and that provider plus the
 * JsonConverter provider feed PayManagerFactory. PayCenterFactory and PayModuleFactory take only
 * the PayModule. Every getter afterwards just calls get() on one of these providers.
 */
package com.privetix.pay.component2;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.pay.data.logic.PayRequest;
import com.privetix.pay.data.logic.PayManager;
import com.privetix.pay.network.PayHttpClient;
import com.privetix.pay.network.PayHttpClientFactory;
import com.privetix.pay.di.PayCenterFactory;
import com.privetix.pay.di.PayManagerFactory;
import com.privetix.pay.di.PayModule;
import com.privetix.pay.di.PayModuleFactory;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.PopupModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.ToolsModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.module.pay.IPayOrderConverter;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Pay dependency graph stacked on an AppComponent. Parent services are fetched anew on every
 * request. Only the three pay bindings built from PayModule are cached, and only per instance of
 * this class. Two components built separately therefore hold separate PayRequest, PayManager and
 * IPayOrderConverter objects, while sharing whatever the parent hands out.
 */
public final class PayComponentImpl implements PayComponent {

	/**
	 * Cached provider of the PayRequest, built from the PayModule, payDataProvider and
	 * gsonConfigProvider; no getter of this class returns it directly.
	 */
	private Provider<PayRequest> payServiceProvider;
	/**
	 * Cached provider behind getPayApi(), built by PayCenterFactory from the PayModule alone.
	 */
	private Provider<PayManager> payApiProvider;
	/**
	 * Because this is true, the null check in the constructor is always skipped.
	 */
	private static final boolean $assertionsOff = true;
	/**
	 * Forwards to the parent's getContext(), while applicationContextProvider forwards to
	 * getAppContext(); the two are separate bindings of the same type.
	 */
	private Provider<Context> contextProvider;
	private Provider<Context> applicationContextProvider;
	private Provider<Application> applicationProvider;
	private Provider<HttpClient2> networkClientProvider;
	private Provider<ImageDisplayer> imageLoaderProvider;
	private Provider<JsonConverter> gsonConfigProvider;
	private Provider<JsonParser> gsonSerializerProvider;
	private Provider<ImModule> imModuleProvider;
	private Provider<ToolsModule> toolsModuleProvider;
	private Provider<LiveModule> liveModuleProvider;
	private Provider<UserCenterModule> userCenterModuleProvider;
	private Provider<TagModule> tagModuleProvider;
	/**
	 * Carries the parent's skeleton PayModule, a different type from the
	 * com.privetix.pay.di.PayModule held by the Builder.
	 */
	private Provider<com.privetix.skeleton.module.PayModule> paymentModuleProvider;
	private Provider<MediaModule> mediaModuleProvider;
	private Provider<HomepageModule> homepageModuleProvider;
	private Provider<GuideModule> guideModuleProvider;
	private Provider<FindServiceModule> findServiceModuleProvider;
	private Provider<IDataBaseMod> dataBaseModuleProvider;
	private Provider<ShareModule> shareModuleProvider;
	private Provider<PopupModule> popupModuleProvider;
	/**
	 * Serves SearchModule through the parent's searchModule(), despite its field name.
	 */
	private Provider<SearchModule> extraModuleProvider;
	private Provider<UserBehaviorModule> userBehaviorModuleProvider;
	/**
	 * Serves OrderModule through the parent's orderModule().
	 */
	private Provider<OrderModule> miscModuleProvider;
	private Provider<UnionModule> unionModuleProvider;
	private Provider<IWebViewMod> webViewModuleProvider;
	private Provider<AdModule> adModuleProvider;
	/**
	 * Not wrapped in DoubleCheck, so no caching is added here; whatever PayHttpClientFactory does
	 * on each get() applies directly.
	 */
	private Provider<PayHttpClient> payDataProvider;
	/**
	 * Cached provider behind getPayModule(), built by PayModuleFactory from the PayModule alone.
	 */
	private Provider<IPayOrderConverter> payModuleProvider;

	/**
	 * Reached only through Builder.build(), which always passes its own non-null Builder.
	 */
	private PayComponentImpl(Builder builder) {
		if (!$assertionsOff && builder == null) {
			throw new AssertionError();
		}
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * The parent-forwarding providers must be assigned before the factory calls below, since those
	 * calls take contextProvider, networkClientProvider and gsonConfigProvider as arguments and
	 * would otherwise receive null fields.
	 */
	private void initialize(final Builder builder) {
		this.contextProvider = new ContextProvider(builder.component);
		this.applicationContextProvider = new ApplicationContextProvider(builder.component);
		this.applicationProvider = new ApplicationProvider(builder.component);
		this.networkClientProvider = new NetworkClientProvider(builder.component);
		this.imageLoaderProvider = new ImageLoaderProvider(builder.component);
		this.gsonConfigProvider = new GsonConfigProvider(builder.component);
		this.gsonSerializerProvider = new GsonSerializerProvider(builder.component);
		this.imModuleProvider = new ImModuleProvider(builder.component);
		this.toolsModuleProvider = new ToolsModuleProvider(builder.component);
		this.liveModuleProvider = new LiveModuleProvider(builder.component);
		this.userCenterModuleProvider = new UserCenterModuleProvider(builder.component);
		this.tagModuleProvider = new TagModuleProvider(builder.component);
		this.paymentModuleProvider = new PaymentModuleProvider(builder.component);
		this.mediaModuleProvider = new MediaModuleProvider(builder.component);
		this.homepageModuleProvider = new HomepageModuleProvider(builder.component);
		this.guideModuleProvider = new GuideModuleProvider(builder.component);
		this.findServiceModuleProvider = new FindServiceModuleProvider(builder.component);
		this.dataBaseModuleProvider = new DataBaseModuleProvider(builder.component);
		this.shareModuleProvider = new ShareModuleProvider(builder.component);
		this.popupModuleProvider = new PopupModuleProvider(builder.component);
		this.extraModuleProvider = new ExtraModuleProvider(builder.component);
		this.userBehaviorModuleProvider = new UserBehaviorModuleProvider(builder.component);
		this.miscModuleProvider = new MiscModuleProvider(builder.component);
		this.unionModuleProvider = new UnionModuleProvider(builder.component);
		this.webViewModuleProvider = new WebViewModuleProvider(builder.component);
		this.adModuleProvider = new AdModuleProvider(builder.component);
		// MembersInjectors.noOp() means no field or method injection runs on the created
		// PayHttpClient; its inputs are the Context from getContext() and the parent's
		// HttpClient2.
		this.payDataProvider = PayHttpClientFactory.create(MembersInjectors.noOp(),
				contextProvider, networkClientProvider);
		// DoubleCheck keeps the first value it produces, with thread-safe lazy setup. The
		// PayRequest is built once per component on its first get(), and that value pins the
		// PayHttpClient and JsonConverter it was given.
		this.payServiceProvider = DoubleCheck.provider(PayManagerFactory.create(builder.payModule,
				payDataProvider,
				gsonConfigProvider));
		// Sees only builder.payModule, so the PayManager it yields does not depend on any parent
		// service passed in here.
		this.payApiProvider = DoubleCheck.provider(PayCenterFactory.create(builder.payModule));
		// Like payApiProvider, this depends only on the PayModule and is cached once per
		// component.
		this.payModuleProvider = DoubleCheck.provider(PayModuleFactory.create(builder.payModule));
	}

	/**
	 * Each parent-backed getter from here to adModule() calls the parent again on every call and
	 * throws NullPointerException if the parent returns null.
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
		return networkClientProvider.get();
	}

	@Override
	public ImageDisplayer imageLoader() {
		return imageLoaderProvider.get();
	}

	/**
	 * The parent's jsonParser() returns the JsonConverter that is also handed to
	 * PayManagerFactory.
	 */
	@Override
	public JsonConverter jsonParser() {
		return gsonConfigProvider.get();
	}

	@Override
	public JsonParser gsonParser() {
		return gsonSerializerProvider.get();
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

	/**
	 * Returns the parent's skeleton PayModule, unrelated to the PayModule used for the pay
	 * bindings.
	 */
	@Override
	public com.privetix.skeleton.module.PayModule payModule() {
		return paymentModuleProvider.get();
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
	 * Backed by extraModuleProvider, which forwards the parent's searchModule().
	 */
	@Override
	public SearchModule searchModule() {
		return extraModuleProvider.get();
	}

	@Override
	public UserBehaviorModule userBehaviorModule() {
		return userBehaviorModuleProvider.get();
	}

	/**
	 * Backed by miscModuleProvider, which forwards the parent's orderModule().
	 */
	@Override
	public OrderModule orderModule() {
		return miscModuleProvider.get();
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

	/**
	 * Returns the same PayManager on every call for this component instance.
	 */
	@Override
	public PayManager getPayApi() {
		return payApiProvider.get();
	}

	/**
	 * Returns the same IPayOrderConverter on every call for this component instance. This is
	 * unrelated to payModule() above.
	 */
	@Override
	public IPayOrderConverter getPayModule() {
		return payModuleProvider.get();
	}

	/**
	 * Collects the parent AppComponent, which is required, and the PayModule, which is optional;
	 * its fields are read only during initialize().
	 */
	public static final class Builder {
		private PayModule payModule;
		private AppComponent component;

		private Builder() {
		}

		/**
		 * Each call builds a new component with its own caches. Setters called on the same Builder
		 * afterwards have no effect on components already built.
		 */
		public PayComponent build() {
			// Leaving the PayModule unset is allowed; a default instance is created here, and it
			// stays on the Builder for later build() calls.
			if (payModule == null) {
				this.payModule = new PayModule();
			}
			// For example, the message reads "com.privetix.skeleton.component.AppComponent must be
			// set".
			if (component == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			// The constructor hands this Builder to initialize(), which copies component and
			// payModule into the providers and factories.
			return new PayComponentImpl(this);
		}

		/**
		 * checkNotNull throws NullPointerException before the assignment, so a null argument
		 * leaves the earlier value in place.
		 */
		public Builder setPayModule(PayModule payModule) {
			this.payModule = Preconditions.checkNotNull(payModule);
			return this;
		}

		/**
		 * Rejects null at once, so an explicit null fails here rather than in build()'s "must be
		 * set" check.
		 */
		public Builder setComponent(AppComponent component) {
			this.component = Preconditions.checkNotNull(component);
			return this;
		}
	}

	// Each provider below forwards to the parent component and rejects null results.
	private static class WebViewModuleProvider implements Provider<IWebViewMod> {

		/**
		 * The parent captured at build time; it is never replaced, so all calls go to that one
		 * AppComponent.
		 */
		private final AppComponent component;

		WebViewModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public IWebViewMod get() {
			// The parent is asked again on every get(), so whether callers share one IWebViewMod
			// depends wholly on the parent.
			return Preconditions.checkNotNull(component.webViewModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class UnionModuleProvider implements Provider<UnionModule> {

		private final AppComponent component;

		UnionModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public UnionModule get() {
			return Preconditions.checkNotNull(component.unionModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class MiscModuleProvider implements Provider<OrderModule> {

		private final AppComponent component;

		MiscModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public OrderModule get() {
			// Asks the parent's orderModule(), matching the OrderModule type rather than the class
			// name.
			return Preconditions.checkNotNull(component.orderModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {

		private final AppComponent component;

		UserBehaviorModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public UserBehaviorModule get() {
			return Preconditions.checkNotNull(component.userBehaviorModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class ExtraModuleProvider implements Provider<SearchModule> {

		private final AppComponent component;

		ExtraModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public SearchModule get() {
			// Forwards the parent's searchModule(); this is what searchModule() on this class
			// returns.
			return Preconditions.checkNotNull(component.searchModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class PopupModuleProvider implements Provider<PopupModule> {

		private final AppComponent component;

		PopupModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public PopupModule get() {
			return Preconditions.checkNotNull(component.popupModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class ShareModuleProvider implements Provider<ShareModule> {

		private final AppComponent component;

		ShareModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public ShareModule get() {
			return Preconditions.checkNotNull(component.shareModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class DataBaseModuleProvider implements Provider<IDataBaseMod> {

		private final AppComponent component;

		DataBaseModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public IDataBaseMod get() {
			return Preconditions.checkNotNull(component.dataBaseModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class FindServiceModuleProvider implements Provider<FindServiceModule> {

		private final AppComponent component;

		FindServiceModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public FindServiceModule get() {
			return Preconditions.checkNotNull(component.findServiceModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class GuideModuleProvider implements Provider<GuideModule> {

		private final AppComponent component;

		GuideModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public GuideModule get() {
			return Preconditions.checkNotNull(component.guideModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class HomepageModuleProvider implements Provider<HomepageModule> {

		private final AppComponent component;

		HomepageModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public HomepageModule get() {
			return Preconditions.checkNotNull(component.homepageModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class MediaModuleProvider implements Provider<MediaModule> {

		private final AppComponent component;

		MediaModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public MediaModule get() {
			return Preconditions.checkNotNull(component.mediaModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	/**
	 * Forwards the parent's skeleton PayModule, not the PayModule that drives the pay factories.
	 */
	private static class PaymentModuleProvider implements Provider<com.privetix.skeleton.module.PayModule> {

		private final AppComponent component;

		PaymentModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public com.privetix.skeleton.module.PayModule get() {
			// If the parent returns null, the exception carries the given message and is thrown to
			// whoever called payModule().
			return Preconditions.checkNotNull(component.payModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class TagModuleProvider implements Provider<TagModule> {

		private final AppComponent component;

		TagModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public TagModule get() {
			return Preconditions.checkNotNull(component.tagModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class UserCenterModuleProvider implements Provider<UserCenterModule> {

		private final AppComponent component;

		UserCenterModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public UserCenterModule get() {
			return Preconditions.checkNotNull(component.userCenterModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class LiveModuleProvider implements Provider<LiveModule> {

		private final AppComponent component;

		LiveModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public LiveModule get() {
			return Preconditions.checkNotNull(component.liveModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class ToolsModuleProvider implements Provider<ToolsModule> {

		private final AppComponent component;

		ToolsModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public ToolsModule get() {
			return Preconditions.checkNotNull(component.toolsModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class ImModuleProvider implements Provider<ImModule> {

		private final AppComponent component;

		ImModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public ImModule get() {
			return Preconditions.checkNotNull(component.imModule(), "Cannot return null from a non-@Nullable component method");
		}
    }

	/**
	 * Forwards the parent's gsonParser(), typed as JsonParser.
	 */
	private static class GsonSerializerProvider implements Provider<JsonParser> {

		private final AppComponent component;

		GsonSerializerProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public JsonParser get() {
			return Preconditions.checkNotNull(component.gsonParser(), "Cannot return null from a non-@Nullable component method");
		}
    }

	/**
	 * Forwards the parent's jsonParser(), typed as JsonConverter. Because payServiceProvider is
	 * cached, only the value from its first get() is kept in the PayRequest.
	 */
	private static class GsonConfigProvider implements Provider<JsonConverter> {

		private final AppComponent component;

		GsonConfigProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public JsonConverter get() {
			return Preconditions.checkNotNull(component.jsonParser(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class ImageLoaderProvider implements Provider<ImageDisplayer> {

		private final AppComponent component;

		ImageLoaderProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public ImageDisplayer get() {
			return Preconditions.checkNotNull(component.imageLoader(), "Cannot return null from a non-@Nullable component method");
		}
    }

	/**
	 * Supplies the HttpClient2 that PayHttpClientFactory receives, as well as networkClient() on
	 * this class.
	 */
	private static class NetworkClientProvider implements Provider<HttpClient2> {

		private final AppComponent component;

		NetworkClientProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public HttpClient2 get() {
			return Preconditions.checkNotNull(component.networkClient(), "Cannot return null from a non-@Nullable component method");
		}
    }

	private static class ApplicationProvider implements Provider<Application> {

		private final AppComponent component;

		ApplicationProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public Application get() {
			return Preconditions.checkNotNull(component.getApplication(), "Cannot return null from a non-@Nullable component method");
		}
    }

	/**
	 * Forwards getAppContext(); nothing in the pay bindings uses this provider.
	 */
	private static class ApplicationContextProvider implements Provider<Context> {

		private final AppComponent component;

		ApplicationContextProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public Context get() {
			return Preconditions.checkNotNull(component.getAppContext(), "Cannot return null from a non-@Nullable component method");
		}
    }

	/**
	 * Forwards getContext(); this is the Context that PayHttpClientFactory receives, not the one
	 * from getAppContext().
	 */
	private static class ContextProvider implements Provider<Context> {

		private final AppComponent component;

		ContextProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public Context get() {
			return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
		}
    }

	/**
	 * Forwards the parent's adModule(), following the same null-rejecting pattern as the others.
	 */
	private static class AdModuleProvider implements Provider<AdModule> {

		private final AppComponent component;

		AdModuleProvider(AppComponent baseComponent) {
			this.component = baseComponent;
		}

		@Override
		public AdModule get() {
			return Preconditions.checkNotNull(component.adModule(), "Cannot return null from a non-@Nullable component method");
		}
	}

}
