/*
 * Handles errors from the request that rejects a guild invite by showing the throwable's message
 * as a toast.
 */
package com.privetix.im.view.presenter

import com.privetix.skeleton.SkeletonLocator

object RejectErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        SkeletonLocator.getLiveModule().getToaster().showToast(it.message)
    }
}
