package com.privetix.skeleton.module;

import com.privetix.skeleton.module.usercenter.UserBadge;
import com.privetix.skeleton.module.usercenter.UserCenterApi;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.UserDataMarker;
import com.privetix.skeleton.module.usercenter.UserFollow;
import com.privetix.skeleton.module.usercenter.UserRepository;
import com.privetix.skeleton.module.usercenter.UserStats;
import com.privetix.skeleton.router.RouteModule;

/**
 * 用户中心模块
 */
public interface UserCenterModule extends RouteModule {

    /**
     * Each getter hands out one user-center collaborator. For example, getUserInfo yields a
     * UserDataMarker, so trust the type over the name.
     */
    UserCenterController getUserCenterController();

    UserRepository getUserCenterView();

    UserCenterApi getUserProfile();

    UserDataMarker getUserInfo();

    UserStats getUserStats();

    UserFollow getUserFollow();

    UserBadge getUserBadge();
}
