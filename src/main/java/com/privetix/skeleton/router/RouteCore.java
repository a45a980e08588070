/*
 * Holds the router's shared state and carries out navigation. Modules are registered by name into
 * a static map that keeps insertion order. init stores the Application and calls each module's
 * init in that order, so it reaches only modules registered before it. navigate takes the first
 * path segment as the module name, lets that module resolve the target class, builds the Intent
 * and posts the start to the main thread. A path with no module or class goes to the caller's
 * callback if one is given, otherwise to the registered FallbackCallback, if any.
 */
package com.privetix.skeleton.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privetix.skeleton.router.callback.FallbackCallback;
import com.privetix.skeleton.router.callback.NavigationCallback;
import com.welretra.tools.log.Logger2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 路由缓存和导航的实现，及路由的生命周期管理
 */
public class RouteCore {

    private static RouteCore instance;
    private volatile static boolean debug;
    private volatile static boolean initialized;
    private static Application application;

    private static Map<String,RouteModule> modules = new LinkedHashMap<>();

    private FallbackCallback fallback;

    /**
     * Creates the single instance lazily on the first call, taking the lock only while it is still
     * null.
     */
    public static RouteCore getInstance() {
        if (null == instance) {
            synchronized (RouteCore.class) {
                if (instance == null) {
                    instance = new RouteCore();
                }
            }
        }
        return instance;
    }

    public static void setDebug(boolean oDebug) {
        debug = oDebug;
    }

    /**
     * Throws a RuntimeException for a null module, an empty name or a name already taken, so each
     * name maps to one module and the empty name is never stored; an unparsable path, which yields
     * "", therefore finds no module.
     */
    public void register(String moduleName,RouteModule module){
        if (module==null){
            throw new RuntimeException("module is null");
        }
        if (TextUtils.isEmpty(moduleName)){
            throw new RuntimeException("moduleName is null");
        }
        if (modules.containsKey(moduleName)){
            throw new RuntimeException("moduleName have existed");
        }
        modules.put(moduleName,module);
    }

    public void setFallback(FallbackCallback fallback){
        this.fallback = fallback;
    }
    public RouteModule getModule(String moduleName) {
         if (TextUtils.isEmpty(moduleName)){
             return null;
         }

         return modules.get(moduleName);
     }

    public void init(Application application) {
         Logger2.debug("Route","route init");
        initialized = true;
        // The stored Application becomes the context whenever navigate receives a null context.
        this.application = application;

         for (Map.Entry<String,RouteModule> entry:modules.entrySet()) {
             if (null!=entry.getValue()){
                 entry.getValue().init();
             }
         }
    }

    public RouteRequest newRequest(String path) {
         return new RouteRequest(path);
    }
    /**
     * @param context important! 对于 startActivityForResult 逻辑，如果要获取直接获得返回值，请传入context
     */
    public void navigate(Context context, RouteRequest request, int req, NavigationCallback callback) {

        // With a null context the Application is used; because it is not an Activity,
        // NavigationRunnable then skips both the for-result start and the transition.
        Context currentContext = context != null ? context : application;
        String moduleName = extractModuleName(request.getPath());

        RouteModule module = modules.get(moduleName);
        if(null!=module){
            Class<?> cls = module.resolveClass(request);
            if (null!=cls){

                Logger2.debug("Route","navigation in "+request.getPath());

                Intent intent = new Intent(currentContext,cls);
                intent.putExtras(request.getExtras());

                // -1 means the request set no flags; a non-Activity context then needs
                // FLAG_ACTIVITY_NEW_TASK, since Android requires it to start an activity from
                // outside an Activity. Flags set on the request replace this default entirely.
                int flags = request.getFlags();
                if (-1 != flags) {
                    intent.setFlags(flags);
                } else if (!(currentContext instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Navigation in main looper.
                new Handler(Looper.getMainLooper()).post(
                        NavigationRunnable.create(req, currentContext, intent, request, callback));

            }else {
                Logger2.debug("Route","no path matched, path = "+request.getPath());
                // In both unmatched branches a supplied callback is notified and the fallback is
                // skipped; the fallback receives the caller's original context, which may be null.
                if (null!=callback){
                    callback.onArrival();
                }else {
                    if (null!=fallback){
                        fallback.onLost(context,request);
                    }
                }
            }
        }else {

            Logger2.debug("Route","no module matched, path = "+request.getPath());
            if (null!=callback){
                callback.onArrival();
            }else {
                if (null!=fallback){
                    fallback.onLost(context,request);
                }
            }
        }
    }

    /**
     * Takes the text between the leading slash and the next slash: "/user/detail" gives "user".
     * For "/user", indexOf returns -1, so substring throws; that case and any path not starting
     * with "/" end in the log message and an empty name, which matches no module.
     */
    private String extractModuleName(String path) {
         if (isValidPath(path)){
        try {
            return path.substring(1, path.indexOf("/", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
        Logger2.debug("Route",path + " format error, correct format '/moduleName/navigationName'}");
        return "";
    }

    private boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith("/");
    }
}
