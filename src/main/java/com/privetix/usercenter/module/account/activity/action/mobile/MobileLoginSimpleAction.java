/*
 * Completes a mobile login like the other login action, but posts no validation-complete event and
 * shows the received verify code as a toast instead of a dialog. The parsed UserInfo is stored
 * first. NORMAL then posts a login event and finishes the page, WRONG also starts the main screen,
 * and any other status leaves the page open.
 */
package com.privetix.usercenter.module.account.activity.action.mobile;

import android.app.Activity;
import android.content.Context;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.activity.action.template.ActionStatus;
import com.privetix.usercenter.module.account.activity.event.LoginEvent;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.bus.EventBusUtils;
import com.google.gson.Gson;

import io.reactivex.Flowable;

public class MobileLoginSimpleAction extends com.privetix.usercenter.module.account.activity.action.template.MobileValidationAction {
    /**
     * Fixed at construction and read only in bindMobile.
     */
    private ActionStatus status;

    public MobileLoginSimpleAction(ActionStatus status, Context context) {
        super(context);
        this.status = status;
    }


    @Override
    public String getTitle() {
        return "手机登录";
    }


    @Override
    public void bindMobile(Context context, String mobile, String verifyCode, String modifyToken, String userInfoJson) {
        // Every field of the stored user comes from userInfoJson; the mobile and verifyCode
        // arguments are not read here.
        UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
        UserCenterComponents.getComponent().getUserManager().setUserInfo(userInfo);
        if (status == ActionStatus.NORMAL) {
            EventBusUtils.post(new LoginEvent(1));
            ((Activity)context).finish();
        } else if (status == ActionStatus.WRONG) {
            EventBusUtils.post(new LoginEvent(1));
            UserCenterComponents.getComponent().navigator().startMain(context,true,true);
            ((Activity)context).finish();
        }
    }

    @Override
    public void showVerifyDialog(Context context, String mobile, String verifyCode) {
        // The verify code itself is the toast text, so it appears on screen.
        SkeletonLocator.getLiveModule().getToaster().showToast(verifyCode);
    }

    @Override
    public Flowable<Response<String>> requestVerifyCode(String mobile, String imgVerifyCode) {
        return UserCenterComponents.getComponent().getTutorRepository().requestLoginVerifyCode(mobile,imgVerifyCode);
    }

    @Override
    public boolean isValidMobile(String mobile) {
        return true;
    }

    @Override
    public int getButtonTextId() {
        return 4;
    }
}
