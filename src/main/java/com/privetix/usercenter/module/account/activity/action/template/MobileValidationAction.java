/*
 * Mobile-validation variant of the action template. It fixes the layout to the mobile validation
 * screen and leaves the dialog, the number check, the code request, binding and button text to
 * subclasses. BindMobilePresenter drives requestVerifyCode through the view's getAction().
 */
package com.privetix.usercenter.module.account.activity.action.template;

import android.content.Context;
import android.widget.LinearLayout;

import com.privetix.usercenter.R;
import com.welretra.suit.designpattern.request.Response;

import io.reactivex.Flowable;

public abstract class MobileValidationAction extends BaseAction {
    /**
     * Kept for subclasses; it is set once by the constructor.
     */
    protected Context context;

    public MobileValidationAction(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_validation_mobile;
    }

    public void initLayout(LinearLayout container) {
    }

    public abstract void showVerifyDialog(Context context, String url, String mobile);

    public abstract boolean isValidMobile(String mobile);

    public abstract Flowable<Response<String>> requestVerifyCode(String mobile, String captcha);

    public abstract void bindMobile(Context context, String mobile, String code, String captcha, String ticket);

    public abstract int getButtonTextId();

}
