/*
 * Lets the user pick password or mobile validation for a purpose read from the "validation_type"
 * extra, where 1 uses the modify-mobile targets and 2 the reset-password targets. onCreate
 * finishes at once when the extra is missing, before any layout is set, and onClick hands the
 * choice to the validation router. Mobile validation first requires a bound mobile; without one a
 * dialog offers to start the BIND_MOBILE_FIRST flow instead.
 */
package com.privetix.usercenter.module.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget;
import com.privetix.skeleton.module.usercenter.ValidatePasswordTarget;
import com.privetix.usercenter.R;
import com.privetix.usercenter.api.UserCenterComponents;

public class ValidationTypeActivity extends BaseActivity implements View.OnClickListener {

    private TextView pwdWayButton;
    private TextView mobileWayButton;
    private int validationType;

    /**
     * 获取验证目的是修改联系方式还是重置密码
     *
     * @return true表示校验类型正常。
     */
    private boolean readValidationType(Intent intent) {
        // A missing extra reads as 0 and is rejected.
        this.validationType = intent.getIntExtra(
                "validation_type", 0);
        return validationType != 0;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.uc_validation_type_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so an invalid intent closes the screen without building
        // any views.
        if (!readValidationType(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.uc_activity_validation_way);
        initWayButtons();
    }

    private void initWayButtons() {
        pwdWayButton = (TextView) findViewById(R.id.validation_way_pwd);
        mobileWayButton = (TextView) findViewById(R.id.validation_way_mobile);
        pwdWayButton.setOnClickListener(this);
        mobileWayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.validation_way_pwd) {
            // Types other than 1 and 2 leave both buttons without effect.
            if (validationType == 1) {
                UserCenterComponents.getComponent().getValidationRouter().startValidatePassword(this,
                        ValidatePasswordTarget.VALIDATE_PWD_FOR_MODIFY_MOBILE);
            } else if (validationType == 2) {
                UserCenterComponents.getComponent().getValidationRouter().startValidatePassword(this,
                        ValidatePasswordTarget.VALIDATE_PWD_FOR_RESET_PASSWORD);
            }
        } else if (id == R.id.validation_way_mobile) {
            // Without a bound mobile, the dialog's right button starts the binding flow; no
            // listener is set for the left button.
            if (!UserCenterComponents.getComponent().getAccountManager().hasBoundMobile()) {
                //没有绑定手机
                DialogBuilder dialogBuilder = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().newDialogConfig(this).setSubTitle("当前账号还没有绑定手机，是否前往设置").setLeftText("取消").setRightText("去设置");
                DialogBuilder2 dialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(this, dialogBuilder);
                dialog.setRightClickListener(v -> {
                    UserCenterComponents.getComponent().getValidationRouter().startValidateMobile(this,
                            ValidateMobileTarget.BIND_MOBILE_FIRST);
                });
                dialog.show();

                // Returning here means the type-based routing below runs only for accounts that
                // already have a bound mobile.
                return;
            }

            if (validationType == 1) {
                UserCenterComponents.getComponent().getValidationRouter().startValidateMobile(this, ValidateMobileTarget.VALIDATE_MOBILE_FOR_MODIFY_MOBILE);
            } else if (validationType == 2) {
                UserCenterComponents.getComponent().getValidationRouter().startValidateMobile(this, ValidateMobileTarget.VALIDATE_MOBILE_FOR_RESET_PASSWORD);
            }
        }
    }

}
