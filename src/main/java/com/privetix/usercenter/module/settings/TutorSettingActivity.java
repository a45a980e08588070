/*
 * Shows the tutor's authentication line and intro, both held by TutorSettingPresenter, and opens
 * the edit screen for either one. getTutorAuthInfo loads them, and the presenter calls
 * showAuthInfo, which reads getShowAuth and getShowIntro back. Both edit screens share one request
 * code and get the current text as an extra; a return with result 1000 reloads the texts, and any
 * other result leaves them as they were.
 */
package com.privetix.usercenter.module.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.module.settings.iview.ITutorSettingView;
import com.privetix.usercenter.module.settings.tutor.TutorSettingPresenter;
import com.privetix.usercenter.module.userinfo.activity.ModifyTutorAuthActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifyTutorIntroActivity;

/**
 * The tutor's settings: the authentication line and the tutor intro (a change still under review
 * is shown instead of the current one), each opening its edit screen.
 */
public class TutorSettingActivity extends BaseActivity implements ITutorSettingView {
    private static final int REQUEST_EDIT = 1;
    private final TutorSettingPresenter presenter = new TutorSettingPresenter();
    private TextView authText;
    private TextView introText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_tutor_setting);
        presenter.attach(getLifecycleListener(), this);
        authText = findViewById(R.id.tv_tutor_auth);
        introText = findViewById(R.id.tv_tutor_intro);
        // The extra is read when the row is tapped, so it holds the presenter's text at that
        // moment.
        findViewById(R.id.rl_tutor_auth).setOnClickListener(v -> startActivityForResult(
                new Intent(this, ModifyTutorAuthActivity.class).putExtra("authentication", presenter.getShowAuth()), REQUEST_EDIT));
        findViewById(R.id.rl_tutor_intro).setOnClickListener(v -> startActivityForResult(
                new Intent(this, ModifyTutorIntroActivity.class).putExtra("intro", presenter.getShowIntro()), REQUEST_EDIT));
        // Requested after attach, because the answer comes back through showAuthInfo on this view.
        presenter.getTutorAuthInfo();
    }

    @Override
    protected String getTitleText() {
        return "导师设置";
    }

    @Override
    public void showAuthInfo() {
        authText.setText(presenter.getShowAuth());
        introText.setText(presenter.getShowIntro());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000: the edit went to review, so the pending text is shown
        if (requestCode == REQUEST_EDIT && resultCode == 1000) {
            presenter.getTutorAuthInfo();
        }
    }
}
