/*
 * Shows two notification switches and sends each tap to TutorNotificationPresenter with the
 * switch's new state. While a request runs, loading disables both switches. The presenter answers
 * with a show call for the state to display, which enables both again, or with a revert call
 * carrying the refused value, which sets that switch to its opposite.
 */
package com.privetix.usercenter.module.settings;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.module.settings.iview.ITutorNotificationView;
import com.privetix.usercenter.module.settings.tutor.TutorNotificationPresenter;

/**
 * The tutor's notification switches (order-service and visitor reminders): a switch the server
 * refused is turned back.
 */
public class TutorNotificationSettingsActivity extends BaseActivity implements ITutorNotificationView {
    private final TutorNotificationPresenter presenter = new TutorNotificationPresenter();
    private CompoundButton serviceOrderSwitch;
    private CompoundButton visitorSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_tutor_notification_settings);
        presenter.attach(getLifecycleListener(), this);
        serviceOrderSwitch = findViewById(R.id.switch_service_order_notify);
        visitorSwitch = findViewById(R.id.switch_visitor_notify);
        // A CompoundButton has already toggled when its click fires, so isChecked is the state the
        // user asked for.
        serviceOrderSwitch.setOnClickListener(v -> presenter.updateServiceOrderNotify(serviceOrderSwitch.isChecked()));
        visitorSwitch.setOnClickListener(v -> presenter.updateVisitorNotify(visitorSwitch.isChecked()));
    }

    @Override
    protected String getTitleText() {
        return "通知设置";
    }

    @Override
    public void loading() {
        // Both switches are disabled whichever one was tapped, and any show call enables both
        // again.
        serviceOrderSwitch.setEnabled(false);
        visitorSwitch.setEnabled(false);
    }

    @Override
    public void showServiceOrderNotify(boolean accept) {
        serviceOrderSwitch.setEnabled(true);
        visitorSwitch.setEnabled(true);
        serviceOrderSwitch.setChecked(accept);
    }

    @Override
    public void revertServiceOrderNotify(boolean accept) {
        // accept is the refused value, so a refused switch-on (true) sets the switch back to off
        // and re-enables both switches.
        showServiceOrderNotify(!accept);
    }

    @Override
    public void showVisitorNotify(boolean accept) {
        serviceOrderSwitch.setEnabled(true);
        visitorSwitch.setEnabled(true);
        visitorSwitch.setChecked(accept);
    }

    @Override
    public void revertVisitorNotify(boolean accept) {
        // Same as the service-order revert: the visitor switch is set to the opposite of the
        // refused value.
        showVisitorNotify(!accept);
    }
}
