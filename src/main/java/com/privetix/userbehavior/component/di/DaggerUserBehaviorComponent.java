/*
 * Builds the user-behavior dependency graph on top of an existing AppComponent. Builder collects
 * the required AppComponent and an optional UserBehaviorModule, build() calls the constructor, and
 * initialize() wires every field before any accessor is used. Each AppComponent accessor is
 * re-exposed through a small nested provider. That provider calls the same AppComponent method on
 * every request and throws NullPointerException if it returns null. Only the two user-behavior
 * bindings are created here, from the module's factories, and DoubleCheck caches each so it is
 * built once per component instance.
 */
package com.privetix.userbehavior.component.di;

import android.app.Application;
import android.content.Context;

import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.IDataBaseMod;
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
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.module.userbehavior.BehaviorTypeResolver;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.userbehavior.action.UserBehaviorBusiness;
import com.privetix.userbehavior.component.module.UserBehaviorModule;
import com.privetix.userbehavior.component.module.UserBehaviorModuleProvideComponentFactory;
import com.privetix.userbehavior.component.module.UserBehaviorModuleProvideUserBehaviorFactory;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerUserBehaviorComponent implements UserBehaviorComponent {
    /**
     * Set to true in the static block, which makes the builder check in the constructor always
     * pass.
     */
    private static final boolean assertionsOff;
    /**
     * Each provider field is assigned exactly once in initialize() and afterwards only read by its
     * matching accessor.
     */
    private Provider<Context> appContextProvider;
    private Provider<Application> applicationProvider;
    private Provider<ImageDisplayer> imageLoaderProvider;
    private Provider<HttpClient2> networkClientProvider;
    /**
     * Wrapped in DoubleCheck: the first get() creates the UserBehaviorBusiness and every later
     * call returns that same object.
     */
    private Provider<UserBehaviorBusiness> userBehaviorBusinessProvider;
    /**
     * Also DoubleCheck-wrapped, so one BehaviorTypeResolver exists per component instance.
     */
    private Provider<BehaviorTypeResolver> behaviorTypeResolverProvider;
    private Provider<SearchModule> searchModuleProvider;
    private Provider<OrderModule> orderModuleProvider;
    private Provider<UnionModule> unionModuleProvider;
    private Provider<Context> contextProvider;
    private Provider<ShareModule> shareModuleProvider;
    private Provider<LiveModule> liveModuleProvider;
    private Provider<ImModule> imModuleProvider;
    private Provider<com.privetix.skeleton.module.UserBehaviorModule> behaviorModuleProvider;
    private Provider<UserCenterModule> userCenterModuleProvider;
    private Provider<GuideModule> guideModuleProvider;
    private Provider<PayModule> payModuleProvider;
    private Provider<IDataBaseMod> dataBaseModProvider;
    private Provider<FindServiceModule> findServiceModuleProvider;
    private Provider<AdModule> adModuleProvider;
    private Provider<HomepageModule> homepageModuleProvider;
    private Provider<JsonParser> jsonParserProvider;
    private Provider<IWebViewMod> webViewModuleProvider;
    private Provider<MediaModule> mediaModuleProvider;
    private Provider<JsonConverter> jsonConverterProvider;
    private Provider<TagModule> tagModuleProvider;
    private Provider<PopupModule> popupModuleProvider;
    private Provider<ToolsModule> toolsModuleProvider;

    static {
        assertionsOff = true;
    }

    /**
     * Private: instances come only from Builder.build(), which has already made sure appComponent
     * is set and moduleField is non-null before initialize() reads them.
     */
    private DaggerUserBehaviorComponent(Builder builder) {
        if (assertionsOff || builder != null) {
            this.initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    /**
     * Entry point for construction and the only route to the private constructor.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order among the forwarding providers has no observable effect, because their
     * constructors only store the AppComponent and touch it first inside get().
     */
    private void initialize(Builder builder) {
        this.appContextProvider = new AppContextProvider(builder.appComponent);
        this.contextProvider = new ContextProvider(builder.appComponent);
        this.applicationProvider = new ApplicationProvider(builder.appComponent);
        this.networkClientProvider = new NetworkClientProvider(builder.appComponent);
        this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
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
        this.guideModuleProvider = new GuideModuleProvider(builder.appComponent);
        this.findServiceModuleProvider = new FindServiceModuleProvider(builder.appComponent);
        this.dataBaseModProvider = new DataBaseModProvider(builder.appComponent);
        this.shareModuleProvider = new ShareModuleProvider(builder.appComponent);
        this.popupModuleProvider = new PopupModuleProvider(builder.appComponent);
        this.orderModuleProvider = new OrderModuleProvider(builder.appComponent);
        // Supplies com.privetix.skeleton.module.UserBehaviorModule, not the UserBehaviorModule held
        // by the builder.
        this.behaviorModuleProvider = new BehaviorModuleProvider(builder.appComponent);
        this.searchModuleProvider = new SearchModuleProvider(builder.appComponent);
        this.unionModuleProvider = new UnionModuleProvider(builder.appComponent);
        this.webViewModuleProvider = new WebViewModuleProvider(builder.appComponent);
        this.adModuleProvider = new AdModuleProvider(builder.appComponent);
        // BehaviorTypeResolver comes from the factory named ProvideUserBehavior, and
        // UserBehaviorBusiness on the next line comes from ProvideComponent; both factories read
        // the same module instance held by the builder.
        this.behaviorTypeResolverProvider = DoubleCheck.provider(UserBehaviorModuleProvideUserBehaviorFactory.create(builder.moduleField));
        this.userBehaviorBusinessProvider = DoubleCheck.provider(UserBehaviorModuleProvideComponentFactory.create(builder.moduleField));
    }

    @Override
    public Context getContext() {

        // getContext() forwards to AppComponent.getContext(), and getAppContext() below forwards
        // to AppComponent.getAppContext(); the field names appContextProvider and contextProvider
        // are paired with them the other way round.
        return this.appContextProvider.get();
    }

    @Override
    public Context getAppContext() {

        return this.contextProvider.get();
    }

    @Override
    public Application getApplication() {

        return this.applicationProvider.get();
    }

    @Override
    public HttpClient2 networkClient() {

        // Returns whatever HttpClient2 the AppComponent returns at this moment; nothing is cached
        // on this side, so instance identity depends on the AppComponent.
        return this.networkClientProvider.get();
    }

    @Override
    public ImageDisplayer imageLoader() {

        return this.imageLoaderProvider.get();
    }

    @Override
    public JsonConverter jsonParser() {

        // jsonParser() yields a JsonConverter through jsonConverterProvider, which calls
        // AppComponent.jsonParser(); gsonParser() below yields a JsonParser through
        // AppComponent.gsonParser().
        return this.jsonConverterProvider.get();
    }

    @Override
    public JsonParser gsonParser() {

        return this.jsonParserProvider.get();
    }

    @Override
    public ImModule imModule() {

        return this.imModuleProvider.get();
    }

    @Override
    public ToolsModule toolsModule() {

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

        return this.dataBaseModProvider.get();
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
    public OrderModule orderModule() {

        return this.orderModuleProvider.get();
    }

    @Override
    public com.privetix.skeleton.module.UserBehaviorModule userBehaviorModule() {

        // The return type is fully qualified because the imported name UserBehaviorModule refers
        // to the local module class in component.module.
        return this.behaviorModuleProvider.get();
    }

    @Override
    public SearchModule searchModule() {

        return this.searchModuleProvider.get();
    }

    @Override
    public UnionModule unionModule() {

        return this.unionModuleProvider.get();
    }

    @Override
    public IWebViewMod webViewModule() {

        return this.webViewModuleProvider.get();
    }

    @Override
    public AdModule adModule() {

        return this.adModuleProvider.get();
    }

    @Override
    public BehaviorTypeResolver getUserBehaviorModule() {
        // Despite the method name, this returns the cached BehaviorTypeResolver. The first call
        // runs the module's factory, and every later call reuses that result.
        return this.behaviorTypeResolverProvider.get();
    }

    @Override
    public UserBehaviorBusiness getUserBehaviorService() {
        // With the same DoubleCheck caching, repeated calls on one component instance return one
        // UserBehaviorBusiness.
        return this.userBehaviorBusinessProvider.get();
    }

    /**
     * The nested providers below share one shape. The raw Provider type's get() returns Object, so
     * the typed provide() does the work and the result is stored in a generically typed field.
     * This one forwards to AppComponent.webViewModule().
     */
    private static class WebViewModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            // Delegates to provide() on every call; no value is kept, so each get() reaches the
            // AppComponent again.
            return this.provide();
        }

        WebViewModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public IWebViewMod provide() {
            // Preconditions.checkNotNull throws NullPointerException with this message if the
            // AppComponent returns null, so a null never reaches callers of the accessors.
            return Preconditions.checkNotNull(this.component.webViewModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.adModule() on every request and rejects a null result.
     */
    private static class AdModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        AdModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public AdModule provide() {
            return Preconditions.checkNotNull(this.component.adModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.unionModule(); each get() asks the AppComponent again rather than
     * holding an instance.
     */
    private static class UnionModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        UnionModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public UnionModule provide() {
            return Preconditions.checkNotNull(this.component.unionModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.searchModule() with the same null rejection.
     */
    private static class SearchModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        SearchModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public SearchModule provide() {
            return Preconditions.checkNotNull(this.component.searchModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.userBehaviorModule() and returns its result unchanged unless it is
     * null.
     */
    private static class BehaviorModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        BehaviorModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public com.privetix.skeleton.module.UserBehaviorModule provide() {
            return Preconditions.checkNotNull(this.component.userBehaviorModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.orderModule(); a null result ends in NullPointerException.
     */
    private static class OrderModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        OrderModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public OrderModule provide() {
            return Preconditions.checkNotNull(this.component.orderModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.popupModule() on each get().
     */
    private static class PopupModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        PopupModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public PopupModule provide() {
            return Preconditions.checkNotNull(this.component.popupModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.shareModule() and rejects null.
     */
    private static class ShareModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        ShareModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public ShareModule provide() {
            return Preconditions.checkNotNull(this.component.shareModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.dataBaseModule(), whose type is IDataBaseMod.
     */
    private static class DataBaseModProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        DataBaseModProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public IDataBaseMod provide() {
            return Preconditions.checkNotNull(this.component.dataBaseModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.findServiceModule() on every request.
     */
    private static class FindServiceModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        FindServiceModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public FindServiceModule provide() {
            return Preconditions.checkNotNull(this.component.findServiceModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.guideModule(), with no caching of its own.
     */
    private static class GuideModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        GuideModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public GuideModule provide() {
            return Preconditions.checkNotNull(this.component.guideModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.homepageModule() and throws if it returns null.
     */
    private static class HomepageModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        HomepageModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public HomepageModule provide() {
            return Preconditions.checkNotNull(this.component.homepageModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.mediaModule() on each get().
     */
    private static class MediaModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        MediaModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public MediaModule provide() {
            return Preconditions.checkNotNull(this.component.mediaModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.payModule() with the shared null check.
     */
    private static class PayModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        PayModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public PayModule provide() {
            return Preconditions.checkNotNull(this.component.payModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.tagModule(); the AppComponent decides whether the result is shared.
     */
    private static class TagModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        TagModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public TagModule provide() {
            return Preconditions.checkNotNull(this.component.tagModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.userCenterModule() on every request.
     */
    private static class UserCenterModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        UserCenterModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public UserCenterModule provide() {
            return Preconditions.checkNotNull(this.component.userCenterModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.liveModule() and rejects null.
     */
    private static class LiveModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        LiveModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public LiveModule provide() {
            return Preconditions.checkNotNull(this.component.liveModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.toolsModule() each time get() is called.
     */
    private static class ToolsModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        ToolsModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public ToolsModule provide() {
            return Preconditions.checkNotNull(this.component.toolsModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to AppComponent.imModule(), with no caching here.
     */
    private static class ImModuleProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        ImModuleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public ImModule provide() {
            return Preconditions.checkNotNull(this.component.imModule(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls AppComponent.gsonParser(), not jsonParser(), and returns a JsonParser.
     */
    private static class JsonParserProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        JsonParserProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public JsonParser provide() {
            return Preconditions.checkNotNull(this.component.gsonParser(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls AppComponent.jsonParser(), which returns a JsonConverter; it feeds this component's
     * jsonParser() accessor.
     */
    private static class JsonConverterProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        JsonConverterProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public JsonConverter provide() {
            return Preconditions.checkNotNull(this.component.jsonParser(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls AppComponent.imageLoader() and returns its ImageDisplayer.
     */
    private static class ImageLoaderProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        ImageLoaderProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public ImageDisplayer provide() {
            return Preconditions.checkNotNull(this.component.imageLoader(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls AppComponent.networkClient() and returns its HttpClient2 after the null check.
     */
    private static class NetworkClientProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        NetworkClientProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public HttpClient2 provide() {
            return Preconditions.checkNotNull(this.component.networkClient(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls AppComponent.getApplication() and returns the Application it gives.
     */
    private static class ApplicationProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        ApplicationProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public Application provide() {
            return Preconditions.checkNotNull(this.component.getApplication(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls AppComponent.getAppContext(); it backs this component's getAppContext() through the
     * contextProvider field.
     */
    private static class ContextProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        ContextProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public Context provide() {
            return Preconditions.checkNotNull(this.component.getAppContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls AppComponent.getContext(); it backs this component's getContext() through the
     * appContextProvider field.
     */
    private static class AppContextProvider implements Provider {
        private final AppComponent component;

        @Override
        public Object get() {
            return this.provide();
        }

        AppContextProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        public Context provide() {
            return Preconditions.checkNotNull(this.component.getContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * A mutable collector for build(). Its setters return this for chaining and reject null
     * arguments with NullPointerException through checkNotNull.
     */
    public static final class Builder {
        private UserBehaviorModule moduleField;
        private AppComponent appComponent;

        /**
         * Private, so a Builder is obtained only from DaggerUserBehaviorComponent.builder().
         */
        private Builder() {
        }

        /**
         * Example: builder().appComponent(app).build() leaves moduleField null, so a new
         * UserBehaviorModule is created here. builder().build() without appComponent throws
         * IllegalStateException, whose message begins with AppComponent's canonical class name.
         */
        public UserBehaviorComponent build() {
            if (this.moduleField == null) {
                this.moduleField = new UserBehaviorModule();
            }
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            // Passes the builder itself, so the constructor reads both fields directly. Calling
            // build() again makes a second component with its own providers and DoubleCheck
            // caches.
            return new DaggerUserBehaviorComponent(this);
        }

        public Builder userBehaviorModule(UserBehaviorModule userBehaviorModule) {
            // Optional: when it is never called, build() supplies a default module instance.
            this.moduleField = Preconditions.checkNotNull(userBehaviorModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            // Required: build() fails without it, and every forwarding provider keeps this same
            // reference.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
