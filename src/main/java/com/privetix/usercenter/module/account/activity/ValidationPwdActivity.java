/*
 * Asks for the account password and sends it to ValidationPresenter, picking the call from the
 * "validation_pwd_type" extra read in isIntentValid: type 1 calls verifyCode and type 2 calls
 * requestCode. Results come back through the ValidationView methods, where onValidateResult either
 * continues the validation route or moves on to mobile validation. The activity registers with the
 * event bus in onCreate and unregisters in onDestroy. Its main-thread subscriber clears the field
 * on cancel, warns on timeout and finishes otherwise.
 */
package com.privetix.usercenter.module.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.base.view.activity.MvpActivity;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget;
import com.privetix.skeleton.module.usercenter.ValidationWay;
import com.privetix.usercenter.R;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.remote.AccountMessenger;
import com.privetix.usercenter.module.account.activity.event.ValidationEvent;
import com.privetix.usercenter.module.account.presenter.ValidationPresenter;
import com.privetix.usercenter.module.account.view.ValidationView;
import com.welretra.tools.bus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValidationPwdActivity extends MvpActivity<ValidationPresenter, ValidationView> implements View.OnClickListener, ValidationView {
    /* 密码验证类型 */
    private int validationType;
    private EditText passwordEdit;
    private TextView submitButton;
    private ProgressBar progressBar;
    private ImageView clearButton;

    @Override
    public ValidationView getView() {
        return asView();
    }

        protected BasePresenter hideNavigationBar() {
        return createPresenter();
    }

    @Override
    public void showValidateError(String error) {
        AccountMessenger.showMessage(error);
    }

    @Override
    public void showLoading() {
        submitButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
    }

    @Override
    public void hideLoading() {
        submitButton.setText("确定");
        progressBar.setVisibility(View.GONE);
    }


    protected ValidationPresenter createPresenter() {
        return new ValidationPresenter();
    }

    @Override
    protected boolean isIntentValid(Intent intent) {
        this.validationType = intent.getIntExtra("validation_pwd_type", 0);
        // A missing extra reads as 0, which marks the intent invalid.
        return validationType != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's lifetime so ValidationEvent posts from later screens, such
        // as the mobile screen's cancel, reach this activity.
        EventBusUtils.register(this);
        setContentView(R.layout.uc_activity_validation_pwd);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this);
        }
    }

    private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.et_password);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        clearButton = (ImageView) findViewById(R.id.iv_clear_edittext_content);

        passwordEdit.addTextChangedListener(passwordWatcher);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        focusEditText(passwordEdit);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            // The text is trimmed here but not in passwordWatcher, so "12345 " enables the button
            // yet fails the 6-character check.
            String passwordEditData = passwordEdit.getText().toString().trim();
            String msg = "";
            if (TextUtils.isEmpty(passwordEditData)) {
                msg = getString(R.string.uc_validation_pwd_password_is_empty);
            } else if (passwordEditData.length() < 6) {
                msg = getString(R.string.uc_validation_pwd_wrong_password_format);
            } else if (this.validationType == 1) {
                ((ValidationPresenter) presenter).verifyCode(passwordEditData);
                return;
            } else if (this.validationType == 2) {
                ((ValidationPresenter) presenter).requestCode(passwordEditData);
                return;
            } else {
                // Any other type value does nothing and shows no message.
                return;
            }
            // Reached only for the two input errors, because the type branches return before it.
            showValidateError(msg);
        } else if (id == R.id.iv_clear_edittext_content) {
            passwordEdit.setText("");
            //重新设置hint
            passwordEdit.setHint(passwordEdit.getHint());
            passwordEdit.clearComposingText();
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.uc_validation_pwd_title);
    }

    @Override
    public void onValidateResult(int reason) {
        // Reason 1 continues the flow as validated by password, reason 2 starts mobile validation
        // for changing the bound number, and any other value is ignored.
        if (reason == 1) {
            UserCenterComponents.getComponent().getValidationRouter().continueAfterValidation(this, ValidationWay.PASSWORD);
        } else if (reason == 2) {
            UserCenterComponents.getComponent().getValidationRouter().startValidateMobile(this, ValidateMobileTarget.MODIFY_BIND_MOBILE_VIA_PWD);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValidationResult(ValidationEvent code) {
        switch (code) {
            case VALIDATION_CANCEL:
                // 验证取消时，清空密码编辑框内容
                if (passwordEdit != null)
                    passwordEdit.setText("");
                break;
            case VALIDATION_TIMEOUT:
                // 验证超时，提示重新验证，并清空编辑框内容
                DialogBuilder dialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().newDialogConfig(activity).setSubTitle("验证已过期，请重新验证").setSingleBtnText("确定");
                // The dialog's single button clears the password so it can be entered again; the
                // activity stays open.
                SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(this, dialog).setSingleClickListener(v -> passwordEdit.setText("")).show();
                break;
            case VALIDATION_COMPLETE:
                finish();
                break;
            // Any other event also closes the screen.
            default:
                finish();
                break;
        }
    }

    public ValidationView asView() {
        return this;
    }

    /**
     * 密码编辑框变化
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = passwordEdit.getText().toString();
            // The clear icon follows the field's content only while the field has focus.
            if (passwordEdit.hasFocus()) {
                if (TextUtils.isEmpty(password)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
            // Submit is enabled from six characters, the same minimum onClick checks.
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }
    };
}
