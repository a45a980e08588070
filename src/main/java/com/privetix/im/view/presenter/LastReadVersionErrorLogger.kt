/*
 * Logs only the message of a failed last-read-version update, without a stack trace.
 */
package com.privetix.im.view.presenter

import com.welretra.tools.log.Logger

object LastReadVersionErrorLogger :(Throwable)->Unit{

    override fun invoke(error: Throwable) {
        Logger.log("更新最后一条已读版本号失败，error = " + error.message)
    }

}
