/*
 * Maps user-center route paths to the activity classes that open them, for the router's class
 * lookup. The constructor fills a HashMap that pairs each UrlPaths.UserCenterPaths constant with
 * its activity. resolveClass then looks up the request's path in that map. Nothing else in the
 * class reads or writes the map.
 */
package com.privetix.usercenter;

import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.usercenter.module.account.activity.AccountSafetyActivity;
import com.privetix.usercenter.module.account.activity.AccountSystemActivity;
import com.privetix.usercenter.module.account.activity.BindedMobileActivity;
import com.privetix.usercenter.module.account.activity.LoginActivity;
import com.privetix.usercenter.module.account.activity.SetPasswordActivity;
import com.privetix.usercenter.module.account.activity.ValidationMobileActivity;
import com.privetix.usercenter.module.account.activity.ValidationPwdActivity;
import com.privetix.usercenter.module.account.activity.ValidationTypeActivity;
import com.privetix.usercenter.module.mine.BrowseHistoryActivity;
import com.privetix.usercenter.module.mine.CoinChargeActivity;
import com.privetix.usercenter.module.mine.MyCollectionActivity;
import com.privetix.usercenter.module.mine.MyEvaluateActivity;
import com.privetix.usercenter.module.mine.MyFansActivity;
import com.privetix.usercenter.module.mine.MyIdolActivity;
import com.privetix.usercenter.module.mine.OrderBuyerActivity;
import com.privetix.usercenter.module.mine.TutorOrderActivity;
import com.privetix.usercenter.module.mine.VisitorActivity;
import com.privetix.usercenter.module.mine.WalletChargeActivity;
import com.privetix.usercenter.module.page.activity.PersonalDynamicActivity;
import com.privetix.usercenter.module.page.activity.PersonalPageActivity;
import com.privetix.usercenter.module.settings.SettingsActivity;
import com.privetix.usercenter.module.settings.TutorNotificationSettingsActivity;
import com.privetix.usercenter.module.settings.TutorSettingActivity;
import com.privetix.usercenter.module.userinfo.activity.EditUserInfoActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifyNicknameActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifySignNameActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifyTutorAuthActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifyTutorIntroActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * internal activity查找表
 */

public class ActivityRouteTable implements ClassResolver {
    /**
     * Static, so every instance shares it. Each constructor call assigns a fresh map, and
     * resolveClass on any instance reads whichever map was assigned last.
     */
    private static Map<String, Class<?>> activityRoutes;

    /**
     * All twenty-eight routes are registered here and none is added anywhere else in this class. A
     * new activity therefore needs a put in this list before resolveClass can return it.
     */
    public ActivityRouteTable() {
        activityRoutes = new HashMap<>();
        // If two of these path constants ever share a value, HashMap keeps only the later put, and
        // the earlier activity can no longer be resolved.
        activityRoutes.put(UrlPaths.UserCenterPaths.LOGIN, LoginActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.VALIDATION_TYPE, ValidationTypeActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.VALIDATION_PWD, ValidationPwdActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.VALIDATION_MOBILE, ValidationMobileActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.ACCOUNT_SYSTEM, AccountSystemActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.BINDED_MOBILE, BindedMobileActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.SET_PWD, SetPasswordActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.USER_INFO, EditUserInfoActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.SETTINGS, SettingsActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.TUTOR_NOTIFICATION_SETTINGS, TutorNotificationSettingsActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.ACCOUNT_SECURITY, AccountSafetyActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.MODIFY_NICKNAME, ModifyNicknameActivity.class);
        // The MODIFY_INTRO path opens ModifySignNameActivity, while TUTOR_INTRO, three lines
        // below, opens ModifyTutorIntroActivity.
        activityRoutes.put(UrlPaths.UserCenterPaths.MODIFY_INTRO, ModifySignNameActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.TUTOR_SETTING, TutorSettingActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.TUTOR_AUTH, ModifyTutorAuthActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.TUTOR_INTRO, ModifyTutorIntroActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.MY_COLLECTION, MyCollectionActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.VISITOR, VisitorActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.BROWSE_HISTORY, BrowseHistoryActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.TUTOR_ORDER, TutorOrderActivity.class);
        // MY_ORDER resolves to OrderBuyerActivity and TUTOR_ORDER above to TutorOrderActivity, so
        // the two order screens sit on separate paths.
        activityRoutes.put(UrlPaths.UserCenterPaths.MY_ORDER, OrderBuyerActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.WALLET_CHARGE, WalletChargeActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.COIN_CHARGE, CoinChargeActivity.class);
        // USER_PAGE and PERSONAL_DYNAMIC resolve to the two activities from the page package.
        activityRoutes.put(UrlPaths.UserCenterPaths.USER_PAGE, PersonalPageActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.PERSONAL_DYNAMIC, PersonalDynamicActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.MY_EVALUATE, MyEvaluateActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.MY_IDOL, MyIdolActivity.class);
        activityRoutes.put(UrlPaths.UserCenterPaths.MY_FANS, MyFansActivity.class);
    }

    @Override
    public Class<?> resolveClass(RouteRequest request) {
        // A path with no entry yields null, leaving the caller to decide what an unknown route
        // does. The match is exact string equality on the whole path, so a path with extra
        // characters does not resolve.
        return activityRoutes.get(request.getPath());
    }
}
