/*
 * Declares the user-center bindings for Dagger: seven of the eight methods take no arguments,
 * while provideUserInfoRepository needs the data-layer API and a JSON converter supplied elsewhere
 * in the graph. None of the methods carries a scope annotation, so any sharing comes only from the
 * objects they return: UserInfoStore.getInstance() hands back one lazily created instance, whereas
 * the route table, the remote platform and the tutor repository are new on every request.
 */
package com.privetix.usercenter.di;

import com.privetix.skeleton.module.usercenter.UserBadge;
import com.privetix.skeleton.module.usercenter.UserCenterApi;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.UserFollow;
import com.privetix.skeleton.module.usercenter.UserRepository;
import com.privetix.skeleton.module.usercenter.UserStats;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.usercenter.ActivityRouteTable;
import com.privetix.usercenter.data.remote.RemoteUserPlatform;
import com.privetix.usercenter.data.remote.RemoteUserSession;
import com.privetix.usercenter.data.store.TutorRepository;
import com.privetix.usercenter.data.store.UserCenterLogic;
import com.privetix.usercenter.data.store.UserInfoStore;
import com.privetix.usercenter.data.store.UserPlatformStore;
import com.privetix.usercenter.data.store.UserSessionStore;

import dagger.Module;
import dagger.Provides;

@Module
public class UserCenterModule {
    /**
     * Two UserCenterApi types are in play: this parameter is the data.api one, written fully
     * qualified because the skeleton UserCenterApi is imported for provideUserCenterConfig.
     */
    @Provides
    public TutorRepository provideUserInfoRepository(com.privetix.usercenter.data.api.UserCenterApi userInfoSource, com.welretra.tools.gson.api.JsonConverter jsonConverter) {
        return new TutorRepository(userInfoSource, jsonConverter);
    }

    /**
     * 用户配置信息
     */
    @Provides
    public UserCenterApi provideUserCenterConfig() {
        return UserCenterLogic.INSTANCE;
    }

    /**
     * 路由
     */
    @Provides
    public ClassResolver provideUserCenterService() {
        return new ActivityRouteTable();
    }

    /**
     * 用户管理器
     */
    @Provides
    public UserCenterController provideUserInfoManager() {
        return UserSessionStore.Holder.getInstance();
    }

    /**
     * 用户存储
     */
    @Provides
    public UserRepository provideUserStore() {
        return UserInfoStore.getInstance();
    }

    /**
     * 用户session
     */
    @Provides
    public UserStats provideUserSession() {
        return RemoteUserSession.Holder.getStats();
    }

    /**
     * 用户关系
     */
    @Provides
    public UserFollow provideUserProfile() {
        return UserPlatformStore.INSTANCE;
    }

    /**
     * 用户三方平台操作
     */
    @Provides
    public UserBadge provideUserPlatform() {
        return new RemoteUserPlatform();
    }
}
