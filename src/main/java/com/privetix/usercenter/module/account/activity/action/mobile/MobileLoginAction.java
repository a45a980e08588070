/*
 * Completes a mobile-number login once the verification code is accepted. The server's user info
 * JSON is parsed into a UserInfo and stored in the user manager, then the status given at
 * construction decides how the screen exits. Verify codes are requested from the login endpoint,
 * any number passes the local check, and no verify dialog is shown.
 */
package com.privetix.usercenter.module.account.activity.action.mobile;

import android.app.Activity;
import android.content.Context;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.activity.action.template.ActionStatus;
import com.privetix.usercenter.module.account.activity.event.LoginEvent;
import com.privetix.usercenter.module.account.activity.event.ValidationEvent;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.bus.EventBusUtils;
import com.google.gson.Gson;

import io.reactivex.Flowable;

public class MobileLoginAction extends com.privetix.usercenter.module.account.activity.action.template.MobileValidationAction {
    /**
     * Set once in the constructor; only NORMAL and WRONG lead to a login event and closing the
     * page.
     */
    private ActionStatus status;

    public MobileLoginAction(ActionStatus status, Context context) {
        super(context);
        this.status = status;
    }


    @Override
    public String getTitle() {
        return "手机登录";
    }

    @Override
    public void bindMobile(Context context, String mobile, String verifyCode, String modifyToken, String userInfoJson) {
        // Posted before the user info is parsed, so validation listeners hear of completion even
        // when the status matches neither branch below.
        EventBusUtils.post(ValidationEvent.VALIDATION_COMPLETE);
        UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
        UserCenterComponents.getComponent().getUserManager().setUserInfo(userInfo);
        if (status == ActionStatus.NORMAL) {
            EventBusUtils.post(new LoginEvent(1));
            ((Activity)context).finish();
        } else if (status == ActionStatus.WRONG) {
            // WRONG differs from NORMAL only by starting the main screen before this page
            // finishes.
            EventBusUtils.post(new LoginEvent(1));
            UserCenterComponents.getComponent().navigator().startMain(context,true,true);
            ((Activity)context).finish();
        }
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
        return 4;
    }

    @Override
    public Flowable<Response<String>> requestVerifyCode(String mobile, String imgVerifyCode) {
        return UserCenterComponents.getComponent().getTutorRepository().requestLoginVerifyCode(mobile,imgVerifyCode);
    }
}
