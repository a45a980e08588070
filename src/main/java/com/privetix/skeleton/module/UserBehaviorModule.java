/*
 * A route module contract with two accessors, returning a BehaviorTypeResolver and an
 * IUserBehaviorBusiness. It also has createBehaviorView, a factory that builds an
 * ICommentKeyboardManager for a Context and an optional parent ViewGroup.
 */
package com.privetix.skeleton.module;

import android.content.Context;
import android.view.ViewGroup;

import com.privetix.skeleton.module.userbehavior.IUserBehaviorBusiness;
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager;
import com.privetix.skeleton.module.userbehavior.BehaviorTypeResolver;
import com.privetix.skeleton.router.RouteModule;

/**
 * 用户行为模块
 */
public interface UserBehaviorModule extends RouteModule {

    BehaviorTypeResolver getBehaviorTracker();

    /**
     * 构建自定义评论界面
     *
     * @param parent  如需要构建绑定到 DecorView 上的浮动控件需要传 null
     */
    ICommentKeyboardManager createBehaviorView(Context context, ViewGroup parent);


    IUserBehaviorBusiness getBehaviorReporter();
}
