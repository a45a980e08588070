package com.privetix.usercenter;

import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.usercenter.UserBadge;
import com.privetix.skeleton.module.usercenter.UserCenterApi;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.UserDataMarker;
import com.privetix.skeleton.module.usercenter.UserFollow;
import com.privetix.skeleton.module.usercenter.UserRepository;
import com.privetix.skeleton.module.usercenter.UserStats;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.tab.MineFragment;

/**
 * Every getter except getUserInfo reads from UserCenterComponents.getComponent(), so they depend
 * on whatever init() prepares through UserCenterComponents.init().
 */
public class UserCenterModuleImpl implements UserCenterModule {
    @Override
    public void init() {
        UserCenterComponents.init();
    }

    @Override
    public Class<?> resolveClass(RouteRequest request) {
        return UserCenterComponents.getComponent().getClassResolver().resolveClass(request);
    }

    @Override
    public UserCenterController getUserCenterController() {
        return UserCenterComponents.getComponent().getUserCenterController();
    }

    @Override
    public UserRepository getUserCenterView() {
        return UserCenterComponents.getComponent().getUserRepository();
    }

    @Override
    public UserCenterApi getUserProfile() {
        return UserCenterComponents.getComponent().getUserCenterApi();
    }

    /**
     * This does not come from the component. Each call returns a new MineFragment.
     */
    @Override
    public UserDataMarker getUserInfo() {
        return new MineFragment();
    }

    @Override
    public UserStats getUserStats() {
        return UserCenterComponents.getComponent().getUserStats();
    }

    @Override
    public UserFollow getUserFollow() {
        return UserCenterComponents.getComponent().getUserFollow();
    }

    @Override
    public UserBadge getUserBadge() {
        return UserCenterComponents.getComponent().getUserBadge();
    }
}
