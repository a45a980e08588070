/*
 * Screen for editing the account nickname, prefilled from the account manager and sent through a
 * SignaturePresenter once the confirm action passes local checks. A text watcher keeps the clear
 * icon and the confirm action's enabled state matched to whether the field is empty. Validation
 * errors go to the warning layout. Network loss is shown at start and on each NetworkState event
 * from the event bus, which the activity joins in onCreate and leaves in onDestroy. On success it
 * posts USER_INFO_UPDATED and finishes after a short delay.
 */
package com.privetix.usercenter.module.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privetix.base.network.NetworkUtils2;
import com.privetix.base.view.activity.MvpActivity;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.commonuilibrary.loadstatus.LoadStatusController;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.network.NetworkState;
import com.privetix.skeleton.text.EmptyInputFilter;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.utils.ClickUtil;
import com.privetix.usercenter.R;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.userinfo.presenter.SignaturePresenter;
import com.privetix.usercenter.module.userinfo.view.NicknameView;
import com.privetix.usercenter.module.userinfo.widget.WarningLayout;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.thread.ThreadUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyNicknameActivity extends MvpActivity<SignaturePresenter, NicknameView> implements View.OnClickListener, NicknameView {

    private EditText nicknameEdit;
    private ImageView clearButton;
    private LoadStatusController loadingDialog;
    private WarningLayout warningLayout;

    /**
     * Runs after every edit, including the setText calls in initView and onClick, not just typing.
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
            String nickname = nicknameEdit.getText().toString();
            // The clear icon is toggled only while the field has focus, but the confirm action
            // below is updated in every case, so an empty field always leaves it disabled and
            // grey.
            if (nicknameEdit.hasFocus()) {
                if (TextUtils.isEmpty(nickname)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            if (TextUtils.isEmpty(nickname)) {
                getActionBarView().getRightText().setEnabled(false);
                getActionBarView().getRightText().setTextColor(getResources().getColor(R.color.c_999999));
            } else {
                getActionBarView().getRightText().setEnabled(true);
                getActionBarView().getRightText().setTextColor(getResources().getColor(R.color.c_333333));
            }
        }
    };

    @Override
    public NicknameView getView() {
        return getNicknameView();
    }

    @Override
    protected SignaturePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The given string is used directly as the loading dialog's message.
     */
    @Override
    public void onNicknameChanged(String nickname) {
        loadingDialog.showLoadingWithMessage(nickname);
    }

    /**
     * Protected so a subclass can override which presenter createPresenter returns.
     */
    protected SignaturePresenter newPresenter() {
        return new SignaturePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the layout is built so onNetworkEvent can receive network changes;
        // onDestroy unregisters.
        EventBusUtils.register(this);
        setContentView(R.layout.uc_activity_modify_nickname);
        initView();
    }

    private void initView() {
        warningLayout = findViewById(R.id.warning_layout);
        nicknameEdit = findViewById(R.id.et_modify_nickname);
        clearButton = findViewById(R.id.iv_clear_edittext_content);
        nicknameEdit.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(this);
        // Input is capped at 30 characters; setFilters replaces any filters declared in the layout
        // rather than adding to them.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(30);
        nicknameEdit.setFilters(new InputFilter[]{lengthFilter, new EmptyInputFilter()});
        // The stored nickname is kept for the confirm handler, which closes the screen without a
        // request when the text still equals it.
        String nickname = UserCenterComponents.getComponent().getAccountManager().getNickname();
        focusEditText(nicknameEdit);
        nicknameEdit.setText(TextUtils.isEmpty(nickname) ? "" : nickname);
        // Puts the cursor after the prefilled text, e.g. at index 6 for a 6-character nickname.
        nicknameEdit.setSelection(nicknameEdit.getText().length());

        getActionBarView().setRightText("确定").setRightClickListener((view) -> {

            // A second click on the same view within 1000 ms of the last is ignored, so a quick
            // double tap sends one request at most.
            if (ClickUtil.isRepeatedClick(view.getId(), 1000)) {
                return;
            }

            String modifyNickname = nicknameEdit.getText().toString();
            // Checks run in order: empty, shorter than 2, longer than 30, unchanged (which just
            // finishes), then network. A single character such as "a" gets the two-character
            // error, and only a changed name of 2 to 30 characters with a network reaches the
            // presenter.
            String error;
            if (TextUtils.isEmpty(modifyNickname)) {
                error = "昵称不能为空！";
            } else if (modifyNickname.length() < 2) {
                error = "至少输入两个字符哦！";
            } else if (modifyNickname.length() > 30) {
                error = "昵称不能超过30个字！";
            } else if (modifyNickname.equals(nickname)) {
                finish();
                return;
            } else {
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    showNetworkError();
                    return;
                }

                ((SignaturePresenter) presenter).submitSignature(modifyNickname);
                return;
            }

            showError(error);
        });
        // Built after the confirm listener is attached but still inside initView, so it exists
        // before any tap can reach showError or the presenter callbacks.
        loadingDialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this);
        loadingDialog.setDelay(1000);

        // Warns at once when the screen opens offline, since the non-sticky subscriber only
        // receives events posted after registration.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            showNetworkError();
        }
    }

    @Override
    public void showError(String error) {
        // The loading dialog is cancelled before the message is handed to the warning layout.
        loadingDialog.cancel();
        warningLayout.showWarning(error, 1000);
    }

    @Override
    public void showNetworkError() {
        warningLayout.showNetworkWarning();
    }

    @Override
    public void onClick(View v) {
        // Only the clear icon is handled. Clearing the text fires the watcher, which disables the
        // confirm action and, while the field has focus, hides the icon.
        if (v.getId() == R.id.iv_clear_edittext_content) {
            nicknameEdit.setText("");
            nicknameEdit.setHint(nicknameEdit.getHint());
            nicknameEdit.clearComposingText();
        }
    }

    @Override
    public void onModifySuccess(String nickname) {
        if (loadingDialog != null) {
            loadingDialog.showSuccess("提交成功，等待审核");
        }
        // Broadcasts the update on the event bus, then finishes after 1500 ms so the success
        // message stays visible until then.
        EventBusUtils.post(AccountStatusEvent.USER_INFO_UPDATED);
        ThreadUtils.runDelayed(this::finish, 1500);
    }

    @Override
    public void showLoadingMessage(String message) {
        loadingDialog.showLoadingWithMessage(message);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.uc_modify_nickname_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is cancelled so it does not outlive the activity; unregistering
        // is guarded so it runs only when registered.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkState networkState) {
        // A disconnect shows the network warning; any connected event hides the current warning,
        // including a validation error.
        if (!networkState.getConnected()) {
            showNetworkError();
            return;
        }

        warningLayout.hideWarning();
    }

    @Override
    protected boolean isIntentValid(Intent intent) {
        return true;
    }

    /**
     * The activity itself is the view that getView hands to the presenter.
     */
    public NicknameView getNicknameView() {
        return this;
    }

}
