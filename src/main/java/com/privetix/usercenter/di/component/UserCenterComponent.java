package com.privetix.usercenter.di.component;

import com.privetix.skeleton.di.component.AppComponent;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.skeleton.module.usercenter.UserBadge;
import com.privetix.skeleton.module.usercenter.UserCenterApi;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.UserFollow;
import com.privetix.skeleton.module.usercenter.UserRepository;
import com.privetix.skeleton.module.usercenter.UserStats;
import com.privetix.usercenter.data.store.TutorRepository;

/**
 * 描述：AppComponent的子类，
 */
public interface UserCenterComponent extends AppComponent {
    /**
     * In UserCenterComponentImpl each of these getters is backed by DoubleCheck, so repeated calls
     * return the same instance for one component.
     */
    UserCenterController getUserCenterModule();

    UserRepository getUserCenterDataModule();

    UserStats getUserCenterHomeModule();

    UserFollow getUserCenterGuildModule();

    UserBadge getUserCenterOrderModule();

    TutorRepository getUserCenterRepository();

    UserCenterApi getUserCenterApi();

    ClassResolver getSkeletonPreferences();
}
