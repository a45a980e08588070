/*
 * Screen for editing the account's sign name text, with a live character count against a limit of
 * 500. The text is prefilled from the account manager. The submit action hides the keyboard,
 * checks the text and, when it passes, shows a loading dialog and sends it through a
 * NicknamePresenter. The presenter reports back through onModifySuccess or showError. As a global
 * layout listener, the activity also sizes its root layout to the visible window height, and it
 * removes that listener in onDestroy.
 */
package com.privetix.usercenter.module.userinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.base.view.activity.MvpActivity;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.commonuilibrary.loadstatus.LoadStatusController;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.utils.StatusBarUtils;
import com.privetix.usercenter.R;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.userinfo.presenter.NicknamePresenter;
import com.privetix.usercenter.module.userinfo.view.SignNameView;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.thread.ThreadUtils;

import java.util.Locale;

public class ModifySignNameActivity extends MvpActivity<NicknamePresenter, SignNameView> implements ViewTreeObserver.OnGlobalLayoutListener, SignNameView {

    private LinearLayout rootLayout;
    private EditText signEdit;
    private TextView countText;
    private LoadStatusController loadingDialog;

    /**
     * Refreshes the counter on every edit. Nothing caps the input, so the count can pass 500: 499
     * characters show "499/500" in grey, and 501 show "501/500" in the warning colour.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int signCount = signEdit.getText().length();
            countText.setText(String.format(Locale.getDefault(), "%d/%d", signCount, 500));
            if (signCount <= 500) {
                countText.setTextColor(getResources().getColor(R.color.c_a9a9a9));
            } else {
                countText.setTextColor(getResources().getColor(R.color.warn_text_color));
            }
        }
    };

    @Override
    public SignNameView getView() {
        return getSignNameView();
    }

    @Override
    protected NicknamePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected so a subclass can override which presenter createPresenter returns.
     */
    protected NicknamePresenter newPresenter() {
        return new NicknamePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_modify_sign_name);
        initView();
    }

    private void initView() {
        rootLayout = findViewById(R.id.ll_root);
        signEdit = findViewById(R.id.et_modify_sign_name);
        countText = findViewById(R.id.tv_input_count);

        signEdit.addTextChangedListener(textWatcher);
        focusEditText(signEdit);
        String sign = UserCenterComponents.getComponent().getAccountManager().getSignName();
        // The counter is written from the stored text first; setText then fires the watcher, which
        // writes the same value and also sets its colour.
        countText.setText(String.format(Locale.getDefault(), "%d/%d", sign.length(), 500));
        signEdit.setText(sign);
        signEdit.setSelection(signEdit.getText().length());

        getActionBarView().setRightText("提交").setRightClickListener((view) -> {
            // The keyboard is hidden on every tap, before any check runs, whatever the outcome.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(signEdit.getWindowToken(), 0);
            }

            // Checks run in order: empty, over 500 characters, then unchanged from the stored
            // text. Only text that passes all three shows the loading dialog and reaches the
            // presenter.
            String signStr = signEdit.getText().toString();
            if (TextUtils.isEmpty(signStr)) {
                SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("你还没有填写简介");
            } else if (signStr.length() > 500) {
                SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("字数超过限制");
            } else if (signStr.equals(sign)) {
                SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("简介没有发生变化");
            } else {
                loadingDialog.showLoadingWithMessage("提交中...");
                ((NicknamePresenter) presenter).updateNickname(signStr);
            }
        });
        // Built after the submit listener is attached but still inside initView, so it exists
        // before any tap can use it.
        loadingDialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this).setDelay(1000);
        // onGlobalLayout then runs after each layout pass in this view tree, for example when the
        // visible window frame changes.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onModifySuccess(String signName) {
        // Broadcasts the update on the event bus, then finishes after 1500 ms so the success
        // message stays visible until then.
        if (loadingDialog != null) {
            loadingDialog.showSuccess("提交成功，等待审核");
        }
        EventBusUtils.post(AccountStatusEvent.USER_INFO_UPDATED);
        ThreadUtils.runDelayed(this::finish, 1500);
    }

    @Override
    public void showError(String error) {
        if (loadingDialog != null) {
            // The presenter's error is shown through the loading dialog.
            loadingDialog.showErrorWithMessage(error);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.uc_modify_signname_title);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // The global layout listener is removed before super.onDestroy, undoing the add in
        // initView.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroy();
    }

    @Override
    protected boolean isIntentValid(Intent intent) {
        return true;
    }

    /**
     * The activity itself is the view that getView hands to the presenter.
     */
    public SignNameView getSignNameView() {
        return this;
    }

    @Override
    public void onGlobalLayout() {
        // Fit the root layout into the visible window area below the action bar
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // E.g. a visible frame bottom of 1920 px, a 72 px status bar and a 168 px action bar give
        // the root 1920 - 72 - 168 = 1680 px.
        int screenHeight = rect.bottom - StatusBarUtils.getStatusBarHeight(this);
        int tempHeight = screenHeight - getActionBarView().getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // The height is written and requestLayout called only when it differs, because
        // requestLayout brings another layout pass and this callback again; without the check
        // every pass would trigger the next.
        if (layoutParams.height != tempHeight) {
            layoutParams.height = tempHeight;
            rootLayout.requestLayout();
        }
    }
}
