/*
 * Full-screen confirmation screen that asks whether to leave the app. The confirm button passes
 * the request to AppExitManager to exit. Cancel or back only closes this screen. Both paths turn
 * off the transition animation.
 */
package com.privetix.newaipai.view.activity;

import android.os.Bundle;
import android.view.View;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.newaipai.R;
import com.privetix.newaipai.crash.AppExitManager;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 退出App提醒
 */

public class ExitActivity extends BaseActivity implements View.OnClickListener {

    private ImmersionBar immersionBar2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_layout);
        // -1 is MATCH_PARENT, so the window fills the screen in both width and height.
        getWindow().setLayout(-1, -1);

        findViewById(R.id.activity_common_hint_yes).setOnClickListener(this);
        findViewById(R.id.activity_common_hint_cancel).setOnClickListener(this);

        applyImmersion(0.0F, true);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in onCreate reach this method, so any click other than
        // confirm is cancel and just finishes this activity.
        if (v.getId() == R.id.activity_common_hint_yes) {
            AppExitManager.getInstance().exit();
        } else {
            finish();
        }
        // Passing 0 for both animations removes the transition for whichever branch ran.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (immersionBar2 != null) {
            immersionBar2.destroy();
        }
        super.onDestroy();
    }
}
