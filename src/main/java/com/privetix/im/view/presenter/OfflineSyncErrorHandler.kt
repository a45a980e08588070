/*
 * Handles a failed offline data sync by logging its message and printing the stack trace.
 */
package com.privetix.im.view.presenter

import com.welretra.tools.log.Logger

object OfflineSyncErrorHandler : (Throwable)->Unit {

    override fun invoke(error: Throwable) {
        Logger.log("同步离线数据失败," + error.message)
        error.printStackTrace()
    }

}
