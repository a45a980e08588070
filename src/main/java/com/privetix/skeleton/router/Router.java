package com.privetix.skeleton.router;

import android.app.Application;

import com.privetix.skeleton.router.callback.FallbackCallback;

/**
 * All routing state lives in RouteCore; this class only forwards to it.
 */
public class Router {

    private static Router instance;

    public static Router getInstance() {
        if (null == instance) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    /**
     * 设置调试标志，默认关闭
     * @param debug
     */
    public static void setDebug(boolean debug) {
        RouteCore.setDebug(debug);
    }

    /**
     * 注册模块，请在路由启动前注册对应的模块
     * @param name   moduleName的值，不能为空，需要添加至路由中的module必须注册并且模块间的moduleName都不同
     * @param module 需要添加至路由中的module
     * @return this
     */
    public Router register(String name, RouteModule module) {
        // Throws RuntimeException on a null module, an empty name or a name already registered.
        RouteCore.getInstance().register(name, module);
        return this;
    }

    /**
     * 设置降级处理回调
     * @param fallback 降级处理回调
     * @return this
     */
    public Router setFallback(FallbackCallback fallback) {
        RouteCore.getInstance().setFallback(fallback);
        return this;
    }

    /**
     * 启动路由，触发所有已经添加到路由中的RouteModule的init方法
     * 路由启动后建议不要进行注册操作
     * @param app Application
     */
    public void init(Application app) {
        // Modules registered after this call never get init(), yet navigation still finds them.
        RouteCore.getInstance().init(app);
    }

    /**
     * 通过模块名来获取Module对象
     * @param moduleName 模块名
     * @param <T>      RouteModule的子类
     * @return moduleName 对应的Module
     */
    public <T extends RouteModule> T getModule(String moduleName) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller; unknown or empty
        // names give null.
        return (T) RouteCore.getInstance().getModule(moduleName);
    }

    /**
     * 创建路由请求
     * @param path 请求路径
     * @return 可用于设置请求参数，导航的request对象
     */
    public RouteRequest newRequest(String path) {
        return RouteCore.getInstance().newRequest(path);
    }
}
