/*
 * Drives mobile verification of the current account. When the code is accepted it hands off to the
 * validation router with the MOBILE way instead of binding anything, then waits on the event bus
 * for the outcome to decide how to leave the page. It registers with the bus in onCreate and
 * unregisters in release, so those two calls must be paired for the listener to stop. It shares
 * its simple name with the template base class, which is why the superclass is written fully
 * qualified.
 */
package com.privetix.usercenter.module.account.activity.action.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.ValidationWay;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.activity.ValidationMobileActivity;
import com.privetix.usercenter.module.account.activity.event.ValidationEvent;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.bus.EventBusUtils;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileValidationAction extends com.privetix.usercenter.module.account.activity.action.template.MobileValidationAction {
    public MobileValidationAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "手机验证";
    }

    @Override
    public void bindMobile(Context context, String mobile, String verifyCode, String modifyToken, String userInfoJson) {
        // verifyCode, modifyToken and userInfoJson are not passed on; only the context and the
        // fixed MOBILE way reach the router.
        UserCenterComponents.getComponent().getValidationRouter()
                .startValidation(context, ValidationWay.MOBILE);
    }

    @Override
    public boolean isValidMobile(String mobile) {
        return true;
    }

    @Override
    public int getButtonTextId() {
        return 3;
    }

    @Override
    public void showVerifyDialog(Context context, String mobile, String verifyCode) {

    }

    @Override
    public Flowable<Response<String>> requestVerifyCode(String mobile, String imgVerifyCode) {
        return UserCenterComponents.getComponent().getTutorRepository().requestValidationVerifyCode(mobile, imgVerifyCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void release() {
        super.release();
        // The isRegistered check lets release run even when onCreate never registered this object,
        // or after an earlier release.
        if (EventBusUtils.isRegistered(this))
            EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValidationResult(ValidationEvent event) {
        // Runs on the main thread because each branch touches the Activity or shows a dialog.
        // Cancel and timeout finish only a ValidationMobileActivity, while completion and any
        // other value cast the context to Activity.
        switch (event){
            case VALIDATION_CANCEL:
                if(context instanceof ValidationMobileActivity)
                    ((ValidationMobileActivity) context).finish();
                break;
            case VALIDATION_TIMEOUT:
                DialogBuilder builder = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().newDialogConfig(context)
                        .setSubTitle("验证已过期，请重新验证")
                        .setSingleBtnText("确定");
                DialogBuilder2 dialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(context, builder);
                dialog.setSingleClickListener(v -> {
                            if(context instanceof ValidationMobileActivity)
                                ((ValidationMobileActivity) context).finish();
                        });
                dialog.show();
                break;
            case VALIDATION_COMPLETE:
            default:
                ((Activity)context).finish();
                break;
        }
    }
}
