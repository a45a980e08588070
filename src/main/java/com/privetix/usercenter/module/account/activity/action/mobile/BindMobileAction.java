/*
 * Handles the first binding of a mobile number once its verification code has been accepted.
 * Verify codes come from the bind-code endpoint of the tutor repository. A successful bind stores
 * the number on the user account, announces it on the event bus and closes the page after a delay.
 * Any number passes the local check, and no verify dialog is shown.
 */
package com.privetix.usercenter.module.account.activity.action.mobile;

import android.app.Activity;
import android.content.Context;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.usercenter.api.UserCenterComponents;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.thread.ThreadUtils;

import io.reactivex.Flowable;

public class BindMobileAction extends com.privetix.usercenter.module.account.activity.action.template.MobileValidationAction {
    public BindMobileAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "绑定手机";
    }

    @Override
    public void bindMobile(Context context, String mobile, String verifyCode, String modifyToken, String userInfoJson) {
        // Only context and mobile are read here. The cast in the delayed close requires the
        // context to be an Activity.
        SkeletonLocator.getLiveModule().getToaster().showToast("绑定成功");
        UserCenterComponents.getComponent().getUserAccount().setMobile(mobile);
        EventBusUtils.post(AccountStatusEvent.BIND_MOBILE_FIRST);
        // close the page shortly after the success toast
        ThreadUtils.runDelayed(FinishActivityRunnable.wrap((Activity) context),1500L);
    }

    @Override
    public boolean isValidMobile(String mobile) {
        return true;
    }

    @Override
    public void showVerifyDialog(Context context, String mobile, String verifyCode) {

    }

    @Override
    public int getButtonTextId() {
        return 1;
    }

    @Override
    public Flowable<Response<String>> requestVerifyCode(String mobile, String imgVerifyCode) {
        return UserCenterComponents.getComponent().getTutorRepository().requestBindVerifyCode(mobile, imgVerifyCode);
    }
}
