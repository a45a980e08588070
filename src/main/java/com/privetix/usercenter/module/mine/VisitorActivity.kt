/*
 * Puts VisitorDynamicsFragment into the shared fragment container layout, under the title 访客.
 */
package com.privetix.usercenter.module.mine

import android.os.Bundle
import com.privetix.base.view.activity.BaseActivity
import com.privetix.usercenter.R
import com.privetix.usercenter.module.mine.browse.VisitorDynamicsFragment

/**
 * 访客: hosts VisitorDynamicsFragment.
 */
class VisitorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_fragment_container)
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only on first creation; otherwise the restored fragment would be replaced and its
        // state lost.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, VisitorDynamicsFragment()).commit()
        }
    }

    override fun getTitleText(): String {
        return "访客"
    }
}
