/*
 * Drives one phone-number-and-SMS-code screen whose behaviour comes from a MobileValidationAction
 * chosen by the launching intent's "validation_mobile_type" extra. isIntentValid builds that
 * action, onCreate lets it supply the layout and title, and initViews either hands the view tree
 * to the action or wires the shared widgets itself. Typing passes through a formatter that spaces
 * the number as 3-4-4 and a watcher that enables the buttons. Clicks send the stripped number to
 * BindMobilePresenter, and results come back through the BindMobileView callbacks. A 60-second
 * CountDownTimer and the counting flag lock the code button between requests.
 */
package com.privetix.usercenter.module.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.base.view.activity.MvpActivity;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.usercenter.R;
import com.privetix.usercenter.module.account.activity.action.mobile.BindMobileAction;
import com.privetix.usercenter.module.account.activity.action.mobile.MobileLoginAction;
import com.privetix.usercenter.module.account.activity.action.mobile.MobileLoginSimpleAction;
import com.privetix.usercenter.module.account.activity.action.mobile.NewMobileValidationAction;
import com.privetix.usercenter.module.account.activity.action.mobile.OriginalMobileValidationAction;
import com.privetix.usercenter.module.account.activity.action.mobile.ReLoginByMobileAction;

import com.privetix.usercenter.module.account.activity.action.mobile.SwitchAccountByMobileAction;
import com.privetix.usercenter.module.account.activity.action.template.ActionStatus;
import com.privetix.usercenter.module.account.activity.action.template.MobileValidationAction;
import com.privetix.usercenter.module.account.activity.event.ValidationEvent;
import com.privetix.usercenter.module.account.presenter.BindMobilePresenter;
import com.privetix.usercenter.module.account.view.BindMobileView;
import com.privetix.usercenter.module.userinfo.widget.WarningLayout;
import com.welretra.tools.bus.EventBusUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机认证
 */
public class ValidationMobileActivity extends MvpActivity<BindMobilePresenter, BindMobileView> implements View.OnClickListener, BindMobileView {
    private WarningLayout warningLayout;
    private EditText phoneEdit;
    private TextView checkNumButton;
    private EditText checkNumEdit;
    private LinearLayout actionHintLayout;
    private TextView submitButton;
    private ProgressBar progressBar;
    private ImageView clearPhoneButton;
    private ImageView clearCheckNumButton;
    /**
     * Strategy built in isIntentValid; it supplies the layout, title, hint area and the step taken
     * after a successful bind, and stays null for unknown types.
     */
    private MobileValidationAction action;
    /**
     * Seconds shown on the code button during a countdown; onTick reads it and then lowers it, and
     * both onFinish and resetCountDown put it back to 60.
     */
    private int countDownSeconds = 60;

    @Override
    public BindMobileView getView() {
        return asView();
    }

        protected BasePresenter hideNavigationBar() {
        return createPresenter();
    }

    @Override
    public void showLoading() {
        // Emptying the label lets the spinner inside the submit button replace the text while a
        // request runs.
        submitButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
    }

    @Override
    public void hideLoading() {
        submitButton.setText("确定");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showCodeLoading() {
        // Starting the timer here locks the code button at once, because each tick sets counting
        // and disables the button.
        countDownTimer.start();
    }

    @Override
    public void onCodeSent(String newPhone, String msg) {
        // Moves focus to the code field so the SMS code just sent can be typed straight away.
        checkNumEdit.requestFocus();
    }

    @Override
    public void onCodeError(String phone, String err) {
        // A failed send shows the error and cancels the countdown, so a new code can be requested
        // immediately instead of waiting out the 60 seconds.
        showWarning(err);
        resetCountDown();
    }

    private void showWarning(String err) {
        warningLayout.showWarning(err, 1000L);
    }

    @Override
    public void onNetworkError() {
        warningLayout.hideWarning();
    }

    @Override
    public void onBindSuccess(String phone, String timestamp, String code, String authKey) {
        // The verified phone, timestamp, code and authKey are handed to the action, so each flow
        // decides its own next step.
        action.bindMobile(this, phone, timestamp, code, authKey);
    }

    @Override
    public void onBindError(String code, String err) {
        showWarning(err);
        // Besides the warning, the action gets the error code and message and may show its own
        // dialog.
        action.showVerifyDialog(this, code, err);
    }

    @Override
    public MobileValidationAction getAction() {
        return this.action;
    }

    @Override
    protected boolean isIntentValid(Intent intent) {
        // A missing extra reads as 0, which the factory maps to null, so the intent is rejected.
        int validationType = intent.getIntExtra("validation_mobile_type", 0);
        action = ActionFactory.createAction(this, validationType);
        return action != null;
    }

    protected BindMobilePresenter createPresenter() {
        return new BindMobilePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a created action drives the layout; without one nothing below runs.
        if (action != null) {
            action.onCreate(savedInstanceState);
            setContentView(action.getLayoutId());
            // android.R.id.content is the root that setContentView just filled; the action may
            // attach its own views under it.
            ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
            initViews(container);
            getActionBarView().setTitle(this.action.getTitle());
            // The title-bar back arrow and onBackPressed both post VALIDATION_CANCEL before
            // closing, so subscribers such as ValidationPwdActivity clear their input.
            getActionBarView().setLeftClickListener(view -> {
                EventBusUtils.post(ValidationEvent.VALIDATION_CANCEL);
                finish();
            });
        }
    }

    @Override
    public void onBackPressed() {
        EventBusUtils.post(ValidationEvent.VALIDATION_CANCEL);
        super.onBackPressed();
    }

    public BindMobileView asView() {
        return this;
    }

    private static class ActionFactory {
        /**
         * Maps the type number to a strategy: 4/5, 6/7 and 12/13 build the same action with NORMAL
         * or WRONG status, 9 and 10 pass 1 or 2 to NewMobileValidationAction, and 0, 1 or any
         * number outside 2–13 gives null.
         */
        static MobileValidationAction createAction(Activity activity, int action) {
            switch (action) {
                case 2:
                    // Fully qualified because this action class shares its simple name with the
                    // imported template type MobileValidationAction.
                    return new com.privetix.usercenter.module.account.activity.action.mobile.MobileValidationAction(activity);
                case 3:
                    return new BindMobileAction(activity);
                case 4:
                    return new SwitchAccountByMobileAction(ActionStatus.NORMAL, activity);
                case 5:
                    return new SwitchAccountByMobileAction(ActionStatus.WRONG, activity);
                case 6:
                    return new MobileLoginSimpleAction(ActionStatus.NORMAL, activity);
                case 7:
                    return new MobileLoginSimpleAction(ActionStatus.WRONG, activity);
                case 8:
                    return new OriginalMobileValidationAction(activity);
                case 9:
                    return new NewMobileValidationAction(activity, 1);
                case 10:
                    return new NewMobileValidationAction(activity, 2);
                case 11:
                    return new ReLoginByMobileAction(activity);
                case 12:
                    return new MobileLoginAction(ActionStatus.NORMAL, activity);
                case 13:
                    return new MobileLoginAction(ActionStatus.WRONG, activity);
                default:
                    return null;
            }
        }
    }

    private void initViews(ViewGroup v) {
        // When attachTo returns true the action has set up the views itself and the widget fields
        // below stay unset; false makes the activity wire the standard widgets.
        boolean done = action.attachTo(v);
        if (!done) {
            warningLayout = (WarningLayout) findViewById(R.id.warning_layout);
            phoneEdit = (EditText) findViewById(R.id.et_phone);
            checkNumEdit = (EditText) findViewById(R.id.et_check_num);
            submitButton = (TextView) findViewById(R.id.btn_submit);
            checkNumButton = (TextView) findViewById(R.id.tv_get_check_num);
            actionHintLayout = (LinearLayout) findViewById(R.id.lin_action_hint);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            clearPhoneButton = (ImageView) findViewById(R.id.iv_clear_edittext_content_0);
            clearCheckNumButton = (ImageView) findViewById(R.id.iv_clear_edittext_content_1);
            clearPhoneButton.setOnClickListener(this);
            clearCheckNumButton.setOnClickListener(this);
            // Both watchers listen to phoneEdit; the formatter's setText re-enters them, and
            // getPhoneNumber strips the inserted spaces before any check.
            phoneEdit.addTextChangedListener(phoneFormatWatcher);
            phoneEdit.addTextChangedListener(inputWatcher);
            checkNumEdit.addTextChangedListener(inputWatcher);
            checkNumButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            focusEditText(phoneEdit);
            // The action fills the hint area only after the shared widgets exist.
            action.initLayout(actionHintLayout);
        }
    }

    /**
     * 监听手机号输入，按3、4、4位插入空格，格式不符时重新格式化
     */
    private final TextWatcher phoneFormatWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
            // Per the TextWatcher contract, the third argument is how many characters were
            // replaced and the fourth how many were inserted.
            if (s != null) {
                if (s.length() == 0) {
                    return;
                }
                // Copies the non-space characters and, when the builder reaches length 4 or 9,
                // puts a space before the character just added, so "13812345678" becomes "138 1234
                // 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if (sb.length() == 4 || sb.length() == 9) {
                            if (sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // Text that is already formatted stops here; this also ends the re-entry caused by
                // phoneEdit.setText below.
                if (sb.toString().equals(s.toString())) {
                    return;
                }
                // The cursor stays at start unless formatting made the text longer, or characters
                // were typed without changing the length. When typing "1384", start is 3 and index
                // becomes 5, which is past the new space and the typed digit.
                int index = start;
                if (sb.length() >= s.length()) {
                    if (sb.length() > s.length()) {
                        if (sb.charAt(start) == ' ') {
                            if (count == 0) {
                                index += 2;
                            }
                        } else {
                            if (count != 1) {
                                index++;
                            }
                        }
                    } else if (after > 0) {
                        // An unchanged length means characters were replaced in place; the cursor
                        // moves past the inserted ones and also skips a space that lands right
                        // before it.
                        index += after;
                        if (sb.charAt(index - 1) == ' ') {
                            index++;
                        }
                    }
                }
                // setText triggers both watchers again; the formatter returns early on that pass
                // because the text now matches.
                phoneEdit.setText(sb.toString());
                int selectionIndex = index;
                // Clamps the cursor into 0..length, since the adjustments above can point past the
                // end.
                if (index > sb.length()) {
                    selectionIndex = sb.length();
                } else if (selectionIndex < 0) {
                    selectionIndex = 0;
                }
                phoneEdit.setSelection(selectionIndex);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final TextWatcher inputWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // Runs for edits in either field; the phone value has its spaces removed, while the
            // code is only trimmed.
            String phone = getPhoneNumber();
            String checkNum = checkNumEdit.getText().toString().trim();
            // Only the focused field's clear icon is updated, so the other icon keeps its last
            // state.
            if (phoneEdit.hasFocus()) {
                if (!TextUtils.isEmpty(phone)) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            } else if (checkNumEdit.hasFocus()) {
                if (!TextUtils.isEmpty(checkNum)) {
                    clearCheckNumButton.setVisibility(View.VISIBLE);
                } else {
                    clearCheckNumButton.setVisibility(View.GONE);
                }
            }
            updateCheckNumButton(phone);
            // Submit needs only two non-empty fields; the number itself is checked on click.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(checkNum)) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String phone = getPhoneNumber();
        String checkNum = checkNumEdit.getText().toString().trim();
        String msg = "";
        // Submit and the code button both check for an empty number and then ask
        // action.isValidMobile; only an accepted number reaches verifyAndBind or requestBindCode,
        // and a rejected one shows the uc_validation_mobile_mobile_is_binding text.
        if (id == R.id.btn_submit) {
            if (TextUtils.isEmpty(phone)) {
                msg = "手机号不能为空";
                showWarning(msg);
            } else {
                if (TextUtils.isEmpty(checkNum)) {
                    msg = getString(R.string.uc_validation_mobile_umscode_is_empty);
                    showWarning(msg);
                } else if (action.isValidMobile(phone)) {
                    ((BindMobilePresenter) presenter).verifyAndBind(phone, checkNum);
                } else {
                    msg = getString(R.string.uc_validation_mobile_mobile_is_binding);
                    showWarning(msg);
                }
            }
        } else if (id == R.id.tv_get_check_num) {
            if (TextUtils.isEmpty(phone)) {
                msg = "手机号不能为空";
                showWarning(msg);
            } else if (action.isValidMobile(phone)) {
                ((BindMobilePresenter) presenter).requestBindCode(phone, action.getButtonTextId());
            } else {
                msg = getString(R.string.uc_validation_mobile_mobile_is_binding);
                showWarning(msg);
            }
        } else if (id == R.id.iv_clear_edittext_content_0) {
            phoneEdit.setText("");
            //重新设置hint
            phoneEdit.setHint(phoneEdit.getHint());
            phoneEdit.clearComposingText();
        } else if (id == R.id.iv_clear_edittext_content_1) {
            checkNumEdit.setText("");
            //重新设置hint
            checkNumEdit.setHint(checkNumEdit.getHint());
            checkNumEdit.clearComposingText();
        }
    }

    private String getPhoneNumber() {
        // Spaces from the formatter are removed, so "138 1234 5678" yields "13812345678".
        return stripWhitespace(phoneEdit.getText().toString());
    }

    private String stripWhitespace(String input) {
        // The \s* alternative also matches the empty string, so find() succeeds on any non-null
        // input and replaceAll always runs; null input returns the empty string.
        String patternStr = "\\s*|\t|\r|\n";
        String replacementStr = "";
        Pattern pattern = null;
        Matcher matcher = null;
        String output = "";
        if (input != null) {
            pattern = Pattern.compile(patternStr);
            matcher = pattern.matcher(input);
            if (matcher.find()) {
                output = matcher.replaceAll(replacementStr);
            }
        }
        return output;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the action and cancels the timer so no tick touches the views after the
        // activity is gone.
        if (action != null) {
            action.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Runs 60 seconds in 1-second ticks; each tick shows countDownSeconds, lowers it and sets
     * counting so updateCheckNumButton keeps the button disabled.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            checkNumButton.setText(getString(R.string.uc_validation_mobile_count_down_hint, countDownSeconds--));
            counting = true;
            checkNumButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            checkNumButton.setText(R.string.uc_validation_mobile_request_umscode);
            countDownSeconds = 60;
            counting = false;
            // Re-evaluates the button from the current number instead of simply enabling it.
            updateCheckNumButton(getPhoneNumber());
        }
    };

    /**
     * True from the first tick until onFinish or resetCountDown.
     */
    private boolean counting = false;

    private void resetCountDown() {
        // Reaches the same end state as onFinish, but early, when sending the code fails.
        countDownTimer.cancel();
        countDownSeconds = 60;
        checkNumButton.setText(R.string.uc_validation_mobile_request_umscode);
        counting = false;
        updateCheckNumButton(getPhoneNumber());
    }

    private void updateCheckNumButton(String phone) {
        // Enabled only for exactly 11 stripped characters outside a countdown; "138 1234 567"
        // strips to 10 and stays disabled.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || counting) {
            checkNumButton.setEnabled(false);
        } else {
            checkNumButton.setEnabled(true);
        }
    }
}
