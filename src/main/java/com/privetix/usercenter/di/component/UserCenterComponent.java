/*
 * Declares what the user-centre graph exposes on top of AppComponent: the skeleton user-centre
 * interfaces, ClassResolver, and this module's TutorRepository, UserCenterLogic, UserSessionStore
 * and UserCenterRouter. Each of the last four types can be reached through several method names,
 * grouped by the comments below.
 */
package com.privetix.usercenter.di.component;

import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.skeleton.module.usercenter.UserBadge;
import com.privetix.skeleton.module.usercenter.UserCenterApi;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.UserFollow;
import com.privetix.skeleton.module.usercenter.UserRepository;
import com.privetix.skeleton.module.usercenter.UserStats;
import com.privetix.usercenter.data.store.TutorRepository;
import com.privetix.usercenter.data.store.UserCenterLogic;
import com.privetix.usercenter.data.store.UserSessionStore;
import com.privetix.usercenter.router.UserCenterRouter;

/**
 * 描述：AppComponent的子类，
 */
public interface UserCenterComponent extends AppComponent {
    /**
     * The implementation casts this controller for every UserSessionStore accessor below.
     */
    UserCenterController getUserCenterController();

    UserRepository getUserRepository();

    UserStats getUserStats();

    UserFollow getUserFollow();

    UserBadge getUserBadge();

    /**
     * This TutorRepository is also returned by tutorRepository(), userCenterBusiness() and four
     * more names below.
     */
    TutorRepository getTutorRepository();

    /**
     * The implementation casts this object to UserCenterLogic for tutorManager().
     */
    UserCenterApi getUserCenterApi();

    /**
     * This ClassResolver comes from the module, not from the skeleton AppComponent.
     */
    ClassResolver getClassResolver();

    // The logged-in account (UserSessionStore), under the names its callers use.
    UserSessionStore getAccountManager();

    UserSessionStore accountManager();

    UserSessionStore userManager();

    UserSessionStore getUserManager();

    UserSessionStore localAccountManager();

    UserSessionStore loginManager();

    UserSessionStore loginHelper();

    UserSessionStore getUserAccount();

    // The user centre's requests (TutorRepository), under the names its callers use.
    TutorRepository tutorRepository();

    TutorRepository getUserInfoApi();

    TutorRepository getAccountService();

    TutorRepository getMobileService();

    TutorRepository getUserCenterService();

    // The tutor's own data (UserCenterLogic).
    UserCenterLogic tutorManager();

    UserCenterLogic getTutorInfoManager();

    /**
     * Returns TutorRepository, unlike the two UserCenterLogic methods above it.
     */
    TutorRepository userCenterBusiness();

    // The user centre's pages (UserCenterRouter), under the names its callers use.
    UserCenterRouter navigator();

    UserCenterRouter pageNavigator();

    UserCenterRouter getPageRouter();

    UserCenterRouter pageRouter();

    UserCenterRouter getValidationRouter();

    UserCenterRouter getRouter();

    UserCenterRouter getAccountNavigator();

    UserCenterRouter loginNavigator();
}
