package com.privetix.skeleton.module;

import android.app.Activity;
import android.content.Context;

import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
import com.privetix.skeleton.module.usercenter.UserBadge;
import com.privetix.skeleton.module.usercenter.UserCenterApi;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.UserDataMarker;
import com.privetix.skeleton.module.usercenter.UserFollow;
import com.privetix.skeleton.module.usercenter.UserRepository;
import com.privetix.skeleton.module.usercenter.UserStats;
import com.privetix.skeleton.router.RouteModule;
import com.welretra.suit.designpattern.request.Response;

import io.reactivex.Flowable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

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

    /** Logs the account in again with its token (login_by_device); an empty token logs the device in. */
    Flowable<Response<String>> loginByDevice(String bid, String token);

    // The account pages and dialogs the app shell opens; bid may be empty (any account).
    void startLogin(Context context, String bid, boolean goToMain, boolean wrongState, boolean enableBack);

    void startAccountSystem(Context context, boolean goToMain);

    void openSettings(Context context);

    /** Logs the current account out, then opens the login page. */
    void logout(Activity activity, boolean goToMain);

    /** Kicked out: leave (onOther), or log in again: onLoginWithBid(the kicked bid), onLogin when none is kept. */
    DialogBuilder2 showKickOutDialog(Activity activity, String msg, Function0<Unit> onLogin, Function0<Unit> onOther, Function1<String, Unit> onLoginWithBid);

    /** The message with one OK button (account tip, frozen account). */
    DialogBuilder2 showMessageDialog(Activity activity, String msg, Function0<Unit> onOk);
}
