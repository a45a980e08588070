/*
 * Acts as a static service locator over the app's Dagger AppComponent. init builds the component
 * from the Application, using a base path from PathBuilder, an empty route list, an HttpConfig and
 * the SslConfig from buildNetworkConfig. Every getter except getRoute then reads through
 * getComponent, so calling them before init finds a null component and throws a
 * NullPointerException. Calling init again replaces the component, while objects already handed
 * out are kept by their holders.
 */
package com.privetix.skeleton;

import android.app.Application;
import android.content.Context;

import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.component.DaggerAppComponent;
import com.privetix.skeleton.network.EmptyRouteListProvider;
import com.privetix.skeleton.network.HttpConfig;
import com.privetix.skeleton.network.PathBuilder;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.PopupModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.privetix.skeleton.network.security.DebugSslSocketFactory;
import com.privetix.skeleton.network.security.DebugTrustManager;
import com.privetix.skeleton.http.ssl.PlatformHostnameVerifier;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;
import com.privetix.skeleton.utils.DebugUtil;
import com.welretra.network.api.HttpClient2;
import com.welretra.network.api.SslConfig;
import com.welretra.suit.module.AppModule;
import com.welretra.suit.module.ContextHolder;
import com.welretra.suit.module.NetworkModule;
import com.welretra.tools.gson.api.JsonConverter;

public class SkeletonLocator {

    /**
     * Written only by init and read by every component getter.
     */
    private static AppComponent component;

    public static void init(Application application) {
        // The base path is computed first because the NetworkModule constructor needs it.
        String basePath = PathBuilder.buildPath(application);
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(application))
                .contextHolder(new ContextHolder(application))
                .networkModule(new NetworkModule(basePath, new EmptyRouteListProvider(), new HttpConfig(), buildNetworkConfig()))
                .build();
    }

    /**
     * 仅在调试模式下设置证书与域名校验
     */
    private static SslConfig buildNetworkConfig() {
        // Outside debug mode nothing is set, so the network module receives an SslConfig left at
        // its defaults. In debug mode the trust manager, hostname verifier and socket factory are
        // set together.
        SslConfig config = new SslConfig();
        if (DebugUtil.getDebug()) {
            config.setTrustManager(new DebugTrustManager());
            config.setHostnameVerifier(new PlatformHostnameVerifier());
            config.setSslSocketFactory(DebugSslSocketFactory.create());
        }
        return config;
    }

    /**
     * Returns null until init has run.
     */
    public static AppComponent getComponent() {
        return component;
    }

    public static RouteRequest getRoute(String path) {
        // Does not use the component, so it works before init. It asks the Router singleton for a
        // request for the given path, such as UrlPaths.AppPaths.MAIN.
        return Router.getInstance().newRequest(path);
    }

    public static Application getApplication() {
        return getComponent().getApplication();
    }

    public static Context getContext() {
        return getComponent().getContext();
    }

    public static HttpClient2 getNetworkClient() {
        return getComponent().networkClient();
    }

    public static ImageDisplayer getImageLoader() {
        return getComponent().imageLoader();
    }

    public static JsonConverter getGson() {
        return getComponent().jsonParser();
    }

    public static UserCenterController getUserCenter() {
        // Resolves in two steps on every call, first the user center module and then its
        // controller; nothing is cached here.
        return getComponent().userCenterModule().getUserCenterController();
    }

    public static PopupModule getAccountModule() {
        return getComponent().popupModule();
    }

    public static ImModule getMessageModule() {
        return getComponent().imModule();
    }

    public static LiveModule getLiveModule() {
        return getComponent().liveModule();
    }

    public static OrderModule getOrderModule() {
        return getComponent().orderModule();
    }

    public static MediaModule getMediaModule() {
        return getComponent().mediaModule();
    }

    public static SearchModule getSearchModule() {
        return getComponent().searchModule();
    }

    public static UnionModule getUnionModule() {
        return getComponent().unionModule();
    }

    public static GuideModule getGuideModule() {
        return getComponent().guideModule();
    }

    public static SearchModule getTutorModule() {
        return getComponent().searchModule();
    }

    public static FindServiceModule getFindModule() {
        return getComponent().findServiceModule();
    }

    public static GuideModule getBaseModule() {
        return getComponent().guideModule();
    }

    public static FindServiceModule getRecordModule() {
        return getComponent().findServiceModule();
    }

    public static IDataBaseMod getFeedModule() {
        return getComponent().dataBaseModule();
    }

    public static PopupModule getCommunityModule() {
        return getComponent().popupModule();
    }

    public static PayModule getPayModule() {
        return getComponent().payModule();
    }

    public static ShareModule getShareModule() {
        return getComponent().shareModule();
    }

    public static UnionModule getWebModule() {
        return getComponent().unionModule();
    }

    public static IWebViewMod getWebViewModule() {
        return getComponent().webViewModule();
    }

}
