/*
 * Function-typed click handler that opens the third-platform page from the host fragment's
 * activity through the user-center navigator.
 */
package com.privetix.usercenter.tab

import android.support.v4.app.Fragment
import android.view.View
import com.privetix.skeleton.module.usercenter.entity.ThirdPartAccountEntity
import com.privetix.usercenter.api.UserCenterComponents

/** Tap on one of the mine tab's third-party accounts: opens the third-party platform page. */
class ThirdPartClickAction(private val fragment: Fragment, private val entity: ThirdPartAccountEntity,
                           private val view: View) : (Any) -> Unit {
    override fun invoke(click: Any) {
        // A detached fragment has no activity, so the click is dropped without navigating.
        val activity = fragment.activity ?: return
        UserCenterComponents.getComponent().navigator().openThirdPlatform(activity)
    }
}
