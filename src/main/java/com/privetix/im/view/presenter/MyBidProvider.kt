package com.privetix.im.view.presenter

import com.privetix.cococonnect.di.ImClientProvider

/**
 * Reads userId on each call rather than capturing it once.
 */
object MyBidProvider : () -> String {

    override fun invoke(): String = ImClientProvider.getImManager().userId

}
