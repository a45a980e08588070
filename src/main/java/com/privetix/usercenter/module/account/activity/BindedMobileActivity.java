/*
 * Shows the account's bound mobile number and starts the flow to change it. onCreate registers the
 * activity on the event bus before initViews reads the number from the account manager and fills
 * the text through a formatted string resource. observeBindedMobileChange repeats that read
 * whenever a BINDED_MOBILE_CHANGE event arrives, so the screen follows a change made in a later
 * flow. onDestroy ends the subscription.
 */
package com.privetix.usercenter.module.account.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget;
import com.privetix.skeleton.module.usercenter.ValidationTypeTarget;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.usercenter.R;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.util.UserCenterUtilsKt;
import com.welretra.tools.bus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindedMobileActivity extends BaseActivity {

  private TextView mobileText;
  private ImageView avatarView;
  private Button modifyButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uc_activity_binded_mobile);
    EventBusUtils.register(this);
    initViews();
  }

  private void initViews() {
    avatarView = findViewById(R.id.iv_binded_mobile_avatar);
    mobileText = findViewById(R.id.tv_binded_mobile);
    modifyButton = findViewById(R.id.btn_modify_binded_mobile);

    String bindedNumber = UserCenterComponents.getComponent().getAccountManager().getMobile();
    mobileText.setText(getString(R.string.uc_format_binded_number, UserCenterUtilsKt.formatMobile(bindedNumber)));
    modifyButton.setOnClickListener(v -> {
      // Without a password the user goes straight to mobile validation with the modify-mobile
      // target; with one, the validation-type screen is opened with the MODIFY_MOBILE target
      // instead.
      if (!UserCenterComponents.getComponent().getAccountManager().hasPassword()) {
        UserCenterComponents.getComponent().getAccountNavigator()
            .startValidateMobile(this, ValidateMobileTarget.VALIDATE_MOBILE_FOR_MODIFY_MOBILE);
      } else {
        UserCenterComponents.getComponent().getAccountNavigator()
            .startValidationType(this, ValidationTypeTarget.MODIFY_MOBILE);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering only when registered keeps this paired with the register call in onCreate.
    if (EventBusUtils.isRegistered(this)) {
      EventBusUtils.unregister(this);
    }
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.uc_binded_mobile_title);
  }

  /**
   * MAIN thread mode delivers on the UI thread, which the TextView update needs; every other
   * AccountStatusEvent value is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void observeBindedMobileChange(AccountStatusEvent accountStatusEvent) {
    if (accountStatusEvent == AccountStatusEvent.BINDED_MOBILE_CHANGE) {
      String bindedNumber = UserCenterComponents.getComponent().getAccountManager().getMobile();
      mobileText.setText(getString(R.string.uc_format_binded_number, UserCenterUtilsKt.formatMobile(bindedNumber)));
    }
  }
}
