/*
 * Password entry screen that either sets a first password or changes an existing one, chosen by
 * the set_pwd_type intent extra. The submit handler validates the two fields and calls
 * PasswordPresenter.setPassword or changePassword. Results return through the PasswordView methods
 * this activity implements. For the change types a ten-minute CountDownTimer updates a hint each
 * second; on expiry it posts VALIDATION_TIMEOUT and closes the page. Leaving through back or the
 * bar posts VALIDATION_CANCEL and a finished change posts VALIDATION_COMPLETE, so bus subscribers
 * learn how the validation ended.
 */
package com.privetix.usercenter.module.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.base.view.activity.MvpActivity;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.basiclibrary.util.PasswordRules;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.utils.DateTimeUtils;
import com.privetix.usercenter.R;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.account.activity.event.ValidationEvent;
import com.privetix.usercenter.module.account.presenter.PasswordPresenter;
import com.privetix.usercenter.module.account.view.PasswordView;
import com.privetix.usercenter.data.remote.AccountMessenger;
import com.welretra.tools.bus.EventBusUtils;

/**
 * 设置密码页面
 */

public class SetPasswordActivity extends MvpActivity<PasswordPresenter, PasswordView> implements View.OnClickListener, PasswordView {

  private EditText passwordInput;
  private EditText confirmInput;
  private ImageView clearPasswordButton;
  private ImageView clearConfirmButton;
  private TextView submitButton;

  private ProgressBar progressBar;
  private CheckBox showPasswordBox;
  /**
   * One span object is reused for every hint update; highlightCountdown attaches it to each new
   * SpannableString.
   */
  private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#151515"));
  private LinearLayout hintLayout;
  private TextView hintText;

  /**
   * Read from set_pwd_type: 1 sets a password, while 2 and 3 change it. A missing extra gives 0,
   * which isIntentValid rejects.
   */
  private int setPasswordType;

  @Override
  public PasswordView getView() {
    return getPasswordView();
  }

  @Override
  protected PasswordPresenter createPresenter() {
    return createPresenter2();
  }

  @Override
  public void showPasswordError(String errorMsg) {
    AccountMessenger.showMessage(errorMsg);
  }

  @Override
  public void showLoading() {
    // The label is blanked while the progress bar shows, and hideLoading puts the text back.
    submitButton.setText("");
    progressBar.setVisibility(View.VISIBLE);
    progressBar.setIndeterminate(true);
  }

  @Override
  public void hideLoading() {
    submitButton.setText("确定");
    progressBar.setVisibility(View.GONE);
  }

  protected PasswordPresenter createPresenter2() {
    return new PasswordPresenter();
  }

  @Override
  protected boolean isIntentValid(Intent intent) {
    setPasswordType = intent.getIntExtra("set_pwd_type", 0);
    return setPasswordType != 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uc_activity_set_password);
    initViews();

    // 修改密码时显示倒计时提示
    if (setPasswordType == 3 ||
        setPasswordType == 2) {
      hintLayout.setVisibility(View.VISIBLE);
      // Shown until the timer's first onTick replaces it with the resource-based text.
      hintText.setText(highlightCountdown("请在 10:00 内完成设置"));
      countDownTimer.start();
    }

    // Leaving through the bar's left button, like the back key below, posts VALIDATION_CANCEL
    // before finishing.
    getActionBarView().setLeftClickListener(view -> {
      EventBusUtils.post(ValidationEvent.VALIDATION_CANCEL);
      finish();
    });
  }

  @Override
  public void onBackPressed() {
    EventBusUtils.post(ValidationEvent.VALIDATION_CANCEL);
    super.onBackPressed();
  }

  private void initViews() {
    passwordInput = findViewById(R.id.et_password);
    confirmInput = findViewById(R.id.et_confirm_password);
    clearPasswordButton = findViewById(R.id.iv_clear_edittext_content_0);
    clearConfirmButton = findViewById(R.id.iv_clear_edittext_content_1);
    submitButton = findViewById(R.id.btn_submit);
    progressBar = findViewById(R.id.progress_bar);
    showPasswordBox = findViewById(R.id.cb_show_password);
    hintLayout = findViewById(R.id.lin_action_hint);
    hintText = findViewById(R.id.tv_action_hint);

    passwordInput.addTextChangedListener(textWatcher);
    confirmInput.addTextChangedListener(textWatcher);
    clearPasswordButton.setOnClickListener(this);
    clearConfirmButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);

    showPasswordBox.setOnCheckedChangeListener((cb, b) -> {
      if (b) {
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
    });

    focusEditText(passwordInput);
  }


  @Override
  protected String getTitleText() {
    return getString(R.string.uc_set_pwd_title);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling keeps onFinish from firing after destruction, where it would post
    // VALIDATION_TIMEOUT for a page that is already gone.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Each clear button empties its own field; clearComposingText also drops any pending
    // input-method composition.
    if (id == R.id.iv_clear_edittext_content_0) {
      passwordInput.setText("");
      passwordInput.setHint(passwordInput.getHint());
      passwordInput.clearComposingText();
    } else if (id == R.id.iv_clear_edittext_content_1) {
      confirmInput.setText("");
      confirmInput.setHint(confirmInput.getHint());
      confirmInput.clearComposingText();
    } else if (id == R.id.btn_submit) {
      String password = passwordInput.getText().toString();
      String confirmPassword = confirmInput.getText().toString();

      // Each failing check stores a string resource id. The success path returns before
      // showPasswordError, so getString never receives 0.
      int errorCode = 0;
      // Checks run in order: either field empty, fields differ, length outside 6..16, then
      // PasswordRules. For example, "abc12" typed twice fails the length check, and so does a
      // matching 17-character pair.
      if ((TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword))) {
        errorCode = R.string.uc_set_pwd_password_is_empty;
      } else if (!password.equals(confirmPassword)) {
        errorCode = R.string.uc_set_pwd_passwords_not_equal;
      } else {
        if (password.length() < 6 || password.length() > 16) {
          errorCode = R.string.uc_set_pwd_wrong_password_format;
        } else if (!PasswordRules.isValid(password)) {
          errorCode = R.string.uc_set_pwd_password_input_rule;
        } else {

          // 密码格式正确
          switch (setPasswordType) {
            case 1:
              ((PasswordPresenter) presenter).setPassword(password);
              break;
            case 2:
            case 3:
              int modifyType = 0;
              if (setPasswordType == 2) {
                modifyType = 2;
              } else if (setPasswordType == 3) {
                modifyType = 1;
              }
              if (modifyType != 0) {
                ((PasswordPresenter) presenter).changePassword(modifyType, password);
              }
              break;
            default:
              break;
          }
          return;
        }
      }
      showPasswordError(getString(errorCode));
    }
  }

  @Override
  public void onPasswordResult(int resultType, String message) {
    // Result 1 means a password was set, so the account manager records that one now exists;
    // BindedMobileActivity reads this through hasPassword to pick its flow. Result 2 is a change
    // and also completes the validation. Any other result type leaves the page open.
    if (resultType == 1) {
      AccountMessenger.showMessage("密码设置成功");
      UserCenterComponents.getComponent().getAccountManager().setHasPassword(true);
      EventBusUtils.post(AccountStatusEvent.PASSWORD_CHANGED);
      // 设置密码成功，结束密码页面
      finish();
    } else if (resultType == 2) {
      AccountMessenger.showMessage("密码修改成功");
      EventBusUtils.post(ValidationEvent.VALIDATION_COMPLETE);
      EventBusUtils.post(AccountStatusEvent.PASSWORD_CHANGED);
      finish();
    }
  }

  public PasswordView getPasswordView() {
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
      String password = passwordInput.getText().toString();
      String confirmPassword = confirmInput.getText().toString();

      // Only the focused field's clear button is updated.
      if (passwordInput.hasFocus()) {
        if (!TextUtils.isEmpty(password)) {
          clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
          clearPasswordButton.setVisibility(View.GONE);
        }
      } else if (confirmInput.hasFocus()) {
        if (!TextUtils.isEmpty(confirmPassword)) {
          clearConfirmButton.setVisibility(View.VISIBLE);
        } else {
          clearConfirmButton.setVisibility(View.GONE);
        }
      }

      // Submit is enabled only when both fields have at least 6 characters and equal length;
      // matching content is checked only on submit. For example, "abcdef" with "abcdeg" enables
      // the button but then fails with passwords_not_equal.
      if (!TextUtils.isEmpty(password) && password.length() >= 6 &&
          !TextUtils.isEmpty(confirmPassword) && confirmPassword.length() >= 6 &&
          password.length() == confirmPassword.length()) {
        submitButton.setEnabled(true);
      } else {
        submitButton.setEnabled(false);
      }
    }
  };

  /**
   * Highlights from two characters before the first colon up to, but not including, the second
   * character after it. For "请在 10:00 内完成设置" the colon is at index 5, so the span covers indices 3
   * to 6. The label needs a colon at index 2 or later, or the start would be negative.
   */
  private CharSequence highlightCountdown(String label) {
    SpannableString countDownSpannable = new SpannableString(label);
    int index = label.indexOf(":");
    int hlStart = index - 2;
    int hlEnd = index + 2;
    countDownSpannable.setSpan(highlightSpan, hlStart, hlEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return countDownSpannable;
  }

  /**
   * 10 * 60 * 1000 = 600000 ms in total with a tick every 1000 ms. The timer is created with the
   * activity but started only for types 2 and 3.
   */
  private CountDownTimer countDownTimer = new CountDownTimer(10 * 60 * 1000, 1000) {

    @Override
    public void onTick(long millisUntilFinished) {
      // millisUntilFinished / 1000 truncates to whole seconds; for example, 599400 ms becomes 599.
      String textContent = getString(R.string.uc_modify_binded_mobile_count_down_hint2,
          DateTimeUtils.formatDuration(millisUntilFinished / 1000));
      hintText.setText(highlightCountdown(textContent));
    }

    @Override
    public void onFinish() {
      hintText.setText("验证已过期");
      EventBusUtils.post(ValidationEvent.VALIDATION_TIMEOUT);
      // The timeout event is posted either way, but finish is skipped when the activity is already
      // going away.
      if (!isDestroyed() && !isFinishing()) {
        finish();
      }
    }
  };
}
