/*
 * Implements UnionComponent by wiring one small Provider per binding. Each application-wide getter
 * reaches an adapter that calls the matching AppComponent method and turns a null into
 * NullPointerException. pageManager instead reaches a DoubleCheck around UnionProvidesFactory,
 * built from the union DI module. Construction runs in a fixed order: builder(),
 * appComponent(...), then build(), which defaults the DI module and rejects a missing
 * AppComponent, then the private constructor and a single initialize. Nothing touches AppComponent
 * until a getter is called, and the provider fields are assigned only in initialize and only read
 * afterwards.
 */
package com.privetix.union.di.component;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.SearchModule;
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
import com.privetix.skeleton.module.union.UnionManager;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.privetix.union.di.module.UnionProvidesFactory;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component that hands out the application-wide bindings of an AppComponent plus one binding of
 * its own, the UnionManager. Every getter except getPageManager forwards to the matching
 * AppComponent method on each call, so only the UnionManager is created and held here. Instances
 * come only from builder().
 */
public final class DaggerUnionComponent implements UnionComponent {

    /**
     * Every provider field is assigned once in initialize and never again. They cannot be final,
     * because Java allows final fields to be set only in a constructor or initializer, not in a
     * method such as initialize.
     */
    private Provider<Context> contextProvider;

    /**
     * Not interchangeable with contextProvider despite the shared type; getAppContext answers
     * through this one alone.
     */
    private Provider<Context> appContextProvider;

    private Provider<Application> applicationProvider;

    private Provider<HttpClient2> networkClientProvider;

    private Provider<ImageDisplayer> imageLoaderProvider;

    private Provider<JsonConverter> gsonAdapterProvider;

    private Provider<JsonParser> gsonBuilderProvider;

    /**
     * From here through orderModuleProvider, each field backs one feature-module getter of the
     * same name, with the Ad and WebView fields as the only ones named without Module.
     */
    private Provider<ToolsModule> toolsModuleProvider;

    private Provider<LiveModule> liveModuleProvider;

    private Provider<UserCenterModule> userCenterModuleProvider;

    private Provider<TagModule> tagModuleProvider;

    private Provider<PayModule> payModuleProvider;

    private Provider<MediaModule> mediaModuleProvider;

    private Provider<HomepageModule> homepageModuleProvider;

    private Provider<GuideModule> guideModuleProvider;

    private Provider<FindServiceModule> findServiceModuleProvider;

    /**
     * Typed with the IDataBaseMod interface, so the getter hands out whatever implementation
     * AppComponent.dataBaseModule() returns.
     */
    private Provider<IDataBaseMod> dataBaseModuleProvider;

    private Provider<ShareModule> shareModuleProvider;

    private Provider<PopupModule> popupModuleProvider;

    private Provider<UserBehaviorModule> userBehaviorModuleProvider;

    /**
     * Forwards AppComponent.unionModule(). It is separate from unionProvider below, which builds a
     * UnionManager here instead of asking AppComponent.
     */
    private Provider<UnionModule> unionModuleProvider;

    private Provider<IWebViewMod> webViewProvider;

    private Provider<AdModule> adProvider;

    private Provider<ImModule> imModuleProvider;

    private Provider<SearchModule> searchModuleProvider;

    private Provider<OrderModule> orderModuleProvider;

    /**
     * Assigned last in initialize and the only provider not backed by AppComponent; its get()
     * depends on builder.unionModule alone.
     */
    private Provider<UnionManager> unionProvider;

    /**
     * Private so that instances come only from Builder.build, which has already rejected a missing
     * AppComponent. The assert below runs only when the JVM has assertions enabled, and nothing
     * relies on it.
     */
    private DaggerUnionComponent(Builder builder) {
        assert builder != null;
        // initialize runs exactly once per instance, from here, so every provider field is set
        // before build() returns the component.
        initialize(builder);
    }

    /**
     * Returns a fresh Builder on each call; builders share no state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only wires providers. No AppComponent method runs and no UnionManager is built here, so a
     * null binding surfaces on the first getter call, not at build time. The order of assignments
     * carries no dependency, since each provider reads builder.appComponent directly. The final
     * step wraps the UnionManager factory in DoubleCheck. That creates the instance on the first
     * get(), returns the same instance afterwards, and guards concurrent first calls. The instance
     * lives as long as this component, and a second component gets its own.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // The two Context bindings read two different AppComponent methods, getContext and
        // getAppContext. Swapping the providers would hand callers the other context.
        this.contextProvider =
                new ContextProvider(builder.appComponent);

        this.appContextProvider =
                new AppContextProvider(builder.appComponent);

        // An Application is also a Context, yet this binding is kept apart: getContext and
        // getAppContext never go through this provider.
        this.applicationProvider =
                new ApplicationProvider(builder.appComponent);

        // The same AppComponent reference goes to every forwarding provider and is fixed at this
        // point.
        this.networkClientProvider =
                new NetworkClientProvider(builder.appComponent);
        
        this.imageLoaderProvider =
                new ImageLoaderProvider(builder.appComponent);
        
        // Field names do not match the types: this JsonConverter comes from
        // AppComponent.jsonParser().
        this.gsonAdapterProvider =
                new GsonAdapterProvider(builder.appComponent);
        
        // Likewise, this JsonParser comes from AppComponent.gsonParser().
        this.gsonBuilderProvider =
                new GsonBuilderProvider(builder.appComponent);
        
        // Each module provider from here on calls the AppComponent method with the same name as
        // the getter it serves; for example, toolsModuleProvider calls toolsModule().
        this.toolsModuleProvider =
                new ToolsModuleProvider(builder.appComponent);
        
        this.liveModuleProvider =
                new LiveModuleProvider(builder.appComponent);
        
        this.userCenterModuleProvider =
                new UserCenterModuleProvider(builder.appComponent);
        
        this.tagModuleProvider =
                new TagModuleProvider(builder.appComponent);
        
        this.payModuleProvider =
                new PayModuleProvider(builder.appComponent);
        
        this.mediaModuleProvider =
                new MediaModuleProvider(builder.appComponent);
        
        this.homepageModuleProvider =
                new HomepageModuleProvider(builder.appComponent);
        
        this.guideModuleProvider =
                new GuideModuleProvider(builder.appComponent);
        
        this.findServiceModuleProvider =
                new FindServiceModuleProvider(builder.appComponent);
        
        this.dataBaseModuleProvider =
                new DataBaseModuleProvider(builder.appComponent);
        
        this.shareModuleProvider =
                new ShareModuleProvider(builder.appComponent);
        
        this.popupModuleProvider =
                new PopupModuleProvider(builder.appComponent);
        
        this.userBehaviorModuleProvider =
                new UserBehaviorModuleProvider(builder.appComponent);
        
        this.unionModuleProvider =
                new UnionModuleProvider(builder.appComponent);
        
        // WebViewProvider calls AppComponent.webViewModule(), the same name as the getter it
        // serves.
        this.webViewProvider =
                new WebViewProvider(builder.appComponent);
        
        // Last forwarding provider. The UnionManager binding set up next depends on
        // builder.unionModule, which build() guarantees is non-null.
        this.adProvider =
                new AdProvider(builder.appComponent);

        // These three follow the same pattern. Adding another AppComponent binding takes a field,
        // a provider class, an assignment here and a getter.
        this.imModuleProvider =
                new ImModuleProvider(builder.appComponent);
        this.searchModuleProvider =
                new SearchModuleProvider(builder.appComponent);
        this.orderModuleProvider =
                new OrderModuleProvider(builder.appComponent);
        //实例化union 单例
        this.unionProvider = DoubleCheck.provider(UnionProvidesFactory.create(builder.unionModule));

    }

    /**
     * Calls through to AppComponent every time. Whether two calls return the same object depends
     * on AppComponent's binding, not on this class.
     */
    @Override
    public Context getContext() {
        return this.contextProvider.get();
    }

    @Override
    public Context getAppContext() {
        // Goes through appContextProvider. Using getContext's provider here would still compile,
        // since both are Provider<Context>, and the two getters would silently return the same
        // binding.
        return this.appContextProvider.get();
    }

    @Override
    public Application getApplication() {
        // A null from AppComponent.getApplication() surfaces here as the NullPointerException
        // thrown by ApplicationProvider.
        return this.applicationProvider.get();
    }

    @Override
    public HttpClient2 networkClient() {
        // No retry or fallback: any exception from AppComponent.networkClient() reaches the caller
        // unchanged.
        return this.networkClientProvider.get();
    }

    @Override
    public ImageDisplayer imageLoader() {
        return this.imageLoaderProvider.get();
    }

    /**
     * Returns the JsonConverter from the field named gsonAdapterProvider, which reads
     * AppComponent.jsonParser().
     */
    @Override
    public JsonConverter jsonParser() {
        return this.gsonAdapterProvider.get();
    }

    /**
     * Returns the JsonParser through gsonBuilderProvider, backed by AppComponent.gsonParser().
     */
    @Override
    public JsonParser gsonParser() {
        return this.gsonBuilderProvider.get();
    }


    @Override
    public ToolsModule toolsModule() {
        // Each module getter from here down is a one-line forward with no caching, so a caller
        // that needs a stable reference has to keep the returned module itself.
        return this.toolsModuleProvider.get();
    }

    @Override
    public LiveModule liveModule() {
        return this.liveModuleProvider.get();
    }

    @Override
    public UserCenterModule userCenterModule() {
        return this.userCenterModuleProvider.get();
    }

    @Override
    public TagModule tagModule() {
        return this.tagModuleProvider.get();
    }

    @Override
    public PayModule payModule() {
        return this.payModuleProvider.get();
    }

    @Override
    public MediaModule mediaModule() {
        return this.mediaModuleProvider.get();
    }
    @Override
    public HomepageModule homepageModule() {
        return this.homepageModuleProvider.get();
    }

    @Override
    public GuideModule guideModule() {
        return this.guideModuleProvider.get();
    }

    @Override
    public FindServiceModule findServiceModule() {
        return this.findServiceModuleProvider.get();
    }

    @Override
    public IDataBaseMod dataBaseModule() {
        // Reaches AppComponent.dataBaseModule() through dataBaseModuleProvider.
        return this.dataBaseModuleProvider.get();
    }

    @Override
    public ShareModule shareModule() {
        return this.shareModuleProvider.get();
    }

    @Override
    public PopupModule popupModule() {
        return this.popupModuleProvider.get();
    }


    @Override
    public UserBehaviorModule userBehaviorModule() {
        return this.userBehaviorModuleProvider.get();
    }


    @Override
    public UnionModule unionModule() {
        // Returns the skeleton UnionModule from AppComponent. It is not the union DI module held
        // by the Builder and has no part in pageManager's cache.
        return this.unionModuleProvider.get();
    }

    @Override
    public IWebViewMod webViewModule() {
        return this.webViewProvider.get();
    }

    @Override
    public AdModule adModule() {
        // Served by adProvider, which, like webViewProvider, lacks the Module suffix the other
        // fields carry.
        return this.adProvider.get();
    }

    @Override
    public ImModule imModule() {
        return this.imModuleProvider.get();
    }

    @Override
    public SearchModule searchModule() {
        return this.searchModuleProvider.get();
    }

    @Override
    public OrderModule orderModule() {
        // Last of the forwarding getters; pageManager below is the only one backed by something
        // other than AppComponent.
        return this.orderModuleProvider.get();
    }

    /**
     * The only getter with a cached value. The first call creates the UnionManager through
     * UnionProvidesFactory, and every later call on this component returns that same object.
     */
    @Override
    public UnionManager pageManager() {
        return this.unionProvider.get();
    }

    /**
     * Adapts one AppComponent getter to Provider. Each class below follows this shape, pairing one
     * field with one AppComponent method of the same return type.
     */
    private static class ContextProvider implements Provider<Context> {
        /**
         * Set once in the constructor and never swapped, so this provider always asks the
         * component it was built with.
         */
        private final AppComponent appComponent;

        /**
         * Keeps the reference only; the AppComponent is not queried until get().
         */
        ContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * No caching: each call queries AppComponent again. A null result raises
         * NullPointerException at that call, because the component's getters are declared
         * non-null.
         */
        @Override
        public Context get() {

            Context provided = appComponent.getContext();
            // Without this check a null would travel to the caller and fail later, far from its
            // source. The message is the same in every provider, so the stack trace, not the text,
            // tells which binding returned null.
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Distinct from ContextProvider: backed by getAppContext rather than getContext.
     */
    private static class AppContextProvider implements Provider<Context> {
        private final AppComponent appComponent;

        AppContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Context get() {

            // Must stay getAppContext; calling getContext here would make both Context getters
            // return the same binding.
            Context provided = appComponent.getAppContext();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards getApplication() under the same null rule and message as every other provider in
     * this class.
     */
    private static class ApplicationProvider
            implements Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {

            Application provided = appComponent.getApplication();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Adapts networkClient(). The client is not cached here, so whether callers share one instance
     * is decided by AppComponent.
     */
    private static class NetworkClientProvider implements Provider<HttpClient2> {
        private final AppComponent appComponent;

        NetworkClientProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public HttpClient2 get() {

            HttpClient2 provided = appComponent.networkClient();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards imageLoader(), whose type is ImageDisplayer, with no caching of its own.
     */
    private static class ImageLoaderProvider implements Provider<ImageDisplayer> {
        private final AppComponent appComponent;

        ImageLoaderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ImageDisplayer get() {

            ImageDisplayer provided = appComponent.imageLoader();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Backed by AppComponent.jsonParser(), despite the Gson adapter name.
     */
    private static class GsonAdapterProvider
            implements Provider<JsonConverter> {
        private final AppComponent appComponent;

        GsonAdapterProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public JsonConverter get() {

            JsonConverter provided = appComponent.jsonParser();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Backed by AppComponent.gsonParser(), despite the Gson builder name.
     */
    private static class GsonBuilderProvider
            implements Provider<JsonParser> {
        private final AppComponent appComponent;

        GsonBuilderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public JsonParser get() {

            JsonParser provided = appComponent.gsonParser();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }


    /**
     * Like every module provider below, it holds only the AppComponent and runs the lookup anew on
     * each get().
     */
    private static class ToolsModuleProvider implements Provider<ToolsModule> {
        private final AppComponent appComponent;

        ToolsModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ToolsModule get() {

            // A ToolsModule that AppComponent creates anew on each call would reach callers as a
            // different object each time, since nothing here keeps it.
            ToolsModule provided = appComponent.toolsModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards liveModule(). A failure inside AppComponent propagates unchanged through get().
     */
    private static class LiveModuleProvider implements Provider<LiveModule> {
        private final AppComponent appComponent;

        LiveModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public LiveModule get() {

            LiveModule provided = appComponent.liveModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }
    /**
     * Forwards userCenterModule(), following the same check-then-return shape as the others.
     */
    private static class UserCenterModuleProvider implements Provider<UserCenterModule> {
        private final AppComponent appComponent;

        UserCenterModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UserCenterModule get() {

            UserCenterModule provided = appComponent.userCenterModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }
    /**
     * Forwards tagModule(); null is rejected here rather than passed on.
     */
    private static class TagModuleProvider implements Provider<TagModule> {
        private final AppComponent appComponent;

        TagModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public TagModule get() {

            TagModule provided = appComponent.tagModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards payModule(), with the same per-call lookup and null check.
     */
    private static class PayModuleProvider implements Provider<PayModule> {
        private final AppComponent appComponent;

        PayModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PayModule get() {

            PayModule provided = appComponent.payModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards mediaModule(), with the same per-call lookup and null check.
     */
    private static class MediaModuleProvider implements Provider<MediaModule> {
        private final AppComponent appComponent;

        MediaModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public MediaModule get() {

            MediaModule provided = appComponent.mediaModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards homepageModule(); nothing is kept between calls.
     */
    private static class HomepageModuleProvider implements Provider<HomepageModule> {
        private final AppComponent appComponent;

        HomepageModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public HomepageModule get() {

            HomepageModule provided = appComponent.homepageModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }


    /**
     * Forwards guideModule(); nothing is kept between calls.
     */
    private static class GuideModuleProvider implements Provider<GuideModule> {
        private final AppComponent appComponent;

        GuideModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GuideModule get() {

            GuideModule provided = appComponent.guideModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }


    /**
     * Forwards findServiceModule(), with the same per-call lookup and null check.
     */
    private static class FindServiceModuleProvider implements Provider<FindServiceModule> {
        private final AppComponent appComponent;

        FindServiceModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FindServiceModule get() {

            FindServiceModule provided = appComponent.findServiceModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Backed by getDataBaseModule, which returns an IDataBaseMod.
     */
    private static class DataBaseModuleProvider implements Provider<IDataBaseMod> {
        private final AppComponent appComponent;

        DataBaseModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IDataBaseMod get() {

            // Calls AppComponent.dataBaseModule(), the same name the component's getter uses.
            IDataBaseMod provided = appComponent.dataBaseModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }
    /**
     * Forwards shareModule(), with the same per-call lookup and null check.
     */
    private static class ShareModuleProvider implements Provider<ShareModule> {
        private final AppComponent appComponent;

        ShareModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ShareModule get() {

            ShareModule provided = appComponent.shareModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards popupModule(), with the same per-call lookup and null check.
     */
    private static class PopupModuleProvider implements Provider<PopupModule> {
        private final AppComponent appComponent;

        PopupModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PopupModule get() {

            PopupModule provided = appComponent.popupModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }


    /**
     * Forwards userBehaviorModule(), with the same per-call lookup and null check.
     */
    private static class UserBehaviorModuleProvider implements Provider<UserBehaviorModule> {
        private final AppComponent appComponent;

        UserBehaviorModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UserBehaviorModule get() {

            UserBehaviorModule provided = appComponent.userBehaviorModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }


    private static class UnionModuleProvider implements Provider<UnionModule> {
        private final AppComponent appComponent;

        UnionModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UnionModule get() {

            // Reads AppComponent.unionModule(), the skeleton interface, not the DI module kept in
            // the Builder.
            UnionModule provided = appComponent.unionModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Backed by getWebViewModule, which returns an IWebViewMod.
     */
    private static class WebViewProvider implements Provider<IWebViewMod> {
        private final AppComponent appComponent;

        WebViewProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IWebViewMod get() {

            // Calls AppComponent.webViewModule(), matching the getter it serves.
            IWebViewMod provided = appComponent.webViewModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards imModule(). Like SearchModuleProvider and OrderModuleProvider below, it is wired
     * after adProvider in initialize.
     */
    private static class ImModuleProvider implements Provider<ImModule> {
        private final AppComponent appComponent;

        ImModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ImModule get() {
            ImModule provided = appComponent.imModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards searchModule(), with the same per-call lookup and null check.
     */
    private static class SearchModuleProvider implements Provider<SearchModule> {
        private final AppComponent appComponent;

        SearchModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SearchModule get() {
            SearchModule provided = appComponent.searchModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    /**
     * Forwards orderModule(), with the same per-call lookup and null check.
     */
    private static class OrderModuleProvider implements Provider<OrderModule> {
        private final AppComponent appComponent;

        OrderModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public OrderModule get() {
            OrderModule provided = appComponent.orderModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }

    private static class AdProvider implements Provider<AdModule> {
        private final AppComponent appComponent;

        AdProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AdModule get() {

            // Calls AppComponent.adModule(); the class name drops the Module part, but the getter
            // keeps it.
            AdModule provided = appComponent.adModule();
            if (provided == null) {
                throw new NullPointerException(
                        "Cannot return null from a non-@Nullable component method");
            }
            return provided;
        }
    }


    /**
     * Collects the inputs for one component. The unionModule field has the DI module type
     * com.privetix.union.di.module.UnionModule, not the skeleton UnionModule interface returned by
     * getUnionModule.
     */
    public static final class Builder {
        /**
         * Stays null until build() supplies a default instance.
         */
        private com.privetix.union.di.module.UnionModule unionModule;

        /**
         * Set only through appComponent(), which already refuses null, so a null here means that
         * setter was never called.
         */
        private AppComponent appComponent;

        /**
         * Private, so builders come only from DaggerUnionComponent.builder().
         */
        private Builder() {}

        /**
         * May be called more than once, and each call returns a new component with its own
         * UnionManager singleton. The default module created on the first call is stored in this
         * builder, so later builds reuse that same module object.
         */
        public UnionComponent build() {

            // The union module has a no-argument default, so callers need not supply one.
            if( null == unionModule){
                unionModule = new com.privetix.union.di.module.UnionModule();
            }
            // The AppComponent has no default. Every forwarding binding needs it, so building
            // without it fails here with an IllegalStateException naming the missing type.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                        + " must be set");
            }
            // The component reads both builder fields during construction; later changes to this
            // builder do not reach a component it has already built.
            return new DaggerUnionComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException instead of waiting for build(). Calling
         * again replaces the earlier value.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            // Returns this for chaining, e.g. builder().appComponent(app).build().
            return this;
        }
    }
}
