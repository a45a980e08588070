/*
 * Bound to one message; when reporting its read version fails, it logs the error text together
 * with that message, then prints the stack trace.
 */
package com.privetix.im.view.presenter

import com.welretra.tools.log.Logger
import im.coco.sdk.message.CocoMessage

class ReportReadVersionErrorHandler(private val cocoMessage: CocoMessage) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Logger.log("上报已读消息版本失败,error = " + error.message + ",cocoMessage = " + cocoMessage)
        error.printStackTrace()
    }

}
