/*
 * Maps each feature interface to a string key, fetches the matching object from the Router
 * singleton and casts it to the declared return type. The factories in this package each hold one
 * ServiceModule and call a single getter on it, so the key and type pairings live here rather than
 * in the factories.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.ImModule;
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
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.privetix.skeleton.router.Router;

import javax.inject.Singleton;

// Supplies each feature module, looked up from the router by its key
public class ServiceModule {
    /**
     * No state is held, so one instance can back every factory, and its getters may be called in
     * any order.
     */
    public ServiceModule() {
    }

    /**
     * Nothing here stores the result; each call goes back to Router.getInstance(), and whether the
     * same object comes back each time depends on the Router. If the stored module is not an
     * ImModule the cast throws ClassCastException, while a null passes the cast and is rejected
     * later by ImModuleFactory.
     */
    @Singleton
    public ImModule getImService() {
        return (ImModule) Router.getInstance().getModule("im");
    }

    @Singleton
    public ToolsModule getToolsService() {
        return (ToolsModule) Router.getInstance().getModule("tools");
    }

    /**
     * The key statistics yields a LiveModule, which StatisticsModuleFactory hands out.
     */
    @Singleton
    public LiveModule getStatisticsService() {
        return (LiveModule) Router.getInstance().getModule("statistics");
    }

    @Singleton
    public UserCenterModule getUserCenterService() {
        return (UserCenterModule) Router.getInstance().getModule("user_center");
    }

    /**
     * The key app is cast to TagModule, and AppModuleFactory is the caller.
     */
    @Singleton
    public TagModule getAppService() {
        return (TagModule) Router.getInstance().getModule("app");
    }

    @Singleton
    public AdModule getAdService() {
        return (AdModule) Router.getInstance().getModule("ad");
    }

    @Singleton
    public PayModule getPayService() {
        return (PayModule) Router.getInstance().getModule("pay");
    }

    @Singleton
    public MediaModule getMediaService() {
        return (MediaModule) Router.getInstance().getModule("media");
    }

    @Singleton
    public HomepageModule getHomePageService() {
        return (HomepageModule) Router.getInstance().getModule("home_page");
    }

    @Singleton
    public GuideModule getGuideService() {
        return (GuideModule) Router.getInstance().getModule("guide");
    }

    @Singleton
    public FindServiceModule getFindService() {
        return (FindServiceModule) Router.getInstance().getModule("find_service");
    }

    @Singleton
    public PopupModule getCommunityService() {
        // The key community is cast to PopupModule for CommunityModuleFactory.
        return (PopupModule) Router.getInstance().getModule("community");
    }

    @Singleton
    public SearchModule getSearchService() {
        return (SearchModule) Router.getInstance().getModule("search");
    }

    @Singleton
    public UserBehaviorModule getUserBehaviorService() {
        return (UserBehaviorModule) Router.getInstance().getModule("user_behavior");
    }

    @Singleton
    public IDataBaseMod getDataBaseService() {
        return (IDataBaseMod) Router.getInstance().getModule("data_base");
    }

    /**
     * The key shape is cast to ShareModule for ShapeModuleFactory, so changing this string changes
     * what every ShapeModuleFactory returns.
     */
    @Singleton
    public ShareModule getShapeService() {
        return (ShareModule) Router.getInstance().getModule("shape");
    }

    @Singleton
    public OrderModule getOrderService() {
        return (OrderModule) Router.getInstance().getModule("order");
    }

    @Singleton
    public UnionModule getUnionService() {
        return (UnionModule) Router.getInstance().getModule("union");
    }

    @Singleton
    public IWebViewMod getWebViewService() {
        return (IWebViewMod) Router.getInstance().getModule("webview");
    }
}
