/*
 * Implements UserCenterModule mostly by forwarding calls to objects held by the
 * UserCenterComponents component, and keeps no state of its own. init sets up that component.
 * resolveClass, the getters, device login and the navigation methods fetch it through getComponent
 * on each call. getUserInfo builds a fragment directly, and the two dialog methods go to
 * AccountDialogs.
 */
package com.privetix.usercenter;

import android.app.Activity;
import android.content.Context;

import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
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
import com.privetix.usercenter.view.AccountDialogs;

import com.welretra.suit.designpattern.request.Response;

import io.reactivex.Flowable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class UserCenterModuleImpl implements UserCenterModule {
    @Override
    public void init() {
        // The only call to UserCenterComponents.init in this class; every component-backed method
        // below uses getComponent and does no initialization of its own.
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

    @Override
    public Flowable<Response<String>> loginByDevice(String bid, String token) {
        // Device login goes through the tutor repository's requestWithFlag with the flag fixed to
        // true, and the caller receives that Flowable as is.
        return UserCenterComponents.getComponent().getTutorRepository().requestWithFlag(bid, token, true);
    }

    @Override
    public void startLogin(Context context, String bid, boolean goToMain, boolean wrongState, boolean enableBack) {
        // The bid and all three flags pass straight to the router; logout below uses a shorter
        // overload that takes no bid.
        UserCenterComponents.getComponent().getRouter().startLogin(context, bid, goToMain, wrongState, enableBack);
    }

    @Override
    public void startAccountSystem(Context context, boolean goToMain) {
        UserCenterComponents.getComponent().getRouter().startAccountSystem(context, goToMain);
    }

    @Override
    public void openSettings(Context context) {
        UserCenterComponents.getComponent().getRouter().openSettings(context);
    }

    @Override
    public void logout(Activity activity, boolean goToMain) {
        // The current bid is read and removed from the local account store before the login screen
        // starts, so the account is already gone when login opens; this startLogin overload passes
        // false for its last two arguments.
        UserCenterComponents.getComponent().localAccountManager().removeUser(getUserCenterController().getBid());
        UserCenterComponents.getComponent().getRouter().startLogin(activity, goToMain, false, false);
    }

    @Override
    public DialogBuilder2 showKickOutDialog(Activity activity, String msg, Function0<Unit> onLogin, Function0<Unit> onOther, Function1<String, Unit> onLoginWithBid) {
        // Both dialog methods return the DialogBuilder2 that AccountDialogs produces, without
        // changing it.
        return AccountDialogs.showKickOutDialog(activity, msg, onLogin, onOther, onLoginWithBid);
    }

    @Override
    public DialogBuilder2 showMessageDialog(Activity activity, String msg, Function0<Unit> onOk) {
        return AccountDialogs.showMessageDialog(activity, msg, onOk);
    }
}
