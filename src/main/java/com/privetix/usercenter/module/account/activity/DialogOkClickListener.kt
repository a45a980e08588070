/*
 * Opens the device network settings from the handler's activity when the bound view is clicked.
 */
package com.privetix.usercenter.module.account.activity

import android.view.View
import com.privetix.base.network.NetworkUtils2

internal class DialogOkClickListener internal constructor(private val handler: SwitchAccountHandler) : View.OnClickListener {

    override fun onClick(v: View?) {
        NetworkUtils2.openNetworkSettings(handler.activity)
    }
}
