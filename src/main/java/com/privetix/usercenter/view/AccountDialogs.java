/*
 * Static builders for account dialogs: each fills a DialogBuilder, creates the dialog through the
 * tools module's browser and wires the buttons to the caller's Kotlin function objects. Cancelling
 * by an outside tap is switched off in both, so only a button ends the dialog. The kick-out
 * dialog's right button picks between two login callbacks by whether a bid is stored.
 */
package com.privetix.usercenter.view;

import android.app.Activity;
import android.text.TextUtils;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
import com.privetix.usercenter.api.UserCenterComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The account dialogs the app shell shows when the server answers 40001 (kicked out) or 40004.
 */
public class AccountDialogs {

    public static DialogBuilder2 showKickOutDialog(Activity activity, String msg, Function0<Unit> onLogin,
                                                   Function0<Unit> onOther, Function1<String, Unit> onLoginWithBid) {
        DialogBuilder config = new DialogBuilder().setSubTitle(msg).setLeftText("退出").setRightText("重新登录")
                .setClickOutsideCancel(false);
        return SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(activity, config)
                .setLeftClickListener(v -> onOther.invoke())
                .setRightClickListener(v -> {
                    // The bid is read when the button is tapped, not when the dialog is built, so
                    // a bid stored in between is picked up.
                    String bid = UserCenterComponents.getComponent().localAccountManager().getBid();
                    // TextUtils.isEmpty treats null and "" alike, so either invokes onLogin; any
                    // other value goes to onLoginWithBid.
                    if (TextUtils.isEmpty(bid)) {
                        onLogin.invoke();
                    } else {
                        onLoginWithBid.invoke(bid);
                    }
                });
    }

    public static DialogBuilder2 showMessageDialog(Activity activity, String msg, Function0<Unit> onOk) {
        // One button only; its click listener calls onOk.
        DialogBuilder config = new DialogBuilder().setSubTitle(msg).setSingleBtnText("确定").setClickOutsideCancel(false);
        return SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(activity, config)
                .setSingleClickListener(v -> onOk.invoke());
    }
}
