/*
 * Maps IM route paths to activity classes for a router that resolves a RouteRequest by its path.
 * Several paths share SystemImActivity. Lookups are exact string matches, and an unknown path
 * yields null.
 */
package com.privetix.im;

import com.privetix.im.view.activity.CsImActivity;
import com.privetix.im.view.activity.ImCustomerActivity;
import com.privetix.im.view.activity.ImEstimateActivity;
import com.privetix.im.view.activity.ImServiceEndActivity;
import com.privetix.im.view.activity.ImTutorActivity;
import com.privetix.im.view.activity.ImVoiceCallActivity;
import com.privetix.im.view.activity.InteractiveImActivity;
import com.privetix.im.view.activity.OrderImActivity;
import com.privetix.im.view.activity.SystemImActivity;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.skeleton.router.RouteRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Im活动路由表
 * <p>
 */
public class ImActivityRouter implements ClassResolver {

    /**
     * This field is static but filled by the constructor. Each new ImActivityRouter replaces the
     * shared map, so every instance sees the map built by the most recently constructed one.
     */
    private static Map<String, Class<?>> routeMap;

    public ImActivityRouter() {
        routeMap = new HashMap<>();

        routeMap.put(UrlPaths.ImPaths.CHAT, OrderImActivity.class);
        routeMap.put(UrlPaths.ImPaths.CS_CHAT, CsImActivity.class);
        // Four different paths resolve to SystemImActivity, so a reverse lookup from class to path
        // is not unique.
        routeMap.put(UrlPaths.ImPaths.SYSTEM_ORDER_IM, SystemImActivity.class);
        routeMap.put(UrlPaths.ImPaths.SYSTEM_CHAT, SystemImActivity.class);
        routeMap.put(UrlPaths.ImPaths.GUILD_SYSTEM_CHAT, SystemImActivity.class);
        routeMap.put(UrlPaths.ImPaths.BROWSE_CHAT, SystemImActivity.class);

        routeMap.put(UrlPaths.ImPaths.INTERACTIVE_CHAT, InteractiveImActivity.class);
        routeMap.put(UrlPaths.ImPaths.AUDIO_CALL, ImVoiceCallActivity.class);
        routeMap.put(UrlPaths.ImPaths.CS_TUTOR, ImTutorActivity.class);
        routeMap.put(UrlPaths.ImPaths.CS_CUSTOMER, ImCustomerActivity.class);
        routeMap.put(UrlPaths.ImPaths.CS_SERVICE_END, ImServiceEndActivity.class);
        routeMap.put(UrlPaths.ImPaths.CS_ESTIMATE, ImEstimateActivity.class);
    }

    @Override
    public Class<?> resolveClass(RouteRequest request) {
        // HashMap.get returns null for an unregistered path. Callers must handle a null class.
        return routeMap.get(request.getPath());
    }

}
