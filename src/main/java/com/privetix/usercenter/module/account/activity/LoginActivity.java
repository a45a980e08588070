/*
 * Login screen whose behaviour depends on the login_type intent extra. isIntentValid reads the
 * extra and builds a matching AbsLoginAction through ActionFactory. initViews then hands the
 * action bar and both inputs to that action and decides whether a cancel entry is shown.
 * Submitting passes local checks and the action's checkInput before QuickLoginPresenter.quickLogin
 * runs. Results come back through the LoginView methods onLoginSuccess and showError, which are
 * forwarded to the same action, as bus LoginEvents are. initViews dereferences loginAction, so
 * isIntentValid must have run first.
 */
package com.privetix.usercenter.module.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.view.activity.MvpActivity;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.R;
import com.privetix.usercenter.module.account.activity.action.login.NormalLoginAction;
import com.privetix.usercenter.module.account.activity.action.login.PasswordLoginAction;
import com.privetix.usercenter.module.account.activity.action.login.QrLoginAction;
import com.privetix.usercenter.module.account.activity.action.login.SwitchAccountAction;
import com.privetix.usercenter.module.account.activity.action.template.AbsLoginAction;
import com.privetix.usercenter.module.account.activity.action.template.ActionStatus;
import com.privetix.usercenter.module.account.activity.event.LoginEvent;
import com.privetix.usercenter.module.account.presenter.QuickLoginPresenter;
import com.privetix.usercenter.module.account.view.LoginView;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.log.Logger2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */

public class LoginActivity extends MvpActivity<QuickLoginPresenter, LoginView> implements View.OnClickListener, LoginView {

  private ImageView clearAccountButton;
  private ImageView clearPasswordButton;
  private EditText accountInput;
  private EditText passwordInput;
  private TextView submitButton;

  /**
   * Value of the login_type extra, 3 when absent; ActionFactory uses it to pick the action.
   */
  private int loginType;
  /**
   * Strategy that all mode-specific behaviour is delegated to; assigned only in isIntentValid.
   */
  private AbsLoginAction loginAction;
  /**
   * Read from the login_enable_back extra; it forces the cancel entry even when the action itself
   * is not cancelable.
   */
  private boolean enableBack = false;

  @Override
  public LoginView getView() {
    return getLoginView();
  }

  @Override
  protected QuickLoginPresenter createPresenter() {
    return createLoginPresenter();
  }

  /**
   * Kept apart from createPresenter so a subclass can return another QuickLoginPresenter.
   */
  protected QuickLoginPresenter createLoginPresenter() {
    return new QuickLoginPresenter();
  }

  @Override
  protected boolean isIntentValid(Intent intent) {
    // A missing extra falls back to 3, which ActionFactory maps to NormalLoginAction with NORMAL
    // status.
    loginType = intent.getIntExtra("login_type", 3);
    enableBack = intent.getBooleanExtra("login_enable_back", false);
    Logger2
        .info(getClass().getSimpleName(), "Login Action Type is " + loginType);

    loginAction = ActionFactory.createAction(this, loginType);
    return loginAction != null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBusUtils.register(this);
    setContentView(R.layout.uc_activity_login);
    initViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters only if the register call in onCreate took effect.
    if (EventBusUtils.isRegistered(this)) {
      EventBusUtils.unregister(this);
    }
  }

  /**
   * Delivered on the main thread; null events are dropped, and any other LoginEvent goes to
   * loginAction, which decides what it means.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void observeLoginEvent(LoginEvent loginEvent) {
    if (loginEvent == null) {
      return;
    }
    loginAction.onLoginEvent(loginEvent);
  }

  private void initViews() {
    accountInput = findViewById(R.id.et_account);
    passwordInput = findViewById(R.id.et_password);
    clearAccountButton = findViewById(R.id.iv_clear_edittext_content_0);
    clearPasswordButton = findViewById(R.id.iv_clear_edittext_content_1);
    submitButton = findViewById(R.id.btn_submit);
    CheckBox showPasswordBox = findViewById(R.id.cb_show_password);
    TextView loginDirectTextView = findViewById(R.id.tv_login_via_mobile);

    // One watcher serves both fields and re-reads both texts on every change, so the submit state
    // always reflects the pair.
    accountInput.addTextChangedListener(textWatcher);
    passwordInput.addTextChangedListener(textWatcher);
    clearAccountButton.setOnClickListener(this);
    clearPasswordButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    loginDirectTextView.setOnClickListener(this);

    // Checked shows the password as plain text; unchecked masks it again.
    showPasswordBox.setOnCheckedChangeListener((cb, b) -> {
      if (b) {
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
    });

    focusEditText(accountInput);

    // Runs after the watcher is attached, so text the action writes into either field also updates
    // the clear buttons and the submit state.
    loginAction.bindViews(getActionBarView(), accountInput, passwordInput, loginAction.getActionStatus());

    // 允许返回时显示取消按钮，否则隐藏返回入口
    if (loginAction.isCancelable() || enableBack) {
      // The left slot shows a text label instead of the icon, and tapping it only finishes this
      // activity.
      getActionBarView().setLeftText("取消").setLeftClickListener(v -> finish());
      getActionBarView().setLeftIconVisibility(View.GONE);
    } else {
      getActionBarView().setLeftIconVisibility(View.GONE);
      getActionBarView().setLeftVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Each clear button empties its own field; clearComposingText also drops any pending
    // input-method composition.
    if (id == R.id.iv_clear_edittext_content_0) {
      accountInput.setText("");
      accountInput.setHint(accountInput.getHint());
      accountInput.clearComposingText();
    } else if (id == R.id.iv_clear_edittext_content_1) {
      passwordInput.setText("");
      passwordInput.setHint(passwordInput.getHint());
      passwordInput.clearComposingText();
    } else if (id == R.id.btn_submit) {
      // Checks run in order: empty account, empty password, then the action's own checkInput. Only
      // when all pass does the presenter start the login.
      String account = accountInput.getText().toString();
      String password = passwordInput.getText().toString();

      if (TextUtils.isEmpty(account)) {
        // For an empty account, the message string from resources is handed to the tools service's
        // copyToClipboard, and no login starts.
        SkeletonLocator.getComponent().toolsModule().getToolsService()
            .copyToClipboard(getString(R.string.uc_login_account_is_empty));
      } else {
        if (!TextUtils.isEmpty(password)) {
          // checkInput is the mode-specific gate; a false return stops here, and this method shows
          // no further message.
          if (!loginAction.checkInput(account, password)) {
            return;
          }
          ((QuickLoginPresenter) presenter).quickLogin(account, password);

        } else {
          SkeletonLocator.getComponent().toolsModule().getToolsService()
              .copyToClipboard(getString(R.string.uc_login_password_is_empty));
        }
      }
    } else if (id == R.id.tv_login_via_mobile) {
      // The mobile-login link is left entirely to the action.
      loginAction.loginViaMobile();
    }
  }

  @Override
  public void onLoginSuccess(String account, String password, UserInfo userInfo) {
    // LoginView callback; the account and password arguments are not used here, and only the
    // UserInfo goes to the action.
    loginAction.handleLoginSuccess(userInfo);
  }

  @Override
  public void showError(int errorCode, String errorMsg) {
    // The error code and message are passed on unchanged, so each action decides how to react.
    loginAction.handleLoginError(errorCode, errorMsg);
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.uc_login_title);
  }

  /**
   * The activity itself is the LoginView the presenter talks to.
   */
  public LoginView getLoginView() {
    return this;
  }

  private final TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      String account = accountInput.getText().toString();
      String password = passwordInput.getText().toString();

      // Only the focused field's clear button is updated, so the unfocused field keeps its
      // previous visibility.
      if (accountInput.hasFocus()) {
        if (!TextUtils.isEmpty(account)) {
          clearAccountButton.setVisibility(View.VISIBLE);
        } else {
          clearAccountButton.setVisibility(View.GONE);
        }
      } else if (passwordInput.hasFocus()) {
        if (!TextUtils.isEmpty(password)) {
          clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
          clearPasswordButton.setVisibility(View.GONE);
        }
      }

      // Submit is enabled once the account is non-empty and the password has at least 6
      // characters. For example, "abc" with "12345" stays disabled, while "abc" with "123456"
      // enables it.
      if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && password.length() >= 6) {
        submitButton.setEnabled(true);
      } else {
        submitButton.setEnabled(false);
      }
    }
  };

  /**
   * Maps login_type to an action. Types 1 and 2 give password login, 3 and 4 normal login, and 5
   * and 6 account switching, each pair with NORMAL then WRONG status. Type 7 gives QR login, which
   * takes no status.
   */
  private static class ActionFactory {

    static AbsLoginAction createAction(Activity activity, int loginType) {
      AbsLoginAction action;
      switch (loginType) {
        case 1:
          action = new PasswordLoginAction(ActionStatus.NORMAL, activity);
          break;
        case 2:
          action = new PasswordLoginAction(ActionStatus.WRONG, activity);
          break;
        case 3:
          action = new NormalLoginAction(ActionStatus.NORMAL, activity);
          break;
        case 4:
          action = new NormalLoginAction(ActionStatus.WRONG, activity);
          break;
        case 5:
          action = new SwitchAccountAction(ActionStatus.NORMAL, activity);
          break;
        case 6:
          action = new SwitchAccountAction(ActionStatus.WRONG, activity);
          break;
        case 7:
          action = new QrLoginAction(activity);
          break;
        default:
          // Any other value, including 0 or negatives, gets the same action as 3.
          action = new NormalLoginAction(ActionStatus.NORMAL, activity);
          break;
      }
      return action;
    }
  }
}
