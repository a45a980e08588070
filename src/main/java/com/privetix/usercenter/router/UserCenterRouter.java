/*
 * Shared entry point that turns each user-centre destination into a route from SkeletonLocator,
 * adds the extras that page reads, and navigates from the given context. Most pages need only
 * their path, or their path and a bid. Login, validation and set-password pages get an int type
 * that picks their mode, while the main screen and the about page start from plain Intents.
 * continueAfterValidation reads the calling screen's own intent to choose the next step.
 */
package com.privetix.usercenter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget;
import com.privetix.skeleton.module.usercenter.ValidatePasswordTarget;
import com.privetix.skeleton.module.usercenter.ValidationTypeTarget;
import com.privetix.skeleton.module.usercenter.ValidationWay;
import com.privetix.skeleton.urls.WebUrls;

/**
 * Opens the user centre's pages through the app's Router, with the extras each page reads.
 */
public class UserCenterRouter {
    public static final UserCenterRouter INSTANCE = new UserCenterRouter();

    private UserCenterRouter() {
    }

    private void open(Context context, String path) {
        SkeletonLocator.getRoute(path).navigate(context);
    }

    /**
     * Pages opened for a particular user receive it as the bid extra.
     */
    private void openForUser(Context context, String path, String bid) {
        SkeletonLocator.getRoute(path).withString("bid", bid).navigate(context);
    }

    // Login: types 5/6 switch to an account (6 when the app is in the wrong state and goes to main).
    public void openLogin(Context context, boolean goToMain, boolean enableBack) {
        // wrongState is always false here, so goToMain alone decides: false gives type 5 with an
        // empty login_target.
        openLoginForAccount(context, "", goToMain, false, enableBack);
    }

    public void startLogin(Context context, boolean goToMain, boolean wrongState, boolean enableBack) {
        openLoginForAccount(context, "", goToMain, wrongState, enableBack);
    }

    /**
     * bid is sent as login_target; the other overloads send an empty string.
     */
    public void startLogin(Context context, String bid, boolean goToMain, boolean wrongState, boolean enableBack) {
        openLoginForAccount(context, bid, goToMain, wrongState, enableBack);
    }

    /**
     * Either flag gives type 6: goToMain false with wrongState true still sends 6, and only both
     * false send 5.
     */
    public void openLoginForAccount(Context context, String bid, boolean goToMain, boolean wrongState, boolean enableBack) {
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.LOGIN)
                .withInt("login_type", goToMain || wrongState ? 6 : 5)
                .withString("login_target", bid)
                .withBoolean("login_enable_back", enableBack)
                .navigate(context);
    }

    /**
     * The app's main screen (it has no route path), as the first screen of a new task.
     */
    public void startMain(Context context, boolean clearTask, boolean newTask) {
        Intent intent = new Intent().setClassName(context, "com.privetix.newaipai.view.activity.MainActivity");
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, which
        // the next check adds.
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // A context that is not an Activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK; it is added then even when newTask is false.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startAccountSystem(Context context, boolean goToMain) {
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.ACCOUNT_SYSTEM)
                .withBoolean("account_system_go_to_main", goToMain).navigate(context);
    }

    /**
     * In this and the next two methods the target's type is the only extra, and it picks the
     * screen's mode.
     */
    public void startValidateMobile(Context context, ValidateMobileTarget target) {
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.VALIDATION_MOBILE)
                .withInt("validation_mobile_type", target.type).navigate(context);
    }

    public void startValidatePassword(Context context, ValidatePasswordTarget target) {
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.VALIDATION_PWD)
                .withInt("validation_pwd_type", target.type).navigate(context);
    }

    public void startValidationType(Context context, ValidationTypeTarget target) {
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.VALIDATION_TYPE)
                .withInt("validation_type", target.type).navigate(context);
    }

    /**
     * After the old mobile was confirmed by SMS for a password reset: set the new password (type 3).
     */
    public void startValidation(Context context, ValidationWay way) {
        // Every way other than MOBILE gives type 2.
        startSetPassword(context, way == ValidationWay.MOBILE ? 3 : 2);
    }

    /**
     * After the password check: the new mobile (type 10) or the new password (type 2), as the
     * check screen's validation_pwd_type asked.
     */
    public void continueAfterValidation(Activity activity, ValidationWay way) {
        // The extra comes from the intent that started the calling activity, and an absent extra
        // reads as 0.
        int pwdType = activity.getIntent().getIntExtra("validation_pwd_type", 0);
        if (pwdType == ValidatePasswordTarget.VALIDATE_PWD_FOR_MODIFY_MOBILE.type) {
            startValidateMobile(activity, ValidateMobileTarget.MODIFY_BIND_MOBILE_VIA_PWD);
        } else {
            startValidation(activity, way);
        }
    }

    /**
     * No password yet: type 1 sets one.
     */
    public void startSetPassword(Context context) {
        startSetPassword(context, 1);
    }

    /**
     * Types used here: 1 from startSetPassword(Context), and 2 or 3 from startValidation.
     */
    private void startSetPassword(Context context, int type) {
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.SET_PWD).withInt("set_pwd_type", type).navigate(context);
    }

    public void startBoundMobilePage(Context context) {
        open(context, UrlPaths.UserCenterPaths.BINDED_MOBILE);
    }

    public void openAccountSecurity(Context context) {
        open(context, UrlPaths.UserCenterPaths.ACCOUNT_SECURITY);
    }

    public void openAboutApp(Context context) {
        // Not routed: an ACTION_VIEW Intent hands WebUrls.aboutUrl to whatever app handles it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebUrls.aboutUrl)));
    }

    public void startNicknameEdit(Context context) {
        open(context, UrlPaths.UserCenterPaths.MODIFY_NICKNAME);
    }

    public void startIntroEdit(Context context) {
        open(context, UrlPaths.UserCenterPaths.MODIFY_INTRO);
    }

    public void startTutorIntroEdit(Context context) {
        open(context, UrlPaths.UserCenterPaths.TUTOR_INTRO);
    }

    public void openUserPage(Context context, String bid) {
        openForUser(context, UrlPaths.UserCenterPaths.USER_PAGE, bid);
    }

    public void openEvaluations(Context context, String bid) {
        openForUser(context, UrlPaths.UserCenterPaths.MY_EVALUATE, bid);
    }

    public void openEditUserInfo(Context context) {
        open(context, UrlPaths.UserCenterPaths.USER_INFO);
    }

    public void openSettings(Context context) {
        open(context, UrlPaths.UserCenterPaths.SETTINGS);
    }

    public void openTutorSettings(Context context) {
        open(context, UrlPaths.UserCenterPaths.TUTOR_SETTING);
    }

    public void openCollection(Context context) {
        open(context, UrlPaths.UserCenterPaths.MY_COLLECTION);
    }

    public void openBrowseHistory(Context context) {
        open(context, UrlPaths.UserCenterPaths.BROWSE_HISTORY);
    }

    public void openIdolList(Context context) {
        open(context, UrlPaths.UserCenterPaths.MY_IDOL);
    }

    public void openFansList(Context context) {
        open(context, UrlPaths.UserCenterPaths.MY_FANS);
    }

    public void openVisitors(Context context) {
        open(context, UrlPaths.UserCenterPaths.VISITOR);
    }

    public void openOrders(Context context) {
        open(context, UrlPaths.UserCenterPaths.MY_ORDER);
    }

    public void openWallet(Context context) {
        open(context, UrlPaths.UserCenterPaths.WALLET_CHARGE);
    }

    public void openThirdPlatform(Context context) {
        // The only destination here that takes its path from UnionPaths instead of
        // UserCenterPaths.
        open(context, UrlPaths.UnionPaths.UNION_PLATFORM);
    }
}
